/*
 * EventBus event asking MainActivity to refresh or switch; type tells which (1, 2, 5 ...).
 */
package com.gartevia.banxia.model.event;

public class EventMainFresh {
    private int type;

    public EventMainFresh(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
