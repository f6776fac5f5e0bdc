/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Signs the IM account in and out.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
