/*
 * Payload of the voice chat invitation message: its text.
 */
package com.gartevia.banxia.nim.session.model;

public class VoiceChatBean extends CustomMsgBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
