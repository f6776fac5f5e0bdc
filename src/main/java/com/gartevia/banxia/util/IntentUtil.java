/*
 * Static helpers for starting activities: the launcher home screen, a class launched from the
 * current top activity, or a class launched from a given context, optionally with one string
 * extra.
 */
package com.gartevia.banxia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartevia.banxia.view.login.dialog.PhotographTipDialog;

public abstract class IntentUtil {

    public static void toHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Targets the launcher home screen, so the app moves to the background instead of
        // finishing.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Uses the top activity as the launching context; if there is none, the
        // NullPointerException is not caught here.
        ActivityManager.getInstance().getCurrent().startActivity(home);
    }

    public static void toActFormCurrent(Class classz) {
        Activity activity = ActivityManager.getInstance().getCurrent();
        activity.startActivity(new Intent(activity, classz));
    }

    public static void toAct(Context context, Class classz) {
        context.startActivity(new Intent(context, classz));

    }

    /**
     * For example, toActWithParams(ctx, X.class, "sign", "") starts X with the extra "sign" set to
     * an empty string.
     */
    public static void toActWithParams(Context context, Class classz, String key, String value) {
        Intent intent = new Intent(context, classz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    private static PhotographTipDialog sPhotographTipDialog;

}
