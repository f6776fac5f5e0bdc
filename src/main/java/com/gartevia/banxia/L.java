/*
 * Wraps android.util.Log behind static helpers that all check the mutable isOpenLog flag, so
 * setting it to false silences every call except showBigDataLog, which goes straight to the
 * orhanobut Logger. Shortcut methods pick fixed tags built from httpTag, testTag and errorTag.
 */
package com.gartevia.banxia;

import android.util.Log;

import com.orhanobut.logger.Logger;

/**
 * 日志打印统一类
 */
public class L {

    //是否输出日志
    public static boolean isOpenLog=true;

    public static boolean isTestOrProApi=true;

    public static boolean isTryCatchNo=true;

    //网络日志 打印标签
    public static String httpTag="yh_http";
    private static String testTag ="yh_test";
    public static String errorTag ="yh_error ";
    /**
     * 用于测试 打印日志 简便打印
     */
    public static void test(String msg){
        // Routes through d, so the isOpenLog check applies. testTodo and httpE build derived tags
        // such as "yh_test_todo" and "yh_http_error".
        d(testTag,msg);
    }
    public static void testTodo(String msg){
        d(testTag + "_todo",msg);
    }

    public static void httpE(String msg){
        e(httpTag + "_error",msg);
    }
    public static void httpInterceptor(String msg){
        d(httpTag,msg);
    }


    /**
     * Ignores isOpenLog. The tag only labels the warning line, and msg is handed to Logger.json as
     * the body.
     */
    public static void showBigDataLog(String tag,String msg){
        Logger.w("BigData:" + tag);
        Logger.json(msg);
    }

    public static void e(String msg) {
        if (isOpenLog) {
            Log.e(errorTag, msg);
        }
    }

    public static void e(Throwable tr) {
        if (isOpenLog) {
            Log.e(errorTag, "(手动tryCatch捕获日志)", tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isOpenLog) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isOpenLog) {
            Log.e(errorTag, msg, tr);
        }
    }

    /**
     * Prefixes errorTag to the caller's tag, so tag "pay" logs under "yh_error pay", since
     * errorTag ends in a space.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            Log.e(errorTag + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (isOpenLog) {
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isOpenLog) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        if (isOpenLog) {
            Log.d("LogD:", msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isOpenLog) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isOpenLog) {
            Log.v(tag, msg);
        }
    }



}
