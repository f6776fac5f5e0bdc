/*
 * Data of call socket requests that only name the room.
 */
package com.gartevia.banxia.model.news.websocket;

public class RoomIdBean {
    private int room_id;

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
