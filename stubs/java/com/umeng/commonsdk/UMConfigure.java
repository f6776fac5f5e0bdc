/*
 * Stand-in for Umeng common's UMConfigure. The served build (com.umeng.umsdk:common) is left out:
 * its obfuscated classes fail the JVM's verifier here ("Expecting a stackmap frame"), and it reports
 * to Umeng's cloud. Analytics only: init keeps the state, and the device id (UMID) is one random id
 * a run, made when first asked for.
 */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;
    private static String umid;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static synchronized String getUMIDString(Context context) {
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
        }
        return umid;
    }
}
