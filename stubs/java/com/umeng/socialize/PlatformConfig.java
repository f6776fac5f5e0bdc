/*
 * Stand-in for Umeng share's PlatformConfig (share-core is not served; sharing and sign-in go
 * through the WeChat/QQ apps and the vendor's cloud): keeps the app ids and FileProvider
 * authorities the app registers per platform.
 */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String qqAppId;
    static String wxFileProvider;
    static String qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
