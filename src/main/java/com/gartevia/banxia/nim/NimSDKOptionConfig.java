/*
 * Builds the options the IM SDK is initialised with: the status bar notification settings
 * (ring, vibration and the activity a notification tap opens). NewsMsgSetActivity rebuilds the
 * notification part whenever the user changes the ring or vibration switch.
 */
package com.gartevia.banxia.nim;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.news.activity.FakeActivity;

public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // Both switches default to on, as in the message settings screen.
        options.statusBarNotificationConfig = getStatusConfig(
                SPNoClearUtils.getBoolean(context, "ring_notice", true),
                SPNoClearUtils.getBoolean(context, "shake_notice", true));
        return options;
    }

    public static StatusBarNotificationConfig getStatusConfig(boolean ring, boolean vibrate) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = ring;
        config.vibrate = vibrate;
        // A tap on a message notification lands in FakeActivity, which opens the sender's chat.
        config.notificationEntrance = FakeActivity.class;
        return config;
    }
}
