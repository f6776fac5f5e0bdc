/*
 * Server reply to a greeting or send: message ids, text, image and voice to send over IM, and the
 * intimacy and reply flags put in the message extension.
 */
package com.gartevia.banxia.model.news;

public class SendMsgInfo {
    private int msgId;
    private int textMsgId;
    private int imgMsgId;
    private int audioMsgId;
    private String content;
    private String imageUrl;
    private VoiceDTO voice;
    private String desc;
    private int intimate;
    private int isReply;

    public int getMsgId() {
        return msgId;
    }

    public int getTextMsgId() {
        return textMsgId;
    }

    public int getImgMsgId() {
        return imgMsgId;
    }

    public int getAudioMsgId() {
        return audioMsgId;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public VoiceDTO getVoice() {
        return voice;
    }

    public String getDesc() {
        return desc;
    }

    public int getIntimate() {
        return intimate;
    }

    public int getIsReply() {
        return isReply;
    }

    /** The voice to send. */
    public static class VoiceDTO {
        private String url;
        private int duration;

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }
}
