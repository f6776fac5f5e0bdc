/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The event type of online-state events.
 */
package com.netease.nimlib.sdk.event.model;

public class NimOnlineStateEvent {
    public static final int EVENT_TYPE = 1;
}
