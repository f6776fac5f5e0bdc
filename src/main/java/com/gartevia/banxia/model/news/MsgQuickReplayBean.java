/*
 * Server data for the quick reply template: text, voice and image parts, whether quick reply is on
 * and its audit status.
 */
package com.gartevia.banxia.model.news;

public class MsgQuickReplayBean {
    /**
     * content, voice and image have setters so a caller can change the template's parts in place;
     * isQuickReply and status are read-only here.
     */
    private String content;
    /**
     * Stays null unless set or filled from data, so check it before reading its url or duration.
     */
    private VoiceDTO voice;
    private ImageDTO image;
    /**
     * Kept as int flags rather than booleans, so whatever number the data carries is passed on
     * unchanged.
     */
    private int isQuickReply;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public VoiceDTO getVoice() {
        return voice;
    }

    public void setVoice(VoiceDTO voice) {
        this.voice = voice;
    }

    public ImageDTO getImage() {
        return image;
    }

    public void setImage(ImageDTO image) {
        this.image = image;
    }

    public int getIsQuickReply() {
        return isQuickReply;
    }

    public int getStatus() {
        return status;
    }

    /** The voice part. */
    public static class VoiceDTO {
        /**
         * voiceId has no setter, so changing url and duration keeps the id the data came with.
         */
        private int voiceId;
        private String url;
        private int duration;

        public int getVoiceId() {
            return voiceId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /** The image part. */
    public static class ImageDTO {
        /**
         * As with the voice part, setUrl swaps the image while imageId stays as received.
         */
        private int imageId;
        private String url;

        public int getImageId() {
            return imageId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
