/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * SDK-internal log, written to android.util.Log.
 */
package com.netease.nimlib.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
