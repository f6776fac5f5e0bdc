/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The profiles this client has, by account: those the IM server synced to it (IncomingDelivery,
 * which brings the sender's profile with a message) and those fetched from the IM server, which
 * has them from the app's server (AppServerLink).
 */
package com.netease.nimlib.user;

import com.netease.nimlib.AppServerLink;
import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {

    private final Map<String, UserInfo> users = new HashMap<>();

    @Override
    public synchronized UserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public InvocationFuture<List<UserInfo>> fetchUserInfo(final List<String> accounts) {
        final InvocationFutureImpl<List<UserInfo>> future = InvocationFutureImpl.pending();
        Thread t = new Thread(() -> future.complete(200, fetch(accounts)), "nim-uinfo");
        t.setDaemon(true);
        t.start();
        return future;
    }

    /** Asks the IM server now, on the caller's thread; keeps and gives what it knows. */
    public List<UserInfo> fetch(List<String> accounts) {
        List<UserInfo> out = new ArrayList<>();
        for (String[] u : AppServerLink.users(accounts)) {
            out.add(update(u[0], u[1], u[2]));
        }
        return out;
    }

    public synchronized UserInfo update(final String account, final String name, final String avatar) {
        UserInfo info = new UserInfo() {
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
        };
        users.put(account, info);
        return info;
    }
}
