/*
 * State of the UI kit: the application context, the signed-in account, the options, the
 * providers and filters the application installs, the observer registries, and the map from
 * custom attachment classes to the view holders that draw them in the message list.
 */
package com.gartevia.banxia.nim.impl;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.gartevia.banxia.nim.api.UIKitOptions;
import com.gartevia.banxia.nim.api.model.KitObservable;
import com.gartevia.banxia.nim.api.model.contact.ContactChangedObserver;
import com.gartevia.banxia.nim.api.model.main.CustomPushContentProvider;
import com.gartevia.banxia.nim.api.model.main.OnlineStateChangeObservable;
import com.gartevia.banxia.nim.api.model.main.OnlineStateContentProvider;
import com.gartevia.banxia.nim.api.model.recent.RecentCustomization;
import com.gartevia.banxia.nim.api.model.robot.RobotInfoProvider;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.api.model.session.SessionEventListener;
import com.gartevia.banxia.nim.api.model.user.UserInfoObserver;
import com.gartevia.banxia.nim.api.model.user.UserInfoProvider;
import com.gartevia.banxia.nim.business.session.module.MsgForwardFilter;
import com.gartevia.banxia.nim.business.session.module.MsgRevokeFilter;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so every caller in the process shares one copy of this state. The
 * final fields are created when the class loads and are reached through getters, while the other
 * fields start null (or true for the ear-phone flag) until their setter or init is called.
 */
public final class NimUIKitImpl {

    /**
     * Null until init runs. It keeps the application context rather than the one passed in, so a
     * passed Activity is not held for the life of the process.
     */
    private static Context context;

    /**
     * Null before any sign-in and again after logout. It is set by a successful login or directly
     * by setAccount.
     */
    private static String account;

    /**
     * There is one options instance and no setter, so callers change options by mutating the
     * object that getOptions returns.
     */
    private static final UIKitOptions options = new UIKitOptions();

    /**
     * Created eagerly, and no setter replaces it.
     */
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();

    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider();

    /**
     * Shared registry: every subscriber to user-info changes registers on this one instance.
     */
    private static final KitObservable<UserInfoObserver> userInfoObservable = new KitObservable<>();

    private static final KitObservable<ContactChangedObserver> contactChangedObservable = new KitObservable<>();

    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    /**
     * Stays null until the first call to its getter, which creates it.
     */
    private static SessionCustomization commonP2PSessionCustomization;

    private static SessionEventListener sessionListener;

    private static RecentCustomization recentCustomization;

    private static CustomPushContentProvider customPushContentProvider;

    private static OnlineStateContentProvider onlineStateContentProvider;

    /**
     * Stays null until setMsgForwardFilter is called; the same holds for the revoke filter below.
     */
    private static MsgForwardFilter msgForwardFilter;

    private static MsgRevokeFilter msgRevokeFilter;

    private static boolean earPhoneModeEnable = true;

    /**
     * Keyed by the exact attachment class. A second registration for the same class replaces the
     * first, because HashMap.put overwrites.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    /**
     * Only one tip holder is kept; each registration replaces the previous one.
     */
    private static Class<? extends MsgViewHolderBase> tipHolder;

    public static void init(Context appContext) {
        // A null appContext throws NullPointerException here.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    /** Signs in to the IM SDK; on success the account becomes the kit's own account. */
    public static void login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The SDK callback is wrapped so the kit can record the account before the caller hears of
        // success. The callback must not be null, because every path calls it.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The account is taken from the LoginInfo the SDK returns, not from loginInfo. It
                // is assigned before callback.onSuccess, so getAccount already returns it inside
                // that callback.
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        // The account is cleared right after the SDK logout call, without waiting for any result
        // from the SDK.
        account = null;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        // The first call creates a default customization and later calls return that same
        // instance, so changes made to it are seen by every later caller.
        if (commonP2PSessionCustomization == null) {
            commonP2PSessionCustomization = new SessionCustomization();
        }
        return commonP2PSessionCustomization;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static KitObservable<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static KitObservable<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /**
     * Online state needs the SDK's event subscription (peers publishing NimOnlineStateEvent), which
     * this app never uses, so it stays off even with a content provider installed.
     */
    public static boolean enableOnlineState() {
        // Always returns false, whatever provider or options are set.
        return false;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static boolean isEarPhoneModeEnable() {
        return earPhoneModeEnable;
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // For example, registering A with holder H1 and then A with H2 leaves only H2 for A.
        holders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipHolder = viewHolder;
    }

    /** Holder registered for this attachment class, or null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attach) {
        // Class.equals matches only the exact class, so a subclass of a registered attachment
        // class gets null unless it is registered itself.
        return holders.get(attach);
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipHolder;
    }
}
