/*
 * Gift broadcast banner: sender, receiver, gift name, icon and count.
 */
package com.gartevia.banxia.model.news;

/**
 * All values are set when the object is built and only read afterwards; count is an int and reads
 * 0 when not supplied, while the string fields read null.
 */
public class GiftFlutterBean {
    private String fromNickname;
    private String toNickname;
    private String giftName;
    private String iconUrl;
    private int count;

    public String getFromNickname() {
        return fromNickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }
}
