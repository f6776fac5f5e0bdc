/*
 * Stand-in for the OpenInstall SDK entry point (io.openinstall:openinstall-sdk is not served; the
 * install attribution runs in the vendor's cloud). No install link led to this install, so
 * getInstall answers on the main thread with empty channel and data, as the SDK does for an
 * unattributed install. getWakeUp answers only for an intent that carries a link (its URI as the
 * data). Reported effect points are logged and kept in memory.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.HashMap;
import java.util.Map;

public class OpenInstall {
    private static Configuration sConfiguration;
    private static final Map<String, Long> sEffectPoints = new HashMap<>();

    public static void init(Context context, Configuration configuration) {
        sConfiguration = configuration;
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }

    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        if (intent == null || intent.getData() == null || adapter == null) {
            return false;
        }
        final String link = intent.getData().toString();
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(new AppData("", link)));
        return true;
    }

    public static synchronized void reportEffectPoint(String pointId, long pointValue) {
        Long total = sEffectPoints.get(pointId);
        sEffectPoints.put(pointId, (total == null ? 0 : total) + pointValue);
        Log.i("OpenInstall", "effect point " + pointId + " +" + pointValue);
    }
}
