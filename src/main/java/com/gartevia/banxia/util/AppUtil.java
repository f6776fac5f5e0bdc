/*
 * App-level helpers: whether WeChat is installed, and the size and clearing of the app's caches.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gartevia.banxia.BaseApplication;

import java.io.File;
import java.util.Locale;

public class AppUtil {

    /**
     * Looks up the package by name and asks for no extra flags. NameNotFoundException is the only
     * signal used for "not installed".
     */
    public static boolean isWeixinInstall() {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Size of the internal and external cache folders, e.g. "0K", "12.5KB", "3.2MB". */
    public static String getTotalCacheSize() {
        Context context = BaseApplication.getInstance();
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Examples: 0 gives "0K" and 500 gives "500B". Anything from 1024 bytes up moves to the
        // next unit.
        if (size < 1024) return size == 0 ? "0K" : size + "B";
        // For example, 12800 bytes / 1024 = 12.5, which gives "12.5KB". Locale.US keeps the
        // decimal point a dot.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        // For example, 3355443 bytes / 1024 / 1024 is about 3.2, giving "3.2MB".
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    public static void clearAllCache() {
        Context context = BaseApplication.getInstance();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // getExternalCacheDir can return null, for example with no external storage, so a null or
        // missing folder counts as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null on an I/O error, and such a folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Only the contents are deleted; the cache folders themselves stay.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Emptying a child folder first lets delete succeed, since File.delete fails on a
            // non-empty folder. Its boolean result is ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
