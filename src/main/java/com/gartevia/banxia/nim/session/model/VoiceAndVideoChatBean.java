/*
 * Payload of the voice-or-video chat invitation message: its text.
 */
package com.gartevia.banxia.nim.session.model;

public class VoiceAndVideoChatBean extends CustomMsgBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
