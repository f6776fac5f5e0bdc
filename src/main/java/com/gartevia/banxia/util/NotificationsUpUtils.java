/*
 * Reports whether notifications are enabled for the running app by reaching the system
 * notification service through reflection and asking it about this package and uid.
 */
package com.gartevia.banxia.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Method;

public class NotificationsUpUtils {
    public static boolean isEnableV26(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is hidden on NotificationManager, so it is looked up as a declared method
            // and made accessible to reach the underlying service object.
            Method m_service = service.getClass().getDeclaredMethod("getService");
            m_service.setAccessible(true);
            Object inotificationManager = m_service.invoke(service);

            Method m_areNotificationsEnabled = inotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            m_areNotificationsEnabled.setAccessible(true);
            return (boolean) m_areNotificationsEnabled.invoke(inotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }


}
