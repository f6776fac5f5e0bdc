/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * SDK-internal string checks.
 */
package com.netease.nimlib.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
