/*
 * The "display over other apps" permission used by the floating call window and to open the call
 * screen from the background.
 */
package com.gartevia.banxia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /** Opens the system page where the user grants the overlay permission to this app. */
    public static void requestOverPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Whether the app may start an activity while in the background; since Android 10 this is
     * granted together with the overlay permission.
     */
    public static boolean isAllowed(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
