/*
 * Stand-in for Shumei's SmAntiFraud device-fingerprint SDK (a vendor AAR, not served; the
 * fingerprint is issued by the vendor's cloud). create keeps the options and makes a device id for
 * this run ("sm-<random>"); getDeviceId returns it, or "" before create, as the SDK does before
 * its first answer.
 */
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {
    private static SmOption sOption;
    private static String sDeviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }

    public static synchronized boolean create(Context context, SmOption option) {
        sOption = option;
        if (sDeviceId.isEmpty()) {
            sDeviceId = "sm-" + UUID.randomUUID().toString().replace("-", "");
        }
        return true;
    }

    public static synchronized String getDeviceId() {
        return sDeviceId;
    }
}
