/*
 * Sets up the app process at startup. It registers a receiver that can start third-party SDK setup
 * later, and runs that setup at once only if a stored counter shows the privacy prompt has already
 * been seen. getThreeData is the single entry point for the rest of the setup. In order, it sets
 * up context holders, logging, activity tracking, the EventBus default instance, the NIM messaging
 * kit with its observers, beauty defaults, the global crash handler and camera capture.
 * Process-wide state lives in fields of the singleton `instance`: the RTC engine and its handler
 * proxy, the video manager, the video-call flag, and the list that collects type 10018
 * notifications. The observers and lifecycle callbacks read and change this state.
 */
package com.gartevia.banxia;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.BeautySPUtils;
import com.faceunity.ContextBeautyHolder;
import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.gartevia.banxia.agora.RtcEngineEventHandler;
import com.gartevia.banxia.agora.RtcEngineEventHandlerProxy;
import com.gartevia.banxia.agora.framework.PreprocessorFaceUnity;
import com.gartevia.banxia.event.EventBackgroundToFront;
import com.gartevia.banxia.event.EventMsgTotalRed;
import com.gartevia.banxia.event.EventStopMatch;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.event.GiftAnimatorUrlEvent;
import com.gartevia.banxia.event.MainMsgAvatarEvent;
import com.gartevia.banxia.event.MainMsgListEvent;
import com.gartevia.banxia.event.NotificationEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.socket.ContextHolder;
import com.gartevia.banxia.model.login.UserBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.nim.DemoCache;
import com.gartevia.banxia.nim.NIMInitManager;
import com.gartevia.banxia.nim.NimSDKOptionConfig;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.api.model.recent.RecentCustomization;
import com.gartevia.banxia.nim.api.wrapper.NimMessageRevokeObserver;
import com.gartevia.banxia.nim.business.session.module.MsgForwardFilter;
import com.gartevia.banxia.nim.business.session.module.MsgRevokeFilter;
import com.gartevia.banxia.nim.common.util.sys.NetworkUtil;
import com.gartevia.banxia.nim.event.DemoOnlineStateContentProvider;
import com.gartevia.banxia.nim.event.OnlineStateEventConfig;
import com.gartevia.banxia.nim.impl.customization.DefaultRecentCustomization;
import com.gartevia.banxia.nim.session.ChangeWeChatAttachment;
import com.gartevia.banxia.nim.session.ChangeWeChatIdAttachment;
import com.gartevia.banxia.nim.session.ChatFriendAttachment;
import com.gartevia.banxia.nim.session.ChatFriendHolder;
import com.gartevia.banxia.nim.session.CustomAttachParser;
import com.gartevia.banxia.nim.session.CustomAttachment;
import com.gartevia.banxia.nim.session.DemoPushContentProvider;
import com.gartevia.banxia.nim.session.DynamicAttachment;
import com.gartevia.banxia.nim.session.DynamicHolder;
import com.gartevia.banxia.nim.session.GiftAttachment;
import com.gartevia.banxia.nim.session.GiftViewHolder;
import com.gartevia.banxia.nim.session.HotTopicCustomAttachment;
import com.gartevia.banxia.nim.session.HotTopicCustomMsgHolder;
import com.gartevia.banxia.nim.session.MsgViewHolderTip;
import com.gartevia.banxia.nim.session.SysTextCustomMsgAttachment;
import com.gartevia.banxia.nim.session.SysTextCustomMsgHolder;
import com.gartevia.banxia.nim.session.TextCustomMsgAttachment;
import com.gartevia.banxia.nim.session.TextCustomMsgHolder;
import com.gartevia.banxia.nim.session.TextMsgCustomAttachment;
import com.gartevia.banxia.nim.session.TextMsgCustomHolder;
import com.gartevia.banxia.nim.session.VideoAttachment;
import com.gartevia.banxia.nim.session.VideoChatAttachment;
import com.gartevia.banxia.nim.session.VideoChatHolder;
import com.gartevia.banxia.nim.session.VideoViewHolder;
import com.gartevia.banxia.nim.session.VoiceAndVideoChatAttachment;
import com.gartevia.banxia.nim.session.VoiceAndVideoChatHolder;
import com.gartevia.banxia.nim.session.VoiceChatAttachment;
import com.gartevia.banxia.nim.session.VoiceChatHolder;
import com.gartevia.banxia.nim.session.model.VideoCallCustomMsgBean;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.GlideImageLoader;
import com.gartevia.banxia.util.GlobalDialogManager;
import com.gartevia.banxia.util.cockroach.Cockroach;
import com.gartevia.banxia.util.cockroach.ExceptionHandler;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {
    /**
     * Assigned in onCreate before any other setup, so it is null only before the Application
     * object exists; static callers such as the notification observer depend on this.
     */
    private static BaseApplication instance;
    /**
     * Stays null until initRtcEngine is called; onCreate and getThreeData never call it, so
     * callers of rtcEngine() must call initRtcEngine first.
     */
    private RtcEngine mRtcEngine;
    private RtcEngineEventHandlerProxy mRtcEventHandler;
    /**
     * Written by the background thread started in initVideoCaptureAsync, so videoManager() returns
     * null until that thread has finished.
     */
    private CameraVideoManager mVideoManager;
    /**
     * Read by onActivityStarted, to decide whether returning to the foreground posts
     * EventBackgroundToFront, and by notification types 10009, 10011 and 10012, where true
     * suppresses the video dialog.
     */
    private boolean isVideo = false;
    private boolean isCloseP2pBanner;
    /**
     * Set to true when a type 10001 notification arrives; nothing in this class sets it back to
     * false.
     */
    private boolean isReceive10001 = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isCloseP2pBanner() {
        return isCloseP2pBanner;
    }

    public void setCloseP2pBanner(boolean closeP2pBanner) {
        isCloseP2pBanner = closeP2pBanner;
    }

    public boolean isReceive10001() {
        return isReceive10001;
    }

    public void setReceive10001(boolean receive10001) {
        isReceive10001 = receive10001;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The receiver is registered on every start, so sending the "com.init.sdkBroadCast" action
        // runs getThreeData in this process after consent, without a restart.
        InitSDKReceiver receiver = new InitSDKReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.init.sdkBroadCast");
        // From API 33 a context-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Below 33 the
        // manifest's signature permission does the same: only this app holds it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.INIT_SDK", null);
        }

        // 隐私弹窗已展示过才初始化第三方 SDK
        int index = SPNoClearUtils.getInt(this, "first_show_privacy_dialog", 0);
        // On a fresh install the stored value defaults to 0, so no SDK is set up until the value
        // is at least 1 or the init broadcast is received.
        if (index >= 1) {
            getThreeData();
        }
    }

    /**
     * The order matters: context holders are set before the SDKs that use them, and the EventBus
     * default is installed before initNimUiKit registers observers that post to
     * EventBus.getDefault().
     */
    private void getThreeData() {
        ContextBeautyHolder.init(this);
        DeviceManager.getInstance().init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        activityLifeCallback();
        ContextHolder.init(this);
        // installDefaultEventBus builds the default bus with the generated subscriber index;
        // EventBus throws if a default instance already exists, so no EventBus.getDefault() call
        // may run before this line.
        EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
        initNimUiKit();
        boolean is = BeautySPUtils.getBoolean("isSet");
        // Beauty defaults are written only when the stored "isSet" flag is false or absent.
        if (!is) {
            getInstance().setDefaultBeautySetting();
        }
        initCatchException();
        // FaceUnity setup and camera manager creation run off the main thread so that startup is
        // not blocked.
        initVideoCaptureAsync();
    }

    /**
     * Must run before addRtcHandler or removeRtcHandler, because both dereference
     * mRtcEventHandler, which is assigned only here.
     */
    public void initRtcEngine() {
        String appId = HttpConfig.AGORA_KEY;
        // An empty key throws right away, so no engine is created.
        if (TextUtils.isEmpty(appId)) //校验 App ID
        {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }

        // The proxy is created before the engine so that every engine callback goes through it;
        // handlers added later through addRtcHandler receive callbacks from that point on.
        mRtcEventHandler = new RtcEngineEventHandlerProxy();
        try {
            // 调用 create 方法初始化 RtcEngine
            mRtcEngine = RtcEngine.create(this, appId, mRtcEventHandler);
            mRtcEngine.enableVideo(); // 开启视频模式
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            // Any creation failure is rethrown unchecked with the stack trace in its message, so
            // the caller never continues with a null engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

    }

    private void initVideoCaptureAsync() {
        new Thread(() -> {
            // Uses the application context, so the renderer and video manager do not hold a
            // reference to an Activity.
            Context context = getApplicationContext();
            // 初始化美颜SDK
            FURenderer.getInstance().setup(context);
            // 初始化视频管理类，传入 FaceUnity 处理类 PreprocessorFaceUnity
            mVideoManager = CameraVideoManager.create(context, new PreprocessorFaceUnity(context));
        }).start();
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    /**
     * Throws NullPointerException if initRtcEngine has not run yet, because the proxy is still
     * null.
     */
    public void addRtcHandler(RtcEngineEventHandler handler) {
        mRtcEventHandler.addEventHandler(handler);
    }

    public void removeRtcHandler(RtcEngineEventHandler handler) {
        mRtcEventHandler.removeEventHandler(handler);
    }

    public RtcEngineEventHandlerProxy getRtcEventHandler() {
        return mRtcEventHandler;
    }

    public CameraVideoManager videoManager() {
        return mVideoManager;
    }

    /** 网易云信 */
    private void initNimUiKit() {
        // DemoCache gets the context before NIMClient.init, since the option builder and UIKit
        // code that follow may read it.
        DemoCache.setContext(this);
        SDKOptions sdkOptions = NimSDKOptionConfig.getSDKOptions(this);
        // getLoginInfo returns null when no account or token is stored, so NIM starts without
        // automatic login and the user signs in later.
        NIMClient.init(this, getLoginInfo(), sdkOptions);
        initNimProcess();
        initMixSdk();
    }

    /** 主进程中初始化网易云信 UIKit 及消息监听 */
    public void initNimProcess() {
        // NIM runs code in more than one process; UIKit, view holders, observers and push setup
        // are registered only in the main process, so they are not duplicated.
        if (NIMUtil.isMainProcess(this)) {
            NimUIKit.init(this);
            // Defaults to true when the preference was never written, so notifications are on
            // after a fresh install.
            boolean isEnable = SPNoClearUtils.getBoolean(this, "new_message_notice", true);
            // 通知栏提示开关
            NIMClient.toggleNotification(isEnable);
            // The attachment parser must be registered before messages arrive, so that custom
            // payloads are decoded into the attachment classes the view holders below are keyed
            // on.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, GiftViewHolder.class);
            NimUIKit.registerMsgItemViewHolder(DynamicAttachment.class, DynamicHolder.class);
            NimUIKit.registerMsgItemViewHolder(VoiceChatAttachment.class, VoiceChatHolder.class);
            NimUIKit.registerMsgItemViewHolder(VideoChatAttachment.class,VideoChatHolder.class);
            NimUIKit.registerMsgItemViewHolder(ChatFriendAttachment.class,ChatFriendHolder.class);
            NimUIKit.registerMsgItemViewHolder(TextCustomMsgAttachment.class,TextCustomMsgHolder.class);
            NimUIKit.registerMsgItemViewHolder(HotTopicCustomAttachment.class,HotTopicCustomMsgHolder.class);
            NimUIKit.registerMsgItemViewHolder(SysTextCustomMsgAttachment.class, SysTextCustomMsgHolder.class);
            NimUIKit.registerMsgItemViewHolder(TextMsgCustomAttachment.class,TextMsgCustomHolder.class);
            NimUIKit.registerMsgItemViewHolder(VideoAttachment.class,VideoViewHolder.class);
            NimUIKit.registerMsgItemViewHolder(VoiceAndVideoChatAttachment.class,VoiceAndVideoChatHolder.class);
            NimUIKit.registerMsgItemViewHolder(ChangeWeChatAttachment.class, com.gartevia.banxia.nim.session.ChangeWeChatHolder.class);
            NimUIKit.registerMsgItemViewHolder(ChangeWeChatIdAttachment.class, com.gartevia.banxia.nim.session.ChangeWeChatIdHolder.class);
            // Tip messages get one shared holder instead of a per-attachment mapping.
            NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);

            // 设置自定义的最近联系人列表项
            NimUIKit.setRecentCustomization(getRecentCustomization());

            // 设置 Push 消息内容提供者
            NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
            // 注册转发过滤器
            registerMsgForwardFilter();
            registerMsgRevokeFilter();
            registerMsgRevokeObserver();
            NimUIKit.setEarPhoneModeEnable(false);

            NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());

            // The true argument is passed on to NIMInitManager, which sets up its own observers in
            // this main-process branch.
            NIMInitManager.getInstance().init(true);

            // On each recent-contact change this posts the total unread count. If the first
            // contact is a P2P session with unread messages, it also posts that user's avatar, and
            // then it posts every P2P contact with unread messages. Example: [P2P a with 2 unread,
            // team b with 1, P2P c with 0] posts the total, then a's avatar, then the list [a].
            mMessageObserver = new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> recentContacts) {
                    if (recentContacts != null) {
                        // The total comes from the message service rather than being summed from
                        // the list passed in, so it covers all sessions.
                        int unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                        EventBus.getDefault().post(new EventMsgTotalRed(unreadCount));
                        // An empty list still posts the unread total but no avatar or list event.
                        if (recentContacts.size() > 0) {
                            RecentContact recentContact = recentContacts.get(0);
                            if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                                if (recentContact.getUnreadCount() > 0) {
                                    // The avatar event is skipped when the user info provider has
                                    // no cached entry for the contact.
                                    UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recentContact.getContactId());
                                    if (userInfo != null) {
                                        EventBus.getDefault().post(new MainMsgAvatarEvent(userInfo.getAvatar()));
                                    }
                                }
                            }
                            List<RecentContact> messageList = new ArrayList<>();
                            for (int i = 0; i < recentContacts.size(); i++) {
                                RecentContact contact = recentContacts.get(i);
                                if (contact.getSessionType() == SessionTypeEnum.P2P) {
                                    if (contact.getUnreadCount() > 0) {
                                        messageList.add(contact);
                                    }
                                }
                            }
                            EventBus.getDefault().post(new MainMsgListEvent(messageList));
                        }
                    }
                }
            };
            // Kept in a field because unregistering with observeRecentContact(..., false) needs
            // the same observer instance.
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mMessageObserver, true);
            // Custom notification content is parsed as JSON into CustomNotificationBean, and its
            // type code picks the action: show a dialog, post an EventBus event, or update shared
            // state.
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
                @Override
                public void onEvent(CustomNotification customNotification) {
                    if(customNotification != null){
                        String json = customNotification.getContent();
                        // Empty content is dropped before parsing, so Gson never sees an empty
                        // string.
                        if(TextUtils.isEmpty(json)){
                            return;
                        }
                        // Malformed JSON makes Gson throw from inside the observer callback; a
                        // null result skips every branch.
                        CustomNotificationBean notificationBean = new Gson().fromJson(json, CustomNotificationBean.class);
                        if(notificationBean != null){
                            if(notificationBean.getType() == 10000){
                                //红包推送
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GlobalDialogManager.getInstance().showTaskRedBag(notificationBean);
                                    }
                                }, 1000);
                            }else if(notificationBean.getType() == 10002) {
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10003) {
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10005) {
                                // Type 10005 is posted after a 3000 ms delay, while the other
                                // NotificationEvent types are posted at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new NotificationEvent(notificationBean));
                                    }
                                }, 3000);
                            }else if(notificationBean.getType() == 10001){
                                //封号
                                setReceive10001(true);
                                GlobalDialogManager.getInstance().showBanAccountBag(notificationBean);
                            }else if(notificationBean.getType() == 10006) {
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10007) {
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10009) {
                                // While a call is marked active through setVideo(true), incoming
                                // call-type notifications do not open a second dialog.
                                if(!BaseApplication.getInstance().isVideo()){
                                    GlobalDialogManager.getInstance().showVideoDialog(notificationBean);
                                }
                            }else if(notificationBean.getType() == 10010) {
                                //视频语音匹配成功
                                CustomNotificationInfoBean data = notificationBean.getData();
                                // The match result is posted with 0 as its second argument; the
                                // subscribers decide what that value selects.
                                EventBus.getDefault().post(new EventVideoVoiceMatch(data, 0));
                            }else if(notificationBean.getType() == 10011) {
                                if(!BaseApplication.getInstance().isVideo()) {
                                    GlobalDialogManager.getInstance().showVideoDialog(notificationBean);
                                }
                            }else if(notificationBean.getType() == 10012){
                                if(!BaseApplication.getInstance().isVideo()) {
                                    GlobalDialogManager.getInstance().showVideoDialog(notificationBean);
                                }
                            }else if(notificationBean.getType() == 10013){
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10014){
                                //停止匹配
                                EventBus.getDefault().post(new EventStopMatch(notificationBean));
                            }else if(notificationBean.getType() == 10015){
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10016){
                                EventBus.getDefault().post(new NotificationEvent(notificationBean));
                            }else if(notificationBean.getType() == 10017) {
                                CustomNotificationInfoBean data = notificationBean.getData();
                                // Reads the sender id and animation URL from the notification's
                                // data object and posts them together for gift playback.
                                EventBus.getDefault().post(new GiftAnimatorUrlEvent(data.getFromSuid(),data.getAnimationUrl()));
                            }else if(notificationBean.getType() == 10018) {
                                // Each 10018 notification is appended to the shared list and the
                                // whole list is passed to showFlutter; nothing in this class
                                // removes entries.
                                mFlutterList.add(notificationBean);
                                GlobalDialogManager.getInstance().showFlutter(mFlutterList);
                            }
                        }
                    }
                }
            }, true);
            // OPPO厂商推送初始化SDK
            HeytapPushManager.init(this, true); // 第二个参数代表开启日志打印
            // 华为 HMS ActivityMgr 初始化
            ActivityMgr.INST.init(this);
        }
    }

    /**
     * Public and also replaceable through setFlutterList; after a replacement, new 10018
     * notifications are appended to the new list.
     */
    public List<CustomNotificationBean> mFlutterList = new ArrayList<>();

    public List<String> getStrings() {
        return mStrings;
    }

    public void setStrings(List<String> strings) {
        mStrings = strings;
    }

    public List<String> mStrings = new ArrayList<>();

    public List<CustomNotificationBean> getFlutterList() {
        return mFlutterList;
    }

    public void setFlutterList(List<CustomNotificationBean> flutterList) {
        mFlutterList = flutterList;
    }

    private Observer<List<RecentContact>> mMessageObserver;
    private boolean mIsPost;

    public boolean isPost() {
        return mIsPost;
    }

    public void setPost(boolean post) {
        mIsPost = post;
    }

    /**
     * Created lazily on first use and then reused, so every call returns the same customization
     * instance.
     */
    private RecentCustomization recentCustomization;

    private RecentCustomization getRecentCustomization() {
        if (recentCustomization == null) {
            recentCustomization = new DefaultRecentCustomization() {
                @Override
                public String getDefaultDigest(RecentContact recent) {
                    // Only custom messages get a special digest; other message types, and custom
                    // types not listed, fall through to super.getDefaultDigest.
                    switch (recent.getMsgType()) {
                        case custom:
                            // Every custom attachment is assumed to extend CustomAttachment, and
                            // each type code must match the attachment class it is cast to.
                            CustomAttachment attachment = (CustomAttachment) recent.getAttachment();
                            if (attachment.getType() == 30000) {
                                return ((GiftAttachment) attachment).getGiftBean().getTips();
                            } else if (attachment.getType() == 30001) {
                                return ((SysTextCustomMsgAttachment) attachment).getTextCustomMsgBean().getTips();
                            } else if (attachment.getType() == 30002) {
                                return ((TextCustomMsgAttachment) attachment).getTextCustomMsgBean().getTips();
                            } else if (attachment.getType() == 30003) {
                                return ((HotTopicCustomAttachment) attachment).getHotTopicCustomMsgBean().getTips();
                            } else if (attachment.getType() == 30004) {
                                return ((VoiceChatAttachment) attachment).getVoiceChatBean().getTips();
                            } else if (attachment.getType() == 30005) {
                                return ((VideoChatAttachment) attachment).getVideoChatBean().getTips();
                            } else if(attachment.getType() == 30006){
                                return ((DynamicAttachment) attachment).getDynamicBean().getTips();
                            }else if(attachment.getType() == 30009){
                                return ((ChatFriendAttachment) attachment).getChatFriendBean().getTips();
                            }else if(attachment.getType() == 30010){
                                return ((ChangeWeChatAttachment) attachment).getChangeWeChatBean().getTips();
                            }else if(attachment.getType() == 30011) {
                                return ((ChangeWeChatIdAttachment) attachment).getChangeWeChatBean().getTips();
                            }else if(attachment.getType() == 30012){
                                return ((TextMsgCustomAttachment) attachment).getTextCustomMsgBean().getTips();
                            }else if(attachment.getType() == 30013){
                                VideoCallCustomMsgBean bean = ((VideoAttachment) attachment).getVideoCallCustomMsgBean();
                                int type = bean.getCallType();
                                // The label defaults to video; callType 1 selects the voice label.
                                String callTypeText = "[视频通话]";
                                if (type == 1){
                                    callTypeText = "[语音通话]";
                                }else {
                                    type = bean.getCallType();
                                }
                                // The local user is the caller when the message's fromSuid equals
                                // the stored user_id; otherwise the callee texts are used.
                                if(bean.getFromSuid().equals(SPClearUtils.getString(getApplicationContext(), "user_id"))){
                                    //主叫时状态 1.已取消 2.对方已拒绝 3.对方无应答 4.通话成功
                                    if(bean.getStatus() == 1){
                                        return callTypeText+"[已取消]";
                                    }else if(bean.getStatus() == 2){
                                        return callTypeText+"[对方已拒绝]";
                                    }else if(bean.getStatus() == 3){
                                        return callTypeText+"[对方无应答]";
                                    }else if(bean.getStatus() == 4){
                                        return callTypeText+"[通话时长:"+ secondToTime(bean.getCallTime()) + "]";
                                    }
                                    // For the caller, a status outside 1 to 4 returns the bare
                                    // call label.
                                    return callTypeText;
                                }else {
                                    //被叫时状态 1.主叫取消 2.我（被叫）方拒绝 3.主叫超时 4.通话成功
                                    if(bean.getStatus() == 1){
                                        return callTypeText+"[对方已取消]";
                                    }else if(bean.getStatus() == 2){
                                        return callTypeText+"[已拒绝]";
                                    }else if(bean.getStatus() == 3){
                                        return callTypeText+"[对方已取消]";
                                    }else if(bean.getStatus() == 4){
                                        return callTypeText+"[通话时长:"+ secondToTime(bean.getCallTime()) + "]";
                                    }
                                }
                            }else if(attachment.getType() == 30014){
                                return ((VoiceAndVideoChatAttachment) attachment).getVoiceAndVideoChatBean().getTips();
                            }

                    }
                    return super.getDefaultDigest(recent);
                }
            };
        }
        return recentCustomization;
    }

    // 通话时长格式转化（时:分:秒，小时按一天取余）
    private String secondToTime(long second) {
        // Example: 3725 s gives 3725 % 86400 = 3725, then 3725 / 3600 = 1 h, remainder 125 gives 2
        // min and 5 s, so 01:02:05; 90061 s loses one day to 3661 and gives 01:01:01.
        long daySeconds = second % 86400;
        long hours = daySeconds / 3600;
        long remainder = daySeconds % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;

        // Each field is zero-padded to two digits, so 5 becomes "05".
        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":"
                + String.format("%02d", seconds);
    }

    // 七鱼客服
    private void initMixSdk() {
        //appkey 可替换为应用自身的 Appkey
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", options(), new GlideImageLoader(this));
    }

    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        // A default StatusBarNotificationConfig is attached, so the SDK uses its standard status
        // bar notifications.
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    /**
     * 消息转发过滤器
     */
    private void registerMsgForwardFilter() {
        // Always returns false, so no message is excluded from forwarding.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    /**
     * 消息撤回过滤器
     */
    public void registerMsgRevokeFilter() {
        // Always returns false, so every message stays revocable through the UI kit.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    /**
     * 消息撤回监听器
     */
    private static void registerMsgRevokeObserver() {
        // Registered with true while the process runs; NimMessageRevokeObserver handles revoke
        // notices.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }


    /**
     * Both user_id and im_token must be non-empty; as a side effect, the account is also stored in
     * DemoCache for UIKit use.
     */
    private LoginInfo getLoginInfo() {
        String account = SPClearUtils.getString(this,"user_id");
        String token = SPClearUtils.getString(this,"im_token");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Counts activities that are started but not yet stopped; going from 0 to 1 means the app has
     * come to the foreground.
     */
    private int mFinalCount;

    private void activityLifeCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Keeps ActivityManager's registry in step with created and destroyed activities.
                ActivityManager.getInstance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mFinalCount++;
                // 如果mFinalCount ==1，说明是从后台到前台
                if (mFinalCount == 1) {
                    // EventBackgroundToFront is posted only while a call is marked active.
                    if (isVideo) {
                        EventBus.getDefault().post(new EventBackgroundToFront());
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().remove(activity);
            }
        });
    }

    /**
     * Builds an NIM online-state event that carries the net and online state encoded by
     * OnlineStateEventConfig; expiry is passed through unchanged.
     */
    public static Event buildOnlineStateEvent(int netState, int onlineState, boolean syncSelfEnable,
                                              boolean broadcastOnlineOnly, long expiry) {
        Event event = new Event(NimOnlineStateEvent.EVENT_TYPE, 10001, expiry);
        event.setSyncSelfEnable(syncSelfEnable);
        event.setBroadcastOnlineOnly(broadcastOnlineOnly);
        event.setConfig(OnlineStateEventConfig.buildConfig(netState, onlineState));
        return event;
    }

    private int getNetWorkTypeName(Context context) {
        return NetworkUtil.getNetworkTypeForLink(context);
    }

    /* 全局异常捕获 */
    public void initCatchException() {
        // The system handler is captured before Cockroach.install replaces it, so the black-screen
        // path can still hand the error to it.
        Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(this, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                L.e("全局捕获异常", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
                // Posted to the main looper, so the type checks run on the UI thread whatever
                // thread threw.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if ((throwable instanceof JsonParseException) || (throwable instanceof NullPointerException)
                                || (throwable instanceof IllegalArgumentException) || (throwable instanceof IndexOutOfBoundsException)
                                || (throwable instanceof ClassCastException) || (throwable instanceof IllegalStateException)) {

                            if (L.isTryCatchNo) {

                            }
                        }
                    }
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                // Only these six exception types enter the inner check; all others are ignored
                // here.
                if ((throwable instanceof JsonParseException) || (throwable instanceof NullPointerException)
                        || (throwable instanceof IllegalArgumentException) || (throwable instanceof IndexOutOfBoundsException)
                        || (throwable instanceof ClassCastException) || (throwable instanceof IllegalStateException)) {

                    if (L.isTryCatchNo) {

                    }
                }
            }

            @Override
            protected void onEnterSafeMode() {
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // The main thread and a new RuntimeException are passed to the system handler
                // instead of the original throwable; the original is only passed to L.e.
                Thread thread = Looper.getMainLooper().getThread();
                L.e("(全部捕获异常) ExRuntime黑屏--->捕获后黑屏:" + thread + "--->\n", e);
                // 黑屏时交给系统默认处理器结束应用
                sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }
        });
    }

    /* 保存用户信息*/
    public void setUserInfo(UserBean userBean) {
        SPClearUtils.saveBoolean(this,"is_login",true);
        SPClearUtils.saveString(this,"user_id", userBean.getSuid());
        SPClearUtils.saveInt(this,"user_code", userBean.getUserCode());
        SPClearUtils.saveInt(this,"user_gender", userBean.getGender());
        SPClearUtils.saveString(this,"user_avater", userBean.getAvatarUrl());
        SPClearUtils.saveString(this,"user_nike", userBean.getNickname());
        SPClearUtils.saveString(this,"api_token", userBean.getApiToken());
        SPClearUtils.saveString(this,"im_token", userBean.getImToken());
        SPClearUtils.saveInt(this,"user_type", userBean.getType());
        SPClearUtils.saveString(this,"web_token", userBean.getWebToken());
        SPClearUtils.saveLong(this,"vip", userBean.getVip());
        if (userBean.getMobile() != null) {
            SPClearUtils.saveString(this,"user_phone", userBean.getMobile().getMobile());
        }
        if (userBean.getSysSuidInfo() != null) {
            SPClearUtils.saveString(this,"huiwan_suid", userBean.getSysSuidInfo().getHuiWanSuid());
            SPClearUtils.saveString(this,"who_see_suid", userBean.getSysSuidInfo().getWhoSeeSuid());
            SPClearUtils.saveString(this,"un_read_suid", userBean.getSysSuidInfo().getUnreadSuid());
            SPClearUtils.saveString(this,"customer_suid", userBean.getSysSuidInfo().getCustomerSuid());
        }
    }

    /**
     * Stores false for both beauty flags.
     */
    public void setDefaultBeautySetting() {
        BeautySPUtils.saveBoolean("isSet", false);
        BeautySPUtils.saveBoolean("isClose",false);
    }

    /** 接收初始化 SDK 的广播 */
    private class InitSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the same setup as onCreate does after consent; onReceive runs on the main
            // thread because no handler was passed at registration.
            getThreeData();
        }
    }
}
