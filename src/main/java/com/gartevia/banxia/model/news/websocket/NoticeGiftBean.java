/*
 * Gift notice of a call, parsed from a notice's content: gift, sender, coins left and animation.
 */
package com.gartevia.banxia.model.news.websocket;

public class NoticeGiftBean {
    private int giftId;
    private String giftName;
    private String iconUrl;
    private int giftCount;
    private String fromSuid;
    private int gold;
    private String animationUrl;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getFromSuid() {
        return fromSuid;
    }

    public int getGold() {
        return gold;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }
}
