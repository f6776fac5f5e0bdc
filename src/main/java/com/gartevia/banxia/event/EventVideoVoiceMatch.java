/*
 * EventBus event: a voice/video match changed. Either the server's match notice (data) or a
 * type (1 voice, 2 video) set locally, with the new state.
 */
package com.gartevia.banxia.event;

import com.gartevia.banxia.model.news.CustomNotificationInfoBean;

public class EventVideoVoiceMatch {
    private CustomNotificationInfoBean data;
    private int type;
    private int states;

    public EventVideoVoiceMatch(CustomNotificationInfoBean data, int states) {
        this.data = data;
        this.states = states;
    }

    public EventVideoVoiceMatch(int type, int states) {
        this.type = type;
        this.states = states;
    }

    public CustomNotificationInfoBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getStates() {
        return states;
    }
}
