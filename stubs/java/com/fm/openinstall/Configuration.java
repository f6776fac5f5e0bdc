/*
 * Stand-in for Configuration of the OpenInstall SDK (not served): the device OAID and whether ad
 * attribution is on, given to OpenInstall.init.
 */
package com.fm.openinstall;

public class Configuration {
    final String oaid;
    final boolean adEnabled;

    private Configuration(String oaid, boolean adEnabled) {
        this.oaid = oaid;
        this.adEnabled = adEnabled;
    }

    public static class Builder {
        private String mOaid;
        private boolean mAdEnabled;

        public Builder oaid(String oaid) {
            mOaid = oaid;
            return this;
        }

        public Builder adEnabled(boolean enabled) {
            mAdEnabled = enabled;
            return this;
        }

        public Configuration build() {
            return new Configuration(mOaid, mAdEnabled);
        }
    }
}
