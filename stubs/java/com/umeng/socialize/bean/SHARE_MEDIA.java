/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.umsdk:share-core is not served): the share
 * and sign-in platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
