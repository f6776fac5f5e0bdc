/*
 * EventBus event: a call message in the chat was tapped; type 1 is a voice call, 2 a video call.
 */
package com.gartevia.banxia.event;

public class EventCall {
    private int type;

    public EventCall(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
