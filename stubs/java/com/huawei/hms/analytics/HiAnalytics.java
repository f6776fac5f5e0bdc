/*
 * Stand-in for Huawei HMS HiAnalytics (com.huawei.hms:hianalytics is not served here; it reports to
 * Huawei's cloud through HMS Core on the phone). getInstance hands back the one analytics instance;
 * nothing is collected or sent.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static HiAnalytics sInstance;

    public static synchronized HiAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAnalytics();
        }
        return sInstance;
    }
}
