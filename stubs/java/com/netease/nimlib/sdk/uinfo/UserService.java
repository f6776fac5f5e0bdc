/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The users' profiles (name, avatar) that the IM server keeps for the app.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public interface UserService {
    /** The profile of the account as this client has it, or null when it has none yet. */
    UserInfo getUserInfo(String account);

    /** Asks the IM server for these accounts' profiles; the answer holds those it knows, now kept here too. */
    InvocationFuture<List<UserInfo>> fetchUserInfo(List<String> accounts);
}
