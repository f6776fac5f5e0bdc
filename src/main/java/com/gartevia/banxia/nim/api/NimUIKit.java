/*
 * Entry point of the UI kit for the rest of the app: set-up (context, view holders, providers,
 * filters), sign-in and sign-out, opening a one-to-one chat, and the user-info lookup and
 * observer registries that screens use. Everything is kept by NimUIKitImpl.
 */
package com.gartevia.banxia.nim.api;

import android.content.Context;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.gartevia.banxia.nim.api.model.KitObservable;
import com.gartevia.banxia.nim.api.model.contact.ContactChangedObserver;
import com.gartevia.banxia.nim.api.model.main.CustomPushContentProvider;
import com.gartevia.banxia.nim.api.model.main.OnlineStateChangeObservable;
import com.gartevia.banxia.nim.api.model.main.OnlineStateContentProvider;
import com.gartevia.banxia.nim.api.model.recent.RecentCustomization;
import com.gartevia.banxia.nim.api.model.session.SessionEventListener;
import com.gartevia.banxia.nim.api.model.user.UserInfoObserver;
import com.gartevia.banxia.nim.api.model.user.UserInfoProvider;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.nim.business.session.module.MsgForwardFilter;
import com.gartevia.banxia.nim.business.session.module.MsgRevokeFilter;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;

/**
 * Every method except startP2PSession only forwards to NimUIKitImpl, so the providers, filters,
 * listener and account set here are kept there, not in this class.
 */
public final class NimUIKit {

    public static void init(Context context) {
        // getContext below asks NimUIKitImpl for its context rather than keeping one here.
        NimUIKitImpl.init(context);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        // The callback gets the outcome of the sign-in NimUIKitImpl performs; logout takes no
        // callback, so its outcome is not reported through this class.
        NimUIKitImpl.login(loginInfo, callback);
    }

    public static void logout() {
        NimUIKitImpl.logout();
    }

    /** Opens the one-to-one chat with account, with the common customization and no anchor. */
    public static void startP2PSession(Context context, String account) {
        // The common customization is fetched on each call, so a change to it in NimUIKitImpl
        // applies to the next chat opened.
        P2PMessageActivity.start(context, account, NimUIKitImpl.getCommonP2PSessionCustomization(), null);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // Both arguments are classes bounded to MsgAttachment and MsgViewHolderBase subtypes, so
        // only such types compile here.
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerTipMsgViewHolder(viewHolder);
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        NimUIKitImpl.setRecentCustomization(customization);
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        NimUIKitImpl.setCustomPushContentProvider(provider);
    }

    /**
     * Only stores the switch in NimUIKitImpl; nothing in this method applies it.
     */
    public static void setEarPhoneModeEnable(boolean enable) {
        NimUIKitImpl.setEarPhoneModeEnable(enable);
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        NimUIKitImpl.setOnlineStateContentProvider(provider);
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        NimUIKitImpl.setMsgForwardFilter(filter);
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        NimUIKitImpl.setMsgRevokeFilter(filter);
    }

    public static void setSessionListener(SessionEventListener listener) {
        // The listener receives the message list's avatar, receipt-mark and intimacy-line taps, as
        // SessionEventListener declares.
        NimUIKitImpl.setSessionListener(listener);
    }

    public static UserInfoProvider getUserInfoProvider() {
        // UserInfoProvider.getUserInfo returns null for an account the SDK lacks and fetches it
        // once; screens learn of the result through the observable below.
        return NimUIKitImpl.getUserInfoProvider();
    }

    public static KitObservable<UserInfoObserver> getUserInfoObservable() {
        // Register with true and unregister with false on the same returned instance;
        // KitObservable keeps one entry per observer and ignores removing an unknown one.
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static KitObservable<ContactChangedObserver> getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static boolean enableOnlineState() {
        // Read from NimUIKitImpl on each call, not cached in this class.
        return NimUIKitImpl.enableOnlineState();
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return NimUIKitImpl.getOnlineStateChangeObservable();
    }
}
