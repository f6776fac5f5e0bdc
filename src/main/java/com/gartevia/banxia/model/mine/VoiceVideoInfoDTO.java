/*
 * Holds voice and video lock settings for a user plus an optional banner, and UserDetailBean
 * refers to it as its voiceVideoInfo. The voice and video halves mirror each other, each with a
 * lock flag, a lock grade and a price description String, and nothing here links a half's flag to
 * its grade. All accessors store and return fields unchanged, so unset ints read 0 and the Strings
 * and bannerInfo read null.
 */
package com.gartevia.banxia.model.mine;

public class VoiceVideoInfoDTO {
    private int isVoiceLock;
    private int voiceLockGrade;
    private String voicePriceDesc;
    private int isVideoLock;
    private int videoLockGrade;
    private String videoPriceDesc;
    /**
     * bannerInfo stays null unless set, so its members need a null check before use.
     */
    private BannerInfoDTO bannerInfo;

    public int getIsVoiceLock() {
        return isVoiceLock;
    }

    public void setIsVoiceLock(int isVoiceLock) {
        this.isVoiceLock = isVoiceLock;
    }

    public int getVoiceLockGrade() {
        return voiceLockGrade;
    }

    public void setVoiceLockGrade(int voiceLockGrade) {
        this.voiceLockGrade = voiceLockGrade;
    }

    public String getVoicePriceDesc() {
        return voicePriceDesc;
    }

    public void setVoicePriceDesc(String voicePriceDesc) {
        this.voicePriceDesc = voicePriceDesc;
    }

    public int getIsVideoLock() {
        return isVideoLock;
    }

    public void setIsVideoLock(int isVideoLock) {
        this.isVideoLock = isVideoLock;
    }

    public int getVideoLockGrade() {
        return videoLockGrade;
    }

    public void setVideoLockGrade(int videoLockGrade) {
        this.videoLockGrade = videoLockGrade;
    }

    public String getVideoPriceDesc() {
        return videoPriceDesc;
    }

    public void setVideoPriceDesc(String videoPriceDesc) {
        this.videoPriceDesc = videoPriceDesc;
    }

    public BannerInfoDTO getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfoDTO bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /**
     * Banner fields are kept as given; navTo is a String that is never parsed here, and type is an
     * int whose values are not interpreted in this class.
     */
    public static class BannerInfoDTO {
        private String imageUrl;
        private String navTo;
        private int type;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getNavTo() {
            return navTo;
        }

        public void setNavTo(String navTo) {
            this.navTo = navTo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
