/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Entry point: init keeps the context and options (and signs in with the stored LoginInfo, as the
 * SDK's automatic login does); getService hands out the one in-process implementation of each
 * service interface; the notification switch and config decide whether incoming messages are shown
 * in the status bar.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.session.MsgServiceImpl;
import com.netease.nimlib.user.UserServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationEnabled = true;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context ctx, LoginInfo loginInfo, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (sdkOptions != null) {
            options = sdkOptions;
            notificationConfig = sdkOptions.statusBarNotificationConfig;
        }
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        if (services.isEmpty()) {
            AuthServiceImpl auth = new AuthServiceImpl();
            MsgServiceImpl msg = new MsgServiceImpl();
            services.put(AuthService.class, auth);
            services.put(AuthServiceObserver.class, auth);
            services.put(MsgService.class, msg);
            services.put(MsgServiceObserve.class, msg);
            services.put(UserService.class, new UserServiceImpl());
            // The app adds no IM friends (follows live on its own server) and has no robot
            // accounts, so these lists are empty.
            services.put(FriendService.class, (FriendService) account -> false);
            services.put(RobotService.class, (RobotService) account -> null);
        }
        return (T) services.get(clazz);
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /** The application context given to init (used by the in-process services). */
    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** The config to show incoming messages with, or null when notifications are off. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationEnabled ? notificationConfig : null;
    }
}
