/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A subscription event (type, value, expiry in seconds, config text), e.g. an online-state event.
 * The app also posts it on its EventBus as a plain event.
 */
package com.netease.nimlib.sdk.event.model;

public class Event {

    private final int eventType;
    private final int eventValue;
    private final long expiry;
    private boolean syncSelfEnable;
    private boolean broadcastOnlineOnly;
    private String config;

    public Event(int eventType, int eventValue, long expiry) {
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.expiry = expiry;
    }

    public int getEventType() {
        return eventType;
    }

    public void setSyncSelfEnable(boolean syncSelfEnable) {
        this.syncSelfEnable = syncSelfEnable;
    }

    public void setBroadcastOnlineOnly(boolean broadcastOnlineOnly) {
        this.broadcastOnlineOnly = broadcastOnlineOnly;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
