/*
 * Runs a one-to-one chat screen. It connects an input panel and a message list panel to the NIM
 * messaging service and to the app's HTTP backend. Outgoing messages never go straight to NIM: a
 * server call comes first, and only on success is the message rewritten with the server's ids,
 * intimacy value and content and passed to sendImMessage. sendImMessage filters the message, may
 * convert it to a robot message, adds push settings, then sends it or sends it as a reply. SDK
 * failure codes become local status changes and dialogs. parseIntent must run after onCreateView,
 * because it builds both panels from rootView and then registers the observers that feed incoming
 * messages and receipts into the list.
 */
package com.gartevia.banxia.nim.business.session.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.event.EventHotTopic;
import com.gartevia.banxia.event.EventSendGift;
import com.gartevia.banxia.event.EventTextCustomMsg;
import com.gartevia.banxia.event.GiftAnimatorUrlEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.NavToBean;
import com.gartevia.banxia.model.message.UserSimpleBean;
import com.gartevia.banxia.model.mine.AdBannerListDTO;
import com.gartevia.banxia.model.mine.VoiceVideoInfoDTO;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.model.news.MsgIntegralListBean;
import com.gartevia.banxia.model.news.SendMessageBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.UIKitOptions;
import com.gartevia.banxia.nim.api.model.main.CustomPushContentProvider;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.business.ait.AitManager;
import com.gartevia.banxia.nim.business.session.actions.BaseAction;
import com.gartevia.banxia.nim.business.session.actions.ImageAction;
import com.gartevia.banxia.nim.business.session.actions.LocationAction;
import com.gartevia.banxia.nim.business.session.actions.VideoAction;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.nim.business.session.module.Container;
import com.gartevia.banxia.nim.business.session.module.ModuleProxy;
import com.gartevia.banxia.nim.business.session.module.input.InputPanel;
import com.gartevia.banxia.nim.business.session.module.list.CustomerMessageListPanelEx;
import com.gartevia.banxia.nim.common.CommonUtil;
import com.gartevia.banxia.nim.common.ToastHelper;
import com.gartevia.banxia.nim.common.fragment.TFragment;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.MsgIntegralSPUtils;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.homepage.dialog.GoldShortageTipDialog;
import com.gartevia.banxia.view.my.activity.BeautySettingActivity;
import com.gartevia.banxia.view.my.dialog.LockVideoVoiceDialog;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.news.activity.MsgGreetAddActivity;
import com.gartevia.banxia.view.news.dialog.MsgGreetDialog;
import com.gartevia.banxia.view.news.dialog.MsgSendImageDialog;
import com.gartevia.banxia.view.news.dialog.RealNameAutoDialog;
import com.gartevia.banxia.view.news.dialog.RealPeopleAutoDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面基类
 */

public class CustomerMessageFragment extends TFragment implements ModuleProxy {

    // view
    protected InputPanel inputPanel;
    /**
     * Built once in parseIntent and reused afterwards. The lifecycle and observer callbacks call
     * it directly, so they assume parseIntent has already run.
     */
    protected CustomerMessageListPanelEx messageListPanel;

    // data
    protected String sessionId;
    /**
     * Read from the "type" argument. Besides Container, only initAitManager and
     * appendTeamMemberPush read it, and they use it to tell a Team session apart.
     */
    protected SessionTypeEnum sessionType;
    /**
     * Stays null unless UIKitOptions.aitEnable is set. Every use in this class checks for null
     * first, so @-mention handling is optional.
     */
    protected AitManager aitManager;
    private View mRl_back;
    private List<String> mMsgFastGreetList = new ArrayList<>();
    private RecyclerView mRv_msg_greet;
    /**
     * Set only by the emoji listener: true while the emoji panel is open, false after it closes.
     */
    public boolean mIsEmojiShow;
    /**
     * At most one dialog is kept. getUserVoiceVideoInfo dismisses and drops the old instance
     * before showing a new one, so repeated taps don't stack dialogs.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;

    /**
     * Assigned as a side effect of getActionList. writeFile can then open the image picker
     * directly once storage access is settled, without going through the panel's action list.
     */
    private ImageAction mImageAction;
    /**
     * Shared by the runtime permission request and the all-files-access settings intent.
     * onActivityResult uses it to keep the settings-page result away from the panels on Android 11
     * and later.
     */
    private static int REQUEST_CODE = 18;


    protected static final String TAG = "MessageActivity";
    /**
     * Comes from the "customization" argument. isAllowSendMessage calls it without a null check,
     * while the other uses check for null.
     */
    private SessionCustomization customization;

    /**
     * Kept because parseIntent runs later, in onActivityCreated, and needs the inflated tree to
     * find the bottom layout and to build both panels.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Without it, none of the @Subscribe handlers
        // below (text navigation, hot topic, call) would receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Run here, not in onCreateView, because the panels need both the host activity and
        // rootView. By this point onCreateView has inflated the layout.
        parseIntent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.nim_customer_message_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRv_msg_greet = rootView.findViewById(R.id.rv_msg_greet);
        // The greeting list starts hidden when the view is created.
        mRv_msg_greet.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Clears the chatting account so the SDK stops treating this session as the one on screen
        // while the fragment is in the background. onResume sets it back.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // Both panels are paused on every onPause. This relies on parseIntent having created them
        // in onActivityCreated, which runs before the first onPause.
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the list and marks this session as the active chat. This mirrors onPause
        // exactly, so every foreground period is bracketed by set and clear calls.
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        if (getActivity() != null) {
            // Makes the hardware volume keys control the music stream while the chat is in front,
            // which changes the volume of played-back audio, not the ringer.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: EventBus, the list panel, the SDK observers (false removes
        // the same observer instances added in parseIntent), the input panel, then the @-mention
        // state.
        EventBus.getDefault().unregister(this);
        messageListPanel.onDestroy();
        registerObservers(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
    }


    public boolean onBackPressed() {
        // Returns whatever collapse(true) reports, so the host activity can treat the back press
        // as consumed when the input panel had something to close.
        return inputPanel.collapse(true);
    }

    private void parseIntent() {
        // Expects the keys "account", "type", "anchor", "from_type" and "customization". The
        // bundle is read without a null check, so the fragment must be created with arguments.
        Bundle bundle = getArguments();
        sessionId = bundle.getString("account");
        sessionType = (SessionTypeEnum) bundle.getSerializable("type");
        IMMessage anchor = (IMMessage) bundle.getSerializable("anchor");
        int fromType = bundle.getInt("from_type");
        customization = (SessionCustomization) bundle.getSerializable("customization");

        // Passing this as the ModuleProxy is how the panels call back into sendMessage,
        // onInputPanelExpand, onReplyMessage and the other proxy methods below.
        Container container = new Container(getActivity(), sessionId, sessionType, this, true);

        // When the peer is the account stored under "huiwan_suid", the whole bottom input layout
        // is hidden and the user can only read.
        if (getActivity() != null && sessionId.equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))) {
            LinearLayout messageActivityBottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
            messageActivityBottomLayout.setVisibility(View.GONE);
        }
        // Panels are created on the first parse and reloaded on later ones, so the listeners set
        // here are attached only once.
        if (messageListPanel == null) {
            messageListPanel = new CustomerMessageListPanelEx(container, rootView, anchor, false, false);
            // A tap on a failed text's resend control goes through resendMessage, which asks the
            // server again before resending through NIM.
            messageListPanel.setOnClickTextResendMessageListener(message -> resendMessage(message));
        } else {
            messageListPanel.reload(container, anchor);
        }
        if (inputPanel == null) {
            // getActionList is evaluated here, so mImageAction is set before any image click can
            // reach writeFile.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            inputPanel.setOnClickInputPanel(new InputPanel.OnClickInputPanel() {
                @Override
                public void onClickImage() {
                    if (getActivity() != null) {
                        // Image sending always starts with the storage permission check. writeFile
                        // decides later whether to open the picker or show the tip dialog.
                        requestPermission();
                    }

                }

                @Override
                public void onClickVideo() {
                    // The video button fetches lock state first. The call itself starts only after
                    // the user picks an option in the resulting dialog.
                    getUserVoiceVideoInfo(sessionId);
                }

                @Override
                public void onClickGreet() {
                    // Same path as the EventHotTopic event: fetch the topic list and show it in a
                    // dialog.
                    getHotChatTopic();
                }


                @Override
                public void onClickGift() {
                }
            });
            inputPanel.setOnClickEmojiListener(new InputPanel.OnClickEmojiListener() {
                @Override
                public void onClickEmojiListener(boolean isShow) {
                    if (getActivity() != null) {
                        // Does nothing when the logged-in "user_id" equals "huiwan_suid".
                        // Otherwise the next-message, three-reply and banner views are shown when
                        // the emoji panel closes and hidden when it opens.
                        if (SPClearUtils.getString(getActivity(), "user_id").equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))) {
                            return;
                        }
                        if (getActivity() instanceof P2PMessageActivity) {
                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                            mIsEmojiShow = isShow;
                            if (mIsEmojiShow) {
                                p2PMessageActivity.setNextMsgHide();
                                p2PMessageActivity.setThreeReplyHide();
                                p2PMessageActivity.setBannerHide();
                            } else {
                                p2PMessageActivity.setNextMsgShow();
                                p2PMessageActivity.setThreeReplyShow();
                                p2PMessageActivity.setBannerShow();
                            }
                        }
                    }
                }
            });
        } else {
            inputPanel.reload(container, customization);
        }

        // Starts loading the header, intimacy and banner data. It is asynchronous, so the panels
        // below are usable before the data arrives.
        userSimple(sessionId);
        // Has to follow the InputPanel creation, because it attaches the text watcher to the panel
        // and registers the panel as its listener.
        initAitManager();
        // Robot mode is on exactly when the peer account resolves to a robot, the same test
        // isChatWithRobot uses later when sending.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);
        // Registered only after both panels exist, because the observer callbacks write into
        // messageListPanel.
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // A from_type of 3 opens the voice/video dialog as soon as the chat opens. A value of 2
        // deliberately does nothing extra, and any other value is treated the same way.
        if (fromType == 2) {

        } else if (fromType == 3) {
            getUserVoiceVideoInfo(sessionId);
        }
    }


    @SuppressWarnings("unchecked")
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            // The session id is passed as the team id only when team-member mentions are enabled
            // and this is a Team session; otherwise null is passed. The watcher and the listener
            // link the manager and the input panel both ways.
            aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        // Delegates to customization, so the fragment needs a non-null "customization" argument
        // before any message reaches sendImMessage.
        return customization.isAllowSendMessage(message);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // The same register flag handles both registering and unregistering. Receipts are only
        // observed when shouldHandleReceipt is on, and unregistering checks the same option.
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * ************************* 消息收发 **********************************
     */
    // 接收消息
    Observer<List<IMMessage>> incomingMessageObserver = (Observer<List<IMMessage>>) imMessages -> CustomerMessageFragment.this.onMessageIncoming(imMessages);

    // 消息接收观察者
    private void onMessageIncoming(List<IMMessage> messages) {
        // Null or empty lists are ignored, so the list and the receipt logic never run for empty
        // batches.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        //把消息加入消息列表
        messageListPanel.onIncomingMessage(messages);
        //发送已读回执
        messageListPanel.sendReceipt();
        //用收到消息的亲密度刷新标题
        if (getActivity() != null && SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && messages.size() > 0
                && sessionId != null && sessionId.equals(messages.get(0).getSessionId())) {
            // The intimacy shown in the title comes only from the first message of the batch, and
            // only while the "intimacy_hearts_set" preference is on (default true).
            Map<String, Object> serverExtension = messages.get(0).getRemoteExtension();
            if (serverExtension != null && serverExtension.get("intimate") != null) {
                // The cast assumes the server put an Integer under "intimate". Another numeric
                // type would throw here.
                int intimate = (int) serverExtension.get("intimate");
                if (getActivity() instanceof P2PMessageActivity) {
                    P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                    p2PMessageActivity.setTitleUI(intimate);
                }
            }

        }
    }

    // 已读回执监听
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // The receipt list itself is not used. The panel re-reads receipt state on its own
            // whenever any receipt arrives.
            messageListPanel.receiveReceipt();
        }
    };

    // 发送消息后，更新本地消息列表
    @Override
    public boolean sendMessage(IMMessage message) {
        // Implements ModuleProxy by sending nothing directly. The message goes through imCost with
        // reply flag 0, and true is returned at once, before the server answers.
        if (message != null) {
            int msgType = message.getMsgType().getValue();
            String uid = message.getSessionId();
            imCost(msgType, uid, 0, message);
        }
        return true;
    }

    /**
     * Same as sendMessage, but forwards the caller's quick-reply flag to the server as isReply.
     */
    public boolean sendMessage(IMMessage message, int isQuickReply) {
        if (message != null) {
            int msgType = message.getMsgType().getValue();
            String uid = message.getSessionId();
            imCost(msgType, uid, isQuickReply, message);
        }
        return true;
    }

    // 先调用服务端发送接口，成功后再用返回的信息发送云信消息
    private void imCost(int type, String suid, int isReply, IMMessage imMessage) {
        // Asks the server first, with the session id, type value and typed content. On success the
        // message's extension and content are replaced with the server's values and the message is
        // sent. If sendMsgInfo is missing, nothing is sent. An ApiException only shows a toast,
        // and the message never reaches NIM.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendMsg(suid, type, imMessage.getContent(), isReply)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> data) {
                        if (getActivity() != null) {
                            if (getActivity() instanceof P2PMessageActivity) {
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                // Any successful server send hides the three-reply view for good,
                                // before the response body is checked.
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if (data != null) {
                                SendMessageBean message = data.getData();
                                if (message != null) {
                                    //消息体 亲密度积分提示文案
                                    List<MsgIntegralListBean> integralDescList = message.getIntegralDescList();
                                    if (integralDescList != null && integralDescList.size() > 0) {
                                        for (int i = 0; i < integralDescList.size(); i++) {
                                            MsgIntegralListBean msgIntegralListBean = integralDescList.get(i);
                                            // Each integral description is stored under the NIM
                                            // message id plus "msg_integral". For example, id "a1"
                                            // becomes key "a1msg_integral". The item is then
                                            // refreshed so the list can show the text.
                                            MsgIntegralSPUtils.saveString(getActivity(), msgIntegralListBean.getYxMsgId() + "msg_integral", msgIntegralListBean.getDesc());
                                            //更新消息列表 亲密度数值
                                            messageListPanel.refreshMessageItem(msgIntegralListBean.getYxMsgId());

                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = message.getSendMsgInfo();
                                    if (sendMsgInfo != null) {
                                        //返回的intimate赋值头部
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.setTitleUI(sendMsgInfo.getIntimate());
                                        }
                                        //发送并刷新当前消息item
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("msgId", sendMsgInfo.getMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        // Replaces any extension the message already had.
                                        // Receivers only see msgId, desc, intimate and isReply as
                                        // returned by the server, and the content is the server's
                                        // version of the text.
                                        imMessage.setRemoteExtension(map);
                                        imMessage.setContent(sendMsgInfo.getContent());

                                        // The caller's isReply is passed on. In sendImMessage it
                                        // goes to appendPushConfigAndSend, which doesn't read it
                                        // there.
                                        sendImMessage(imMessage, isReply);
                                    }
                                    if (!TextUtils.isEmpty(message.getToast())) {
                                        ToastUtil.showCenter(message.getToast());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }


    /**
     * @param suid
     * @param content         文本内容
     * @param imgMsgId        图片id
     * @param threeReplyImage 图片地址
     * @param audioMsgId      语音id
     * @param threeReplyAudio 语音地址
     * @param audioDuration   语音时长s
     */
    public void sendThreeMsg(final String suid, final String content, final int imgMsgId, final String threeReplyImage, final int audioMsgId, final String threeReplyAudio, final int audioDuration) {
        // One server call covers up to three messages. On success, image, audio and text are each
        // sent only if their source is non-empty. The image waits for Glide and the audio may wait
        // for a download, while the text goes out at once, so they can arrive in a different order
        // from the calls.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendThreeMsg(imgMsgId, audioMsgId, content, suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> data) {
                        if (getActivity() != null) {
                            if (getActivity() instanceof P2PMessageActivity) {
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if (data != null) {
                                SendMessageBean message = data.getData();
                                if (message != null) {
                                    //消息体 亲密度积分提示文案
                                    List<MsgIntegralListBean> integralDescList = message.getIntegralDescList();
                                    if (integralDescList != null && integralDescList.size() > 0) {
                                        for (int i = 0; i < integralDescList.size(); i++) {
                                            MsgIntegralListBean msgIntegralListBean = integralDescList.get(i);
                                            MsgIntegralSPUtils.saveString(getActivity(), msgIntegralListBean.getYxMsgId() + "msg_integral", msgIntegralListBean.getDesc());
                                            //更新消息列表 亲密度数值
                                            messageListPanel.refreshMessageItem(msgIntegralListBean.getYxMsgId());

                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = message.getSendMsgInfo();
                                    if (sendMsgInfo != null) {
                                        //返回的intimate赋值头部
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.setTitleUI(sendMsgInfo.getIntimate());
                                        }
                                        //三条发送
                                        //图片
                                        sendImage(suid, threeReplyImage, sendMsgInfo);
                                        //语音
                                        sendAudio(suid, threeReplyAudio, audioDuration, sendMsgInfo);
                                        //发文字
                                        sendText(suid, content, sendMsgInfo);

                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    //三条图片
    private void sendImage(String suid, String threeReplyImage, SendMsgInfo sendMsgInfo) {
        // An empty image URL skips the image part without affecting audio or text.
        if (!TextUtils.isEmpty(threeReplyImage)) {
            if (getActivity() != null) {

                // Glide resolves the URL to a local file. The message is built only in
                // onResourceReady, and a failed load quietly sends nothing.
                GlideUtil.getInstance().loadFileResult(getActivity(), threeReplyImage, new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // Uses the file's own name as the display name. The image message always
                        // goes to a P2P session with suid.
                        IMMessage message = MessageBuilder.createImageMessage(suid, SessionTypeEnum.P2P, resource, resource.getName());

                        Map<String, Object> map = new HashMap<>();
                        // The image message uses the key "imgMsgId", where imCost uses "msgId", so
                        // receivers can tell which part of the three-part send this is.
                        map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(map);
                        // Fixed placeholder content for the image message.
                        message.setContent("[图片]");
                        sendImMessage(message, 0);
                        // Returning false lets Glide continue delivering the file to its target as
                        // usual.
                        return false;
                    }
                });

            }
        }
    }


    //三条语音
    private void sendAudio(String suid, String threeReplyAudio, int audioDuration, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(threeReplyAudio)) {
            if (getActivity() != null) {
                // Reuses the last downloaded audio stored under "audio_msg_path". If that path is
                // empty or the file is missing, the URL is downloaded instead.
                String audioPath = SPClearUtils.getString(getActivity(), "audio_msg_path");
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists()) {
                        // Renames the file by appending ".aac" to the absolute path. For example,
                        // "/x/a" becomes "/x/a.aac". If the rename fails, the original file is
                        // sent instead, with the same extension map.
                        File newFile = new File(file.getAbsoluteFile() + ".aac");
                        boolean rename = file.renameTo(newFile);
                        if (rename && newFile.exists()) {
                            // The duration argument is in seconds and is converted to
                            // milliseconds. For example, 7 becomes 7000.
                            IMMessage message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, newFile, audioDuration * 1000);

                            Map<String, Object> map = new HashMap<>();
                            map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                            map.put("desc", sendMsgInfo.getDesc());
                            map.put("intimate", sendMsgInfo.getIntimate());
                            map.put("isReply", sendMsgInfo.getIsReply());
                            message.setRemoteExtension(map);
                            message.setContent("[语音消息]");
                            sendImMessage(message, 0);
                        } else {
                            IMMessage message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, audioDuration * 1000);
                            Map<String, Object> map = new HashMap<>();
                            map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                            map.put("desc", sendMsgInfo.getDesc());
                            map.put("intimate", sendMsgInfo.getIntimate());
                            map.put("isReply", sendMsgInfo.getIsReply());
                            message.setRemoteExtension(map);
                            message.setContent("[语音消息]");
                            sendImMessage(message, 0);
                        }

                    } else {
                        downloadAudioFile(suid, threeReplyAudio, audioDuration, sendMsgInfo);
                    }

                } else {
                    downloadAudioFile(suid, threeReplyAudio, audioDuration, sendMsgInfo);
                }

            }

        }
    }

    /**
     * Downloads the audio URL with DownloadUtil. The start, progress and failure callbacks are
     * empty, so a failed download sends nothing and gives no feedback.
     */
    private void downloadAudioFile(String suid, String url, int audioDuration, SendMsgInfo sendMsgInfo) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(url, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(String localPath) {
                if (getActivity() != null) {
                    // The finish callback moves onto the UI thread before touching preferences and
                    // building the message, which keeps the send path on the same thread as the
                    // other sends.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path is saved before the empty check, so an empty result also
                            // overwrites the stored path.
                            SPClearUtils.saveString(getActivity(), "audio_msg_path", localPath);
                            if (!TextUtils.isEmpty(localPath)) {
                                File file = new File(localPath);
                                if (file.exists()) {
                                    File newFile = new File(file.getAbsoluteFile() + ".aac");
                                    boolean rename = file.renameTo(newFile);
                                    if (rename && newFile.exists()) {
                                        // Same rename-or-fallback rule as sendAudio, but the
                                        // message is addressed to suid.
                                        IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, newFile, audioDuration * 1000);

                                        Map<String, Object> map = new HashMap<>();
                                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(map);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message, 0);
                                    } else {
                                        IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file, audioDuration * 1000);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        message.setRemoteExtension(map);
                                        message.setContent("[语音消息]");
                                        sendImMessage(message, 0);
                                    }


                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    //文字
    private void sendText(String suid, String content, SendMsgInfo sendMsgInfo) {
        // An empty text skips the text part. When text is given, the content actually sent is the
        // server's sendMsgInfo.getContent(), not the argument.
        if (!TextUtils.isEmpty(content)) {

            IMMessage imMessage = MessageBuilder.createTextMessage(suid, SessionTypeEnum.P2P, content);
            Map<String, Object> map = new HashMap<>();
            // The text part uses the key "textMsgId", matching the per-part keys of the image and
            // audio messages.
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            imMessage.setRemoteExtension(map);
            imMessage.setContent(sendMsgInfo.getContent());

            sendImMessage(imMessage, 0);
        }
    }

    //重发文本
    private void resendMessage(IMMessage msg) {
        // Repeats the server send for an existing message with reply flag 0 and the same integral,
        // title and toast handling as imCost. The NIM resend then goes straight to MsgService. It
        // skips sendImMessage, so there is no customization check, robot conversion, push config
        // or reply threading.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendMsg(msg.getSessionId(), msg.getMsgType().getValue(), msg.getContent(), 0)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> data) {
                        if (getActivity() != null) {
                            if (getActivity() instanceof P2PMessageActivity) {
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if (data != null) {
                                SendMessageBean message = data.getData();
                                if (message != null) {
                                    //消息体 亲密度积分提示文案
                                    List<MsgIntegralListBean> integralDescList = message.getIntegralDescList();
                                    if (integralDescList != null && integralDescList.size() > 0) {
                                        for (int i = 0; i < integralDescList.size(); i++) {
                                            MsgIntegralListBean msgIntegralListBean = integralDescList.get(i);
                                            MsgIntegralSPUtils.saveString(getActivity(), msgIntegralListBean.getYxMsgId() + "msg_integral", msgIntegralListBean.getDesc());
                                            //更新消息列表 亲密度数值
                                            messageListPanel.refreshMessageItem(msgIntegralListBean.getYxMsgId());

                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = message.getSendMsgInfo();
                                    if (sendMsgInfo != null) {
                                        //返回的intimate赋值头部
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.setTitleUI(sendMsgInfo.getIntimate());
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("msgId", sendMsgInfo.getMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        msg.setRemoteExtension(map);
                                        // Updated only when sendMsgInfo is present. Otherwise the
                                        // message is resent with its old extension and content.
                                        msg.setContent(sendMsgInfo.getContent());


                                    }
                                    if (!TextUtils.isEmpty(message.getToast())) {
                                        ToastUtil.showCenter(message.getToast());
                                    }
                                }
                                // Runs whenever the response body is non-null, even if getData()
                                // returned null. The env is set just before the SDK call, as in
                                // sendImMessage.
                                msg.setEnv(HttpConfig.NIM_ENV);
                                // The second argument marks this as a resend of an existing
                                // message rather than a new one.
                                NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Resend failures go through the same code handling as
                                        // first sends, so the status and dialogs behave the same
                                        // way.
                                        sendFailWithBlackList(code, msg);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }


    /**
     * Stamps the environment, then either sends the message or, if customization rejects it, saves
     * a local success-status tip saying it can't be sent. In both cases the message or tip goes to
     * the list through onMsgSend, and the @-mention state is cleared for the next message.
     */
    private void sendImMessage(IMMessage imMessage, int isReply) {
        imMessage.setEnv(HttpConfig.NIM_ENV);
        IMMessage message;
        // Order matters. Team push is taken from the unconverted content, robot conversion can
        // replace the message object, and push config is applied to whatever object is finally
        // sent.
        if (isAllowSendMessage(imMessage)) {
            appendTeamMemberPush(imMessage);
            // robot mode
            message = changeToRobotMsg(imMessage);
            appendPushConfigAndSend(message, isReply);
        } else {
            message = MessageBuilder.createTipMessage(imMessage.getSessionId(), imMessage.getSessionType());
            message.setContent("该消息无法发送");
            message.setStatus(MsgStatusEnum.success);
            // Saved without notifying observers, which is why onMsgSend below has to add the tip
            // to the list explicitly.
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        }

        messageListPanel.onMsgSend(message);
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    /**
     * Adds push config, then sends the message as a reply if the input panel holds a target, or as
     * a plain message otherwise. Both pass false as the resend flag. Failures go to
     * sendFailWithBlackList.
     */
    private void appendPushConfigAndSend(IMMessage message, int isReply) {
        appendPushConfig(message);

        MsgService service = NIMClient.getService(MsgService.class);
        IMMessage replyMessage = inputPanel.getReplyMessage();
        if (replyMessage == null) {
            service.sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                }

                @Override
                public void onFailed(int code) {
                    sendFailWithBlackList(code, message);
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            service.replyMessage(message, replyMessage, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // After a successful reply, the thread's root message is refreshed by its
                    // client id so its reply count or preview can update.
                    String threadMsg = message.getThreadOption().getThreadMsgIdClient();
                    messageListPanel.refreshMessageItem(threadMsg);
                }

                @Override
                public void onFailed(int code) {
                    sendFailWithBlackList(code, message);
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }

        // Cleared right after dispatch, whatever the outcome, so the reply target applies to one
        // message only.
        inputPanel.resetReplyMessage();
    }

    /**
     * Every branch marks the message failed, writes that status to the SDK store and refreshes the
     * list. The codes only decide the extra UI: a local tip, a top-up dialog or a verification
     * dialog. 20002 and unlisted codes get no extra UI.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        if (code == 7101) {
            // 若被拉黑,只显示自己的消息
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent("消息已发送，但对方拒收");
            tip.setStatus(MsgStatusEnum.fail);
            CustomMessageConfig config = new CustomMessageConfig();
            // The tip is stored with unread counting off, so it never raises the session's unread
            // badge.
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // Unlike the tip in sendImMessage, this one is saved with notify true, so the list can
            // pick it up through the SDK's observers.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        } else if (code == 20002) {
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
        } else if (code == 20003) {
            // 聊币不足
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if (getActivity() != null) {
                new GoldShortageTipDialog(getActivity(), R.style.SelectiveDialog).show();
            }
        } else if (code == 20004) {
            // 未真人认证
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if (getActivity() != null) {
                new RealPeopleAutoDialog(getActivity(), "完成真人认证即可发送消息\n并获得官方真人认证", R.style.SelectiveDialog).show();
            }
        } else if (code == 20005) {
            // 未实名认证
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if (getActivity() != null) {
                new RealNameAutoDialog(getActivity(), "完成实名认证即可发送消息\n并获得官方实名认证", R.style.SelectiveDialog).show();
            }
        } else {
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
        }
    }

    /**
     * ****************** 添加/删除"@" **************************
     */

    private void appendTeamMemberPush(IMMessage message) {
        // Only acts on Team sessions with at least one @-mentioned member. Those accounts are
        // force-pushed the message content, even if they have muted the team.
        if (aitManager == null) {
            return;
        }
        if (sessionType == SessionTypeEnum.Team) {
            List<String> pushList = aitManager.getAitTeamMember();
            if (pushList == null || pushList.isEmpty()) {
                return;
            }

            MemberPushOption pushOption = new MemberPushOption();
            pushOption.setForcePush(true); // 强制推送
            pushOption.setForcePushContent(message.getContent());
            pushOption.setForcePushList(pushList);

            message.setMemberPushOption(pushOption);
        }
    }

    /**
     * Returns the message unchanged when @-mentions are off or it is already a robot message. In a
     * chat with a robot, non-null text is rewritten as a robot message to the peer. Elsewhere,
     * only a message that @-mentions a robot is rewritten, with the @ text stripped from what the
     * robot receives.
     */
    private IMMessage changeToRobotMsg(IMMessage message) {
        if (aitManager == null) {
            return message;
        }
        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }

        final String aitRobot;
        if (isChatWithRobot()) {
            if (message.getMsgType() == MsgTypeEnum.text && message.getContent() != null) {
                // An empty string is replaced by a single space, so "" is sent as " ". A null
                // content never reaches this point.
                String content = message.getContent().equals("") ? " " : message.getContent();
                aitRobot = message.getSessionId(); // 单聊机器人发给机器人
                // Other message types, and text with null content, fall through unchanged even in
                // a robot chat.
                message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(), aitRobot,
                        content, "01", content, null, null);
            }
        } else {
            aitRobot = aitManager.getAitRobot();
            if (TextUtils.isEmpty(aitRobot)) {
                return message; // 不需要转换
            }

            String content = message.getContent();
            // For example, with content "@bot hi" the stripped text would be "hi". If stripping
            // leaves nothing, a single space is used, as in the robot-chat branch.
            String text = aitManager.removeRobotAitString(content, aitRobot);
            text = text.equals("") ? " " : text;

            // The full original content and the stripped text go into separate arguments, so the @
            // text stays in one and the robot gets the other.
            message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(), aitRobot,
                    content, "01", text, null, null);
        }

        return message;
    }

    private boolean isChatWithRobot() {
        // A session counts as a robot chat when the robot provider knows its id. It is checked on
        // every send, not cached.
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null;
    }

    /**
     * ******************** 辅助方法 **********************
     */
    private void appendPushConfig(IMMessage message) {
        // Push customization is optional. With no provider, the message keeps the SDK's default
        // push text and payload.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        // An empty push text leaves the default in place, and a null payload is skipped, so the
        // provider can override either one alone.
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }


    /**
     * ********************** implements ModuleProxy *********************
     */

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message visible when the keyboard or a panel opens and shrinks the
        // list.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press menus on messages are disabled while voice recording is in progress.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // Footer clicks only do something when @-mentions are enabled and the list is in session
        // mode.
        if (aitManager == null) {
            return;
        }
        if (messageListPanel.isSessionMode()) {
            // In this mode the clicked message is expected to carry a RobotAttachment. The robot
            // it came from is @-inserted at the cursor of the input box.
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robot = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robot.getAccount(), robot.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void onReplyMessage(IMMessage msg) {
        // Stored on the input panel until the next send, where appendPushConfigAndSend consumes
        // and clears it.
        inputPanel.setReplyMessage(msg);
    }

    /**
     * Built-in actions come first, in the order image, video, location, followed by any
     * customization actions. The image action is also kept in mImageAction.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(mImageAction = new ImageAction());
        actions.add(new VideoAction());
        actions.add(new LocationAction());
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }


    /**
     * Fetches the topic list and shows it in a dialog. Topics still under review (audit 0) only
     * show a toast. Approved ones are sent through sendMessage, so they take the same server-first
     * path as typed text.
     */
    private void getHotChatTopic() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHotChatTopicList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgHotChatTopicBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgHotChatTopicBean> data) {
                        if (getActivity() != null && data != null) {
                            MsgHotChatTopicBean msgHotChatTopicBean = data.getData();
                            MsgGreetDialog msgGreetDialog = new MsgGreetDialog(getActivity(), msgHotChatTopicBean, R.style.SelectiveDialog);
                            msgGreetDialog.show();
                            msgGreetDialog.setListener(new MsgGreetDialog.OnClickGreetListener() {
                                @Override
                                public void onClickGreetListener(MsgHotChatTopicBean.ListDTO bean) {
                                    if (bean.getAudit() == 0) {
                                        ToastUtil.showCenter("审核中...");
                                    } else {
                                        msgGreetDialog.dismiss();
                                        sendMessage(MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, bean.getContent()));
                                    }
                                }

                                @Override
                                public void onClickAddGreetListener() {
                                    msgGreetDialog.dismiss();
                                    // Closes the dialog before opening the add screen. The list is
                                    // not refreshed when the user returns.
                                    startActivity(new Intent(getActivity(), MsgGreetAddActivity.class));
                                }

                                @Override
                                public void onClickDeleteGreetListener(MsgHotChatTopicBean.ListDTO data1, int position) {
                                    // Deletion is offered only for user topics (isSystem 0) that
                                    // have passed review (audit 1). Other topics ignore the delete
                                    // gesture.
                                    if (data1.getIsSystem() == 0) {
                                        if (data1.getAudit() == 1) {
                                            BaseMessageDialog build = new BaseMessageDialog.Builder(getActivity())
                                                    .setHighLightButton(-1)
                                                    .setHighLightButton(-2)
                                                    .setTitle("确定要删除此话题吗?")
                                                    .setNegative("取消")
                                                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setPositive("确定")
                                                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            msgHomtChatTopicDel(data1.getId(), position, msgGreetDialog);
                                                        }
                                                    })
                                                    .build();
                                            // Taps outside the dialog don't dismiss it, so the
                                            // user must pick cancel or confirm.
                                            build.setCanceledOnTouchOutside(false);
                                            build.show();
                                        }
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    /**
     * On success the row is removed from the adapter at once for instant feedback. The list is
     * then fetched again so the dialog matches the server.
     */
    private void msgHomtChatTopicDel(int id, int position, MsgGreetDialog msgGreetDialog) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHomtChatTopicDel(id)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("删除成功");
                        msgGreetDialog.removeAdapterPosition(position);
                        getHotRefrsh(msgGreetDialog);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Re-fetches the same topic list for an open dialog and passes whatever getData returns, which
     * can be null, straight to setData.
     */
    private void getHotRefrsh(MsgGreetDialog msgGreetDialog) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHotChatTopicList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MsgHotChatTopicBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgHotChatTopicBean> data) {
                        if (data != null) {
                            MsgHotChatTopicBean msgHotChatTopicBean = data.getData();
                            msgGreetDialog.setData(msgHotChatTopicBean);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }


    /**
     * Loads the peer profile. It fills the list header (except for the "huiwan_suid" peer), the
     * system-type icon, the intimacy title and the bottom banner. The banner is hidden when
     * banners are closed app-wide, for the "huiwan_suid" peer, or when the list is empty.
     */
    private void userSimple(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userSimple(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserSimpleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserSimpleBean> data) {
                        if (getActivity() != null && data != null) {
                            UserSimpleBean userSimpleBean = data.getData();
                            if (userSimpleBean != null) {
                                if (!sessionId.equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))) {
                                    messageListPanel.setHeadData(userSimpleBean, suid);
                                }
                                if (userSimpleBean.getSystemType() > 0) {
                                    if (getActivity() instanceof P2PMessageActivity) {
                                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                        p2PMessageActivity.setSystemTypeImg(userSimpleBean.getSystemType());
                                    }
                                }

                                //返回的个人userInfo intimate赋值头部
                                if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && getActivity() instanceof P2PMessageActivity) {
                                    P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                    p2PMessageActivity.setTitleUI(userSimpleBean.getIntimate());
                                }
                                //消息体底部banner
                                if (BaseApplication.getInstance().isCloseP2pBanner() || sessionId.equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))) {
                                    if (getActivity() instanceof P2PMessageActivity) {
                                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                        p2PMessageActivity.setAlwaysBannerHide();
                                    }
                                } else {
                                    List<AdBannerListDTO> bannerList = userSimpleBean.getBannerList();
                                    if (bannerList != null && bannerList.size() > 0) {
                                        if (getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.initBanner(userSimpleBean.getBannerList());
                                        }
                                    } else {
                                        if (getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.setAlwaysBannerHide();
                                        }
                                    }
                                }


                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error code 20008 closes the P2P chat activity before the error toast is
                        // shown.
                        if (e.getCode() == 20008) {
                            ActivityManager.getInstance().finish(P2PMessageActivity.class);
                        }
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventSendGift eventSendGift) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(GiftAnimatorUrlEvent giftAnimatorUrlEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventTextCustomMsg eventTextCustomMsg) {
        NavToBean navToBean = eventTextCustomMsg.getNavToBean();
        // Jumps to the target described by the event's NavToBean, with this fragment's activity as
        // the context.
        NavToUtils.navTo(getActivity(), navToBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventHotTopic eventHotTopic) {
        // Same as tapping the greet button: fetches the topics again and shows a fresh dialog.
        getHotChatTopic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventCall eventCall) {
        int type = eventCall.getType();
        // The event's type is passed through unchanged. In this class, 1 starts a voice call and 2
        // a video call, as in the goVoice and goVideo handlers.
        getCallInfo(sessionId, type);
    }

    /**
     * Fetches the lock state for calling the peer and shows LockVideoVoiceDialog. A locked option
     * shows the intimacy-level tip, an unlocked one requests call info. VIP and beauty-setting
     * rows open their screens, and any other item type follows its navTo string.
     */
    public void getUserVoiceVideoInfo(String otherSuid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getUserVoiceVideoInfo(otherSuid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> data) {
                        if (getActivity() != null && data != null) {
                            VoiceVideoInfoDTO voiceVideoInfoDTO = data.getData();
                            if (voiceVideoInfoDTO != null) {
                                if (mLockVideoVoiceDialog != null) {
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                mLockVideoVoiceDialog.setLockData(voiceVideoInfoDTO);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {

                                    @Override
                                    public void goVideo(int grade) {
                                        // A lock flag of 1 blocks the call and shows the level
                                        // needed instead. Any other value goes ahead with a video
                                        // call (type 2).
                                        if (voiceVideoInfoDTO.getIsVideoLock() == 1) {
                                            LockDialog(grade, "视频");
                                        } else {
                                            getCallInfo(otherSuid, 2);
                                        }
                                    }

                                    @Override
                                    public void goVoice(int grade) {
                                        if (voiceVideoInfoDTO.getIsVoiceLock() == 1) {
                                            LockDialog(grade, "音频");
                                        } else {
                                            getCallInfo(otherSuid, 1);
                                        }
                                    }

                                    @Override
                                    public void goVip(int itemType, String navTo) {
                                        // Item type 4 opens the VIP screen. Type 5 opens beauty
                                        // settings, unless the app reports a video call in
                                        // progress.
                                        if (itemType == 4) {
                                            startActivity(new Intent(getActivity(), VipActivity.class));
                                        } else if (itemType == 5) {
                                            // 进入美颜设置
                                            if (!BaseApplication.getInstance().isVideo()) {
                                                startActivity(new Intent(getActivity(), BeautySettingActivity.class));
                                            } else {
                                                ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                                            }

                                        } else {
                                            NavToUtils.navTo(getActivity(), navTo);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    /**
     * Builds the tip from the level and the call kind. For example, grade 3 with "视频" gives
     * "亲密度达Lv.3解锁视频通话，文字聊和送礼物可提升亲密度". Both buttons only dismiss the dialog.
     */
    public void LockDialog(int lockGrade, String title) {
        if (getActivity() != null) {
            BaseMessageDialog build = new BaseMessageDialog.Builder(getActivity())
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setTitle("温馨提示")
                    .setTitleSize(18)
                    .setMessageColor("#8C93A0")
                    .setMessageSize(14)
                    .setMessage("亲密度达Lv." + lockGrade + "解锁" + title + "通话，文字聊和送礼物可提升亲密度")
                    .setNegative("文字聊")
                    .setNegativeIsBold(false)
                    .setNegativeColor("#8763FF")
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositive("送礼物")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .build();

            build.setCanceledOnTouchOutside(true);
            build.show();
        }

    }

    /**
     * Refuses to start a call while the app reports one already in progress. Otherwise it asks the
     * server for a room and starts the call activity as the caller, copying every CallBean field
     * it needs into intent extras.
     */
    private void getCallInfo(String suid, int type) {
        if (!BaseApplication.getInstance().isVideo()) {

            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .getCallInfo(suid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {
                            if (getActivity() != null && data != null) {
                                CallBean callBean = data.getData();
                                if (callBean != null) {
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", callBean.getSocketUrl());
                                    // Always true here, because calls started from this fragment
                                    // are outgoing. The receiving side enters the call activity
                                    // another way.
                                    intent.putExtra("isCaller", true);
                                    intent.putExtra("roomId", callBean.getRoomId());
                                    intent.putExtra("myAvatar", callBean.getFromAvatar());
                                    intent.putExtra("avatar", callBean.getToAvatar());
                                    intent.putExtra("myNickname", callBean.getFromNickname());
                                    intent.putExtra("nickName", callBean.getToNickname());
                                    intent.putExtra("age", callBean.getToAge());
                                    intent.putExtra("sign", callBean.getToSign());
                                    intent.putExtra("tip", callBean.getTip());
                                    intent.putExtra("price", callBean.getPrice());
                                    intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
                                    intent.putExtra("toUserCode", callBean.getToUserCode());
                                    intent.putExtra("type", callBean.getType());
                                    intent.putExtra("other_suid", callBean.getToSuid());
                                    intent.putExtra("isFree", callBean.getIsFree());
                                    intent.putExtra("freeDuration", callBean.getFreeDuration());
                                    intent.putExtra("connectSocket", callBean.getConnectSocket());
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onApiException(ApiException e) {
                            super.onApiException(e);
                            ToastUtil.showCenter(e.getMsg());
                        }
                    });

        } else {
            ToastUtil.showCenter("你正在通话中，无法拨打");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Android 11 and later need all-files access, which can only be granted on the system settings
     * page. Versions 6 to 10 use the runtime read/write request. Older versions have the
     * permission at install time, so the image flow continues at once.
     */
    private void requestPermission() {
        //写文件权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11
            //判断是否有访问所有文件的权限
            if (Environment.isExternalStorageManager()) {
                writeFile();
            } else {
                //如果没有则请求此权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // The settings result is ignored in onActivityResult, so after granting access the
                // user has to tap the image button again.
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                writeFile();
            }
        } else {
            writeFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state instead of grantResults. It only reacts to this
        // fragment's own request code.
        if (requestCode == REQUEST_CODE) {
            FragmentActivity activity = getActivity();
            // Throws if the fragment has already been detached when the permission result arrives.
            Objects.requireNonNull(activity);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToastLong(getActivity(), "存储权限获取失败");
            } else {
                writeFile();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On Android 11 and later, the settings-page result is kept here. Every other result goes
        // to the @-mention manager and both panels, which handle picker and preview results.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 从所有文件访问权限设置页返回，不做处理
        } else {
            if (aitManager != null) {
                aitManager.onActivityResult(requestCode, resultCode, data);
            }
            inputPanel.onActivityResult(requestCode, resultCode, data);
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * A "msg_send_image_tip" value of 1 in the non-clearing preferences opens the image picker
     * directly. Any other value shows the image-sending tip dialog instead.
     */
    private void writeFile() {
        int isTip = SPNoClearUtils.getInt(getActivity(), "msg_send_image_tip");
        if (isTip == 1) {
            if (mImageAction != null) {
                mImageAction.onClick();
            }
        } else {
            MsgSendImageDialog msgSendImageDialog = new MsgSendImageDialog(getActivity(), R.style.SelectiveDialog);
            msgSendImageDialog.show();
        }
    }
}
