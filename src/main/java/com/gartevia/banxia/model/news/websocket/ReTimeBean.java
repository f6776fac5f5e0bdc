/*
 * Low balance notice of a call, parsed from a notice's content: the seconds left.
 */
package com.gartevia.banxia.model.news.websocket;

public class ReTimeBean {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
