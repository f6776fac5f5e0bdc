/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Reports changes of the online status (StatusCode).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
