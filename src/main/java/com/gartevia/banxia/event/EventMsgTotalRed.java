/*
 * EventBus event: the total unread message count, for the messages red dot.
 */
package com.gartevia.banxia.event;

public class EventMsgTotalRed {
    private int count;

    public EventMsgTotalRed(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
