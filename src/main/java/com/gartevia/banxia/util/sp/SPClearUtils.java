/*
 * Session values (login, user, per-account settings) in a preferences file that is emptied on
 * logout or account deletion (clear).
 */
package com.gartevia.banxia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPClearUtils {
    /**
     * This file name differs from SPNoClearUtils', so clear() here leaves those device-wide values
     * alone.
     */
    private static final String NAME = "banxia_clear";

    /**
     * Android caches SharedPreferences per name, so each call returns the same shared object for
     * this file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** An absent key reads as "", so callers can compare the result directly. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        // An absent key reads as 0.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * The long and boolean getters here have no default-less form, so callers pass their own
     * default.
     */
    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void clear(Context context) {
        // Removes every key of this file only; values saved through SPNoClearUtils stay.
        sp(context).edit().clear().apply();
    }
}
