/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * How an incoming message is shown in the status bar: the activity a tap opens (it gets the
 * messages as the ArrayList extra "com.netease.nim.EXTRA.NOTIFY_CONTENT"), the small icon (0 = the
 * app icon), and whether it rings and vibrates.
 */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
}
