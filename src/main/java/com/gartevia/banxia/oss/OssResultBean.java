/*
 * Result of an OSS upload: the server callback's reply.
 */
package com.gartevia.banxia.oss;

public class OssResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** What the server stored for the upload. */
    public static class DataBean {
        private int id;
        private String url;
        private String width;
        private String height;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
