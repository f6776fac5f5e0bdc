/*
 * Server push (IM custom notification) parsed from JSON: the notification type and its payload.
 */
package com.gartevia.banxia.model.news;

public class CustomNotificationBean {
    private int type;
    private CustomNotificationInfoBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CustomNotificationInfoBean getData() {
        return data;
    }
}
