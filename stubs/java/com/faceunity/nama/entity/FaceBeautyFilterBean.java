/*
 * Stand-in for FaceBeautyFilterBean of FaceUnity's demo "nama" module (not served): one colour
 * filter, with its FaceUnity filter name, the label shown and its intensity (0 to 1).
 */
package com.faceunity.nama.entity;

public class FaceBeautyFilterBean {
    private final String key;
    private final String desc;
    private double intensity;

    public FaceBeautyFilterBean(String key, String desc, double intensity) {
        this.key = key;
        this.desc = desc;
        this.intensity = intensity;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }
}
