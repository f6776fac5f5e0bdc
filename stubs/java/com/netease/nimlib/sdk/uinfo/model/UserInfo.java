/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A user's profile as the UI kit's user-info provider gives it.
 */
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
