/*
 * Main-process IM setup that outlives any screen. init(true) registers a receiver for system
 * locale changes, so the SDK rebuilds its status bar notifications (whose texts follow the
 * locale) from the user's stored ring and vibration switches; init(false) removes it again.
 */
package com.gartevia.banxia.nim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.nimlib.sdk.NIMClient;
import com.gartevia.banxia.util.sp.SPNoClearUtils;

public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    private final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                NIMClient.updateStatusBarNotificationConfig(NimSDKOptionConfig.getStatusConfig(
                        SPNoClearUtils.getBoolean(context, "ring_notice", true),
                        SPNoClearUtils.getBoolean(context, "shake_notice", true)));
            }
        }
    };

    private boolean registered;

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        Context context = DemoCache.getContext();
        if (context == null || register == registered) {
            return;
        }
        if (register) {
            context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        } else {
            context.unregisterReceiver(localeReceiver);
        }
        registered = register;
    }
}
