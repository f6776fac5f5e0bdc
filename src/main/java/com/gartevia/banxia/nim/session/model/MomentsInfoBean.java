/*
 * Moment shown in a moment message: id, text, type (1 image, 2 video) and media URLs.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

/**
 * A plain bean: the int fields stay 0 when the data omits them, and 0 matches neither type value.
 * Nothing here ties imgUrl or videoUrl to type, so either URL may be null whatever the type is.
 */
public class MomentsInfoBean implements Serializable {
    /**
     * Stored as an int, so ids beyond the int range do not fit here.
     */
    private int momentsId;
    private String content;
    private int type;
    private String imgUrl;
    private String videoUrl;

    public int getMomentsId() {
        return momentsId;
    }

    public void setMomentsId(int momentsId) {
        this.momentsId = momentsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
