/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * In-process sign-in: the account and token that the app's server issued are accepted (an empty
 * one fails with code 302, the SDK's wrong-account code, since the token cannot be checked here);
 * the status goes to LOGINED, and to UNLOGIN on logout, and each change reaches the observers.
 */
package com.netease.nimlib.auth;

import android.text.TextUtils;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.ObserverList;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.session.MsgServiceImpl;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {

    private final ObserverList<StatusCode> statusObservers = new ObserverList<>();
    private String account;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFutureImpl.failed(302);
        }
        account = info.getAccount();
        // Each account has its own sessions, as the SDK keeps one message store per account.
        ((MsgServiceImpl) NIMClient.getService(MsgService.class)).openStore(account);
        statusObservers.notify(StatusCode.LOGINED);
        return InvocationFutureImpl.success(info);
    }

    @Override
    public void logout() {
        account = null;
        statusObservers.notify(StatusCode.UNLOGIN);
    }

    /** The IM server signs this client out (the account signed in on another device). */
    public void kickOut() {
        account = null;
        statusObservers.notify(StatusCode.KICKOUT);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    /** The signed-in account, or null: the sender of the messages MessageBuilder makes. */
    public String getAccount() {
        return account;
    }
}
