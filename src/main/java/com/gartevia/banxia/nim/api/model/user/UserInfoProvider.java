/*
 * Looks up an account's user info (name, avatar) in the IM SDK's user cache.
 */
package com.gartevia.banxia.nim.api.model.user;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoProvider {

    /** Returns null when the account is empty or unknown to the SDK. */
    public UserInfo getUserInfo(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
