/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The users' profiles (name, avatar) that the IM server keeps for the app.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserService {
    /** The profile of the account, or null when the server has none. */
    UserInfo getUserInfo(String account);
}
