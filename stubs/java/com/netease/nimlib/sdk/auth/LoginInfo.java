/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The IM account and token (both issued by the app's server) to sign in with.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
