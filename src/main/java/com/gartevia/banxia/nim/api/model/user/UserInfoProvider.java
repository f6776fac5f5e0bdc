/*
 * Looks up an account's user info (name, avatar) in the IM SDK's user cache. An account the SDK
 * has no profile of is fetched from the IM server once; when it comes, the kit's user-info
 * observers are told, so that the screens showing that account redraw with the name.
 */
package com.gartevia.banxia.nim.api.model.user;

import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfoProvider {

    private final Set<String> asked = new HashSet<>();

    /** Returns null when the account is empty or unknown to the SDK (then it is fetched). */
    public UserInfo getUserInfo(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        UserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info == null && asked.add(account)) {
            final List<String> accounts = Collections.singletonList(account);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> result) {
                    if (result != null && !result.isEmpty()) {
                        for (UserInfoObserver o : NimUIKitImpl.getUserInfoObservable().getObservers()) {
                            o.onUserInfoChanged(accounts);
                        }
                    }
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }
        return info;
    }
}
