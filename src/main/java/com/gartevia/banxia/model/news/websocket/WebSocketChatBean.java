/*
 * One chat line over a call; its data is the socket push data (a NoticeBean).
 */
package com.gartevia.banxia.model.news.websocket;

public class WebSocketChatBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
