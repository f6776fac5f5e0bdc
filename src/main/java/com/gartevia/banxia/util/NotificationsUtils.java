/*
 * Whether the user allows this app's notifications (MainActivity asks it below Android 8.0).
 */
package com.gartevia.banxia.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
