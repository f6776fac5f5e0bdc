/*
 * Data of the call socket's "message" request: the text and the room.
 */
package com.gartevia.banxia.model.news.websocket;

public class TextBean {
    private String txt;
    private int room_id;

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
