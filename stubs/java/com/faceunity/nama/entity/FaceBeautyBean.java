/*
 * Stand-in for FaceBeautyBean of FaceUnity's demo "nama" module (not served): one skin or face
 * shape parameter, with its FaceUnity parameter key, the label shown and the top of its range.
 */
package com.faceunity.nama.entity;

public class FaceBeautyBean {
    private final String key;
    private final String desc;
    private final double maxRange;

    public FaceBeautyBean(String key, String desc, double maxRange) {
        this.key = key;
        this.desc = desc;
        this.maxRange = maxRange;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public double getMaxRange() {
        return maxRange;
    }
}
