/*
 * The chat a panel belongs to: the hosting activity, the peer's account, the session type and the
 * screen (ModuleProxy) that sends messages and receives panel events.
 */
package com.gartevia.banxia.nim.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {

    public final Activity activity;

    public final String account;

    public final SessionTypeEnum sessionType;

    public final ModuleProxy proxy;

    /** Whether sending goes through proxy.sendMessage (the host's server check) rather than directly. */
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
