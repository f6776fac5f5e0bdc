/*
 * Server data for the app update check: the newest version entry.
 */
package com.gartevia.banxia.model.home;

/**
 * The version entry sits one level down under the "version" key; if the reply has no such key,
 * getVersion returns null.
 */
public class AppCheckUpdateBean {
    private VersionDTO version;

    public VersionDTO getVersion() {
        return version;
    }

    /** One published app version. */
    public static class VersionDTO {
        /**
         * versionCode and forceUpdate are ints that are 0 when missing, while url and content stay
         * null.
         */
        private int versionCode;
        private String versionName;
        private String content;
        private String url;
        private int forceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
