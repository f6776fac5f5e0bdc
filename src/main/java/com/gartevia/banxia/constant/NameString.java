/*
 * Marker values of the server's rule texts (RenderColorBean.syncYunxin) that TextViewUtil renders:
 * a nickname with avatar, plain nicknames, a mentioned nickname, and the mention marker.
 */
package com.gartevia.banxia.constant;

public class NameString {
    public static final String RULER_AVATARNICKNAME = "avatarNickname";
    public static final String RULER_NICKNAME = "nickname";
    public static final String RULER_NICKNAME2 = "nickname2";
    public static final String RULER_MENTIONNICKNAME = "mentionNickname";
    public static final String AITE = "aite";
}
