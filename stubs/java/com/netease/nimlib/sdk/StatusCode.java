/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Online status of the IM connection, reported through AuthServiceObserver.observeOnlineStatus.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT
}
