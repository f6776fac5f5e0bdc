/*
 * Data of the call socket's "notice" push: type (1 toast, 3 gift, 4 low balance, 5 no balance),
 * content (text or JSON) and sender code.
 */
package com.gartevia.banxia.model.news.websocket;

public class NoticeBean {
    private int type;
    private String content;
    private String from_uid;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_uid() {
        return from_uid;
    }
}
