/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The profiles the IM server has synced to this client (IncomingDelivery.userInfo), by account.
 */
package com.netease.nimlib.user;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserServiceImpl implements UserService {

    private final Map<String, UserInfo> users = new HashMap<>();

    @Override
    public synchronized UserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public synchronized void update(final String account, final String name, final String avatar) {
        users.put(account, new UserInfo() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAvatar() {
                return avatar;
            }
        });
    }
}
