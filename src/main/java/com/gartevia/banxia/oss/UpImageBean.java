/*
 * A local file to upload to OSS: its path and the object name to store it under.
 */
package com.gartevia.banxia.oss;

public class UpImageBean {
    private String filePath;
    private String name;

    public UpImageBean(String filePath, String name) {
        this.filePath = filePath;
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }
}
