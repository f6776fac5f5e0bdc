/*
 * Data of the call socket's "gift" request: gift id and count, room and sender.
 */
package com.gartevia.banxia.model.news.websocket;

public class GiftBean {
    private String gift_id;
    private int gift_count;
    private int room_id;
    private String gift_from_suid;

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setGift_from_suid(String gift_from_suid) {
        this.gift_from_suid = gift_from_suid;
    }
}
