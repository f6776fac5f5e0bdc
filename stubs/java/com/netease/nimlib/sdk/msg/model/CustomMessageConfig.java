/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Per-message switches; enableUnreadCount false keeps a message out of the unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
}
