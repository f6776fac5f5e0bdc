/*
 * EventBus event: the server ended a running voice/video match; carries its notice.
 */
package com.gartevia.banxia.event;

import com.gartevia.banxia.model.news.CustomNotificationBean;

public class EventStopMatch {
    private CustomNotificationBean customNotificationBean;

    public EventStopMatch(CustomNotificationBean customNotificationBean) {
        this.customNotificationBean = customNotificationBean;
    }

    public CustomNotificationBean getCustomNotificationBean() {
        return customNotificationBean;
    }
}
