/*
 * Keys of the outside SDKs (Umeng, QQ, WeChat, Aliyun one-tap login). The values are placeholders:
 * a real build puts its own keys here.
 */
package com.gartevia.banxia.constant;

public class ConsKey {
    public static final String UM_KEY = "YOUR_UM_KEY";
    public static final String QQAPPID = "YOUR_QQ_APPID";
    public static final String QQAPPKEY = "YOUR_QQ_APPKEY";
    public static final String WXAPPID = "YOUR_WX_APPID";
    public static final String WXKEY = "YOUR_WX_KEY";
    public static final String ALIYUN_ONELOGIN_KEY = "YOUR_ALIYUN_ONELOGIN_KEY";
}
