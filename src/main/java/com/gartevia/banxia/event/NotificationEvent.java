/*
 * EventBus event: a custom notification from the server, passed on to the screens.
 */
package com.gartevia.banxia.event;

import com.gartevia.banxia.model.news.CustomNotificationBean;

public class NotificationEvent {
    private CustomNotificationBean customNotificationBean;

    public NotificationEvent(CustomNotificationBean customNotificationBean) {
        this.customNotificationBean = customNotificationBean;
    }

    public CustomNotificationBean getCustomNotificationBean() {
        return customNotificationBean;
    }
}
