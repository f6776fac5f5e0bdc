/*
 * EventBus event: the number of unread moment notices, for the moments red dot.
 */
package com.gartevia.banxia.event;

public class EventDynamicTotalRed {
    private int count;

    public EventDynamicTotalRed(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
