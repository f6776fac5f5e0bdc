/*
 * Holds a flat set of int privacy and matching settings plus one nested WechatInfoDTO with a show
 * flag, an id and a desc text. Every int is a separate field with its own getter and setter, so
 * updating one leaves the others untouched, and any unset one reads as 0. The accessors are in a
 * different order from the fields, but each getter and setter pair touches only its own field.
 */
package com.gartevia.banxia.model.mine.set;

public class PrivacySetBean {

    /**
     * These are ints rather than booleans, so any value is stored as given; no method limits the
     * range.
     */
    private int showGuard;
    private int showGift;
    private int showLevel;
    /**
     * Null until set, so callers must check it before reading showWechat, wechatId or desc.
     */
    private WechatInfoDTO wechatInfo;
    private int videoMatch;
    private int voiceMatch;
    private int hiddenScreen;
    private int location;
    private int individualRecommend;
    private int yuelaoRecommend;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getIndividualRecommend() {
        return individualRecommend;
    }

    public void setIndividualRecommend(int individualRecommend) {
        this.individualRecommend = individualRecommend;
    }

    public int getYuelaoRecommend() {
        return yuelaoRecommend;
    }

    public void setYuelaoRecommend(int yuelaoRecommend) {
        this.yuelaoRecommend = yuelaoRecommend;
    }

    public int getShowGuard() {
        return showGuard;
    }

    public void setShowGuard(int showGuard) {
        this.showGuard = showGuard;
    }

    public int getShowGift() {
        return showGift;
    }

    public void setShowGift(int showGift) {
        this.showGift = showGift;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public WechatInfoDTO getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WechatInfoDTO wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

    public int getVideoMatch() {
        return videoMatch;
    }

    public void setVideoMatch(int videoMatch) {
        this.videoMatch = videoMatch;
    }

    public int getVoiceMatch() {
        return voiceMatch;
    }

    public void setVoiceMatch(int voiceMatch) {
        this.voiceMatch = voiceMatch;
    }

    public int getHiddenScreen() {
        return hiddenScreen;
    }

    public void setHiddenScreen(int hiddenScreen) {
        this.hiddenScreen = hiddenScreen;
    }

    /**
     * Static nested, so it can be built on its own and attached through setWechatInfo.
     */
    public static class WechatInfoDTO {
        /**
         * showWechat is an int flag that sits beside two Strings, and those Strings stay null
         * until set.
         */
        private int showWechat;
        private String wechatId;
        private String desc;

        public int getShowWechat() {
            return showWechat;
        }

        public void setShowWechat(int showWechat) {
            this.showWechat = showWechat;
        }

        public String getWechatId() {
            return wechatId;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
