/*
 * Server data of a sent gift for the floating banner: sender, receiver, gift and animation.
 */
package com.gartevia.banxia.model.news;

public class SendGiftInfoBean {
    /**
     * All fields are read-only here, so the banner shows exactly what the data holds; the
     * to-fields mirror these from-fields for the receiver.
     */
    private String fromSuid;
    private String fromNickname;
    private String fromAvatar;
    private String toSuid;
    private String toNickname;
    private String toAvatar;
    /**
     * Plain ints with no range check in this class; a field the data leaves out reads as 0.
     */
    private int giftId;
    private String iconUrl;
    private int giftCount;
    /**
     * Played for the gift besides the static iconUrl; null when the data has none.
     */
    private String animationUrl;

    public String getFromSuid() {
        return fromSuid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getToSuid() {
        return toSuid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }
}
