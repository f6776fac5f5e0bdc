/*
 * Static helpers that save and read boolean, float and string values in one app-private
 * preferences file, plus a call that empties it. Every call fetches the preferences through
 * ContextBeautyHolder, so ContextBeautyHolder.init must run first; before that the context is null
 * and each call throws a NullPointerException.
 */
package com.faceunity;

import android.content.Context;
import android.content.SharedPreferences;

public class BeautySPUtils {
    /**
     * All keys of every type share this one file, so reading a key with a type other than the one
     * it was saved with throws ClassCastException.
     */
    private static final String name = "beauty_config";

    //存的模式,这里表示只是这个应用程序可以访问
    private static final int mode = Context.MODE_PRIVATE;

    /**
     * 保存布尔型数值
     *
     * @param key
     */
    public static void saveBoolean(String key, boolean value) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor edit = config.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk when this method returns.
        edit.commit();
    }

    /**
     * 存放值
     *
     * @param key
     * @param value
     */
    public static void saveFloat(String key, Float value) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = config.edit();
        // putFloat takes a primitive float, so a null value unboxes and throws
        // NullPointerException before anything is saved.
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 存放值
     *
     * @param key
     * @param value
     */
    public static void saveString(String key, String value) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = config.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        // A missing key reads as false, so an unset flag and a saved false look the same.
        return config.getBoolean(key, false);
    }

    /**
     * 取值
     *
     * @param key
     * @return
     */
    public static Float getFloat(String key) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        // A missing key yields 0f.
        return config.getFloat(key, 0f);
    }

    /**
     * 取值
     *
     * @param key
     * @param value
     * @return
     */
    public static Float getFloat(String key, Float value) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        // The default is unboxed at the call, so a null default throws even when the key exists.
        return config.getFloat(key, value);
    }

    /**
     * 取值
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        // A missing key yields an empty string, not null.
        return config.getString(key, "");
    }

    /**
     * 取值
     *
     * @param key
     * @param value
     * @return
     */
    public static String getString(String key, String value) {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        return config.getString(key, value);
    }

    /**
     * 清空所有数据
     */
    public static void clear() {
        SharedPreferences config = ContextBeautyHolder.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor edit = config.edit();
        // Removes every key in the file, not only one value.
        edit.clear();
        edit.commit();
    }
}
