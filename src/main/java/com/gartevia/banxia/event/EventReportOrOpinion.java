/*
 * EventBus event: a report or feedback at a list position was cancelled; type tells which list.
 */
package com.gartevia.banxia.event;

public class EventReportOrOpinion {
    private int type;
    private int position;

    public EventReportOrOpinion(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
