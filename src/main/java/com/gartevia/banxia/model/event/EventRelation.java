/*
 * EventBus event asking a relation tab to reload; type 10 to 13 picks the tab.
 */
package com.gartevia.banxia.model.event;

public class EventRelation {
    private int type;

    public EventRelation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
