/*
 * Payload of the video chat invitation message: its text.
 */
package com.gartevia.banxia.nim.session.model;

public class VideoChatBean extends CustomMsgBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
