/*
 * Runs a one-to-one chat screen. It builds the message list and input panels from the fragment
 * arguments, listens for incoming messages and read receipts, and sends every outgoing message to
 * the app server before handing it to the IM SDK. The server reply carries an intimacy value,
 * per-message integral descriptions and rewritten content. These update the host activity's title,
 * hide the quick-greet row and change the message before the SDK sends it. Gift, call,
 * greeting-topic and image-permission flows start from input panel callbacks or EventBus events;
 * each runs a network request whose success opens a dialog or activity. Lifecycle order matters:
 * parseIntent runs in onActivityCreated after onCreateView has inflated rootView, and the panels
 * it creates are used afterwards by onResume, onPause, onBackPressed and onDestroy.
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.model.news.MsgIntegralListBean;
import com.gartevia.banxia.model.news.SendGiftBean;
import com.gartevia.banxia.model.news.SendGiftInfoBean;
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
import com.gartevia.banxia.nim.business.session.module.list.MessageListPanelEx;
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
import com.gartevia.banxia.util.giftFloatView.AnimMessage;
import com.gartevia.banxia.util.giftFloatView.FloatGiftViewModel;
import com.gartevia.banxia.util.sp.MsgIntegralSPUtils;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.util.svga.GiftTouchActivity;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.homepage.dialog.GoldShortageTipDialog;
import com.gartevia.banxia.view.my.activity.BeautySettingActivity;
import com.gartevia.banxia.view.my.dialog.LockVideoVoiceDialog;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.news.activity.MsgGreetAddActivity;
import com.gartevia.banxia.view.news.adapter.MsgFastGreetAdapter;
import com.gartevia.banxia.view.news.dialog.GiftDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面
 */
public class MessageFragment extends TFragment implements ModuleProxy {

    // 聊天对象
    protected String sessionId;
    /**
     * Read from the "type" argument in parseIntent; team-only paths such as mention pushes check
     * it, while most sending code here builds P2P messages regardless.
     */
    protected SessionTypeEnum sessionType;
    /**
     * Kept so parseIntent, which runs later in onActivityCreated, can find the bottom layout and
     * pass the same root view to both panels.
     */
    private View rootView;

    // modules
    protected MessageListPanelEx messageListPanel;
    /**
     * Created on the first parseIntent and reloaded with a fresh Container on later calls;
     * onPause, onBackPressed and the ModuleProxy callbacks dereference it without a null check, so
     * they rely on parseIntent having run.
     */
    protected InputPanel inputPanel;

    // 会话定制
    private SessionCustomization customization;

    /**
     * Mirrors the last expanded state reported by the emoji listener; it is only written when the
     * current "user_id" differs from "huiwan_suid" and the host is a P2PMessageActivity.
     */
    public boolean mIsEmojiShow;

    /**
     * Stays null when the UI kit options disable mentions; appendTeamMemberPush, changeToRobotMsg
     * and onItemFooterClick then return early, and the reset calls are guarded.
     */
    protected AitManager aitManager;

    protected static final String TAG = "MessageActivity";

    /**
     * Built lazily by the first showGiftFloatView call and released in onDestroyView.
     */
    FloatGiftViewModel floatGiftViewModel;

    /**
     * Adapter for the horizontal quick-reply chips; it stays null if initView ran without an
     * activity, which is why userSimple checks it before filling it.
     */
    private MsgFastGreetAdapter mMsgFastGreetAdapter;
    private RecyclerView mRv_msg_greet;
    /**
     * Backing list reused across refreshes: userSimple clears and refills it, then hands it to the
     * adapter.
     */
    private List<String> mMsgFastGreetList = new ArrayList<>();
    private View mRl_back;
    private LinearLayout mLl_gift_container;
    /**
     * Holds at most one gift dialog; showGiftDialog dismisses the previous one first, and
     * giftPresent updates this instance's coin balance and gift count.
     */
    private GiftDialog giftDialog;
    /**
     * Reused for successive animation URLs while it is showing; its dismiss listener sets it back
     * to null so the next animation creates and shows a new one.
     */
    private GiftTouchActivity mGiftTouchActivity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the @Subscribe handlers below; the matching unregister is in onDestroy, so
        // events are still delivered between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreate because it needs rootView from onCreateView and an
        // attached activity for the Container and the shared-preference reads.
        parseIntent();
    }

    private LinearLayout ll_msg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        initView(rootView);
        return rootView;
    }
    /**
     * Wires the quick-greet RecyclerView; the list starts empty and is filled later by userSimple
     * once the server returns the quick-reply strings.
     */
    private void initView(View view){
        ll_msg = view.findViewById(R.id.ll_msg);

        mRv_msg_greet = view.findViewById(R.id.rv_msg_greet);
        mLl_gift_container = view.findViewById(R.id.ll_gift_container);

        // Without an activity the RecyclerView gets no layout manager or adapter, and
        // mMsgFastGreetAdapter stays null.
        if(getActivity() != null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRv_msg_greet.setLayoutManager(layoutManager);
            mMsgFastGreetAdapter = new MsgFastGreetAdapter(R.layout.item_msg_fast_greet);
            mRv_msg_greet.setAdapter(mMsgFastGreetAdapter);
            mMsgFastGreetAdapter.setListener(new MsgFastGreetAdapter.OnClickGreetListener() {
                @Override
                public void onClickGreetListener(String s) {
                    // A tapped chip is sent as a P2P text with isQuickReply 1; that flag travels
                    // through imCost so that after a successful SDK send the greet row is hidden.
                    sendMessage(MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, s), 1);
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // While paused the SDK is told that no chat is open; onResume sets this session back as
        // the current one, so the two calls must stay paired.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None); // 退出聊天界面
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list panel resumes before the chatting account is set, matching the reverse order
        // used in onPause.
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType); // 设置当前会话
        if(getActivity()!=null){
            // Volume keys adjust STREAM_MUSIC while this chat is in the foreground.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // messageListPanel is used without a null check, unlike inputPanel and aitManager below,
        // so this relies on parseIntent having created it.
        messageListPanel.onDestroy();
        // Removes the same observer instances that parseIntent registered; false tells the SDK to
        // stop observing.
        registerObservers(false);

        if (inputPanel != null) {
            inputPanel.onDestroy();
        }

        if (aitManager != null) {
            aitManager.reset();
        }
    }

    /**
     * Returns whatever InputPanel.collapse(true) reports, so the host activity can fall back to
     * its own back handling when nothing was collapsed.
     */
    public boolean onBackPressed() {
        return inputPanel.collapse(true);
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /**
     * Reads the "account", "type", "anchor", "from_type" and "customization" arguments, then
     * creates or reloads both panels, starts the user-info request, sets up mentions and robot
     * mode, registers observers and applies the background. It finally opens the gift or call flow
     * requested by from_type.
     */
    private void parseIntent() {
        Bundle bundle = getArguments();
        sessionId = bundle.getString("account");
        sessionType = (SessionTypeEnum) bundle.getSerializable("type");
        IMMessage anchor = (IMMessage) bundle.getSerializable("anchor");
        int fromType = bundle.getInt("from_type");
        customization = (SessionCustomization) bundle.getSerializable("customization");
        // One Container is shared by both panels; it carries the activity, the session and this
        // fragment as the ModuleProxy they call back into.
        Container container = new Container(getActivity(), sessionId, sessionType, this, true);

        if(getActivity() != null){
            String sUid = SPClearUtils.getString(getActivity(), "huiwan_suid");
            // When the chat partner is the stored "huiwan_suid" account, the whole bottom input
            // area is hidden.
            if(sessionId.equals(sUid)){
                LinearLayout messageActivityBottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
                messageActivityBottomLayout.setVisibility(View.GONE);
            }
        }

        // On the first call the list panel is created with the anchor message; later calls only
        // reload it with the new container and anchor.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
            messageListPanel.setOnClickTextResendMessageListener(new MessageListPanelEx.OnClickTextResendMessageListener() {
                @Override
                public void OnClickTextResendMessage(IMMessage message) {
                    // A resend tapped on a text item goes through resendMessage, so the server
                    // charge step is repeated before the SDK resends.
                    resendMessage(message);
                }
            });
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            // getActionList reads customization, which was already assigned from the arguments
            // above, so any custom actions are included.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            inputPanel.setOnClickInputPanel(new InputPanel.OnClickInputPanel() {
                @Override
                public void onClickImage() {
                    // Image picking goes through the storage permission check first; writeFile
                    // then either shows a tip dialog or triggers the ImageAction.
                    if(getActivity() != null){
                        requestPermission();
                    }
                }

                @Override
                public void onClickGift() {
                    // The gift dialog always targets the current sessionId.
                    showGiftDialog(sessionId);
                }

                @Override
                public void onClickVideo() {
                    // The video button fetches voice/video lock information first; the call itself
                    // is only placed from the resulting dialog.
                    getUserVoiceVideoInfo(sessionId);
                }

                @Override
                public void onClickGreet() {
                    // Opens the hot greeting-topic dialog after fetching the topic list from the
                    // server.
                    getHotChatTopic();
                }
            });
            inputPanel.setOnClickEmojiListener(new InputPanel.OnClickEmojiListener() {
                @Override
                public void onClickEmojiListener(boolean b) {
                    if(getActivity() != null){
                        // The toggle below is skipped when the logged-in "user_id" equals
                        // "huiwan_suid".
                        String sUId = SPClearUtils.getString(getActivity(), "user_id");
                        String sAId = SPClearUtils.getString(getActivity(), "huiwan_suid");
                        if (!sUId.equals(sAId)) {
                            if(getActivity() instanceof P2PMessageActivity){
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                mIsEmojiShow = b;
                                // Expanding the emoji panel hides the host's next-message prompt,
                                // three-second reply and banner; collapsing shows all three again.
                                if (b) {    // 展开
                                    //隐藏3秒回复
                                    p2PMessageActivity.setNextMsgHide();
                                    p2PMessageActivity.setThreeReplyHide();
                                    p2PMessageActivity.setBannerHide();
                                }else{  // 收起
                                    //显示3秒回复
                                    p2PMessageActivity.setNextMsgShow();
                                    p2PMessageActivity.setThreeReplyShow();
                                    p2PMessageActivity.setBannerShow();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // On a reload the existing input panel keeps its listeners and only receives the new
            // container and customization.
            inputPanel.reload(container, customization);
        }

        // Requested on every parse; the reply fills the header, intimacy title, system badge,
        // quick replies and banner.
        userSimple(sessionId);

        // Must come after inputPanel exists, because the mention manager attaches itself to the
        // panel as a text watcher and listener.
        initAitManager();

        // 如果是机器人，切换到机器人模式
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);

        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);

        if (customization != null) {
            // Only a non-null customization changes the chat background; otherwise the list panel
            // keeps its default.
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // from_type 2 opens the gift dialog straight away and 3 starts the video/voice flow; any
        // other value, including the default 0 when the argument is absent, opens nothing.
        if (fromType == 2){
            showGiftDialog(sessionId);
        }else if (fromType == 3){  //  视频
            getUserVoiceVideoInfo(sessionId);
        }

    }

    private void initAitManager() {
        // Mentions are enabled only when the UI kit option aitEnable is set; otherwise aitManager
        // stays null.
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (!options.aitEnable) {
            return;
        }
        // aitManager
        aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ?
                sessionId : null, options.aitIMRobot);
        inputPanel.addAitTextWatcher(aitManager);
        // The link is two-way: the manager watches the input text, and the input panel is told
        // when the manager changes the text.
        aitManager.setTextChangeListener(inputPanel);
    }

    /**
     * 是否允许发送消息
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        // Delegates entirely to the session customization; sendImMessage uses the result to choose
        // between a real send and a local tip.
        return customization.isAllowSendMessage(message);
    }

    /**
     * ************************ 观察者 ********************************
     */


    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // The SDK delivers batches; all handling is done in onMessageIncoming.
            onMessageIncoming(messages);
        }
    };

    /**
     * Both observers are added with true and removed with false; the receipt observer depends on
     * shouldHandleReceipt, so that option must read the same at registration and removal.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * 已读回执观察者
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // The receipt contents are not inspected; any receipt batch only makes the list panel
            // refresh its read state.
            messageListPanel.receiveReceipt();
        }
    };

    private void onMessageIncoming(List<IMMessage> messages) {
        // An empty batch returns before anything is appended or any receipt is sent.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }

        // New messages are appended first, then a read receipt is sent, because the chat is on
        // screen.
        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
        if(getActivity() != null){
            // The intimacy display is on by default when "intimacy_hearts_set" was never saved;
            // only the first message's remote extension is read.
            if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true) && messages.size()>0 && sessionId.equals(messages.get(0).getSessionId())){
                Map<String, Object> map = messages.get(0).getRemoteExtension();
                // The "intimate" value arrives in the sender's remote extension; messages without
                // it leave the title unchanged.
                if (map!=null && map.get("intimate")!=null){
                    //获取对方亲密度
                    int Intimate = (int)map.get("intimate");
                    if (getActivity() instanceof P2PMessageActivity){
                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                        p2PMessageActivity.setTitleUI(Intimate);
                    }
                    // At 20 or above the quick-greet row is hidden, e.g. 25 hides it and 19 leaves
                    // it as it was; nothing here shows it again.
                    if (Intimate>=20){
                        mRv_msg_greet.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * ******************** implements ModuleProxy *********************
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        //将消息先交给自己的服务器处理
        if (message!=null) {
            // ModuleProxy send from the input panel: nothing reaches the SDK here. imCost asks the
            // server first and sends only on success, and true is returned before that answer
            // arrives.
            imCost(message.getMsgType().getValue(), message.getSessionId(),0, message);
        }
        return true;
    }

    //发送消息
    public boolean sendMessage(IMMessage message, int isQuickReply) {
        if (message!=null) {
            // Same route as the ModuleProxy send, but it carries the caller's quick-reply flag, 1
            // for a tapped quick-greet chip.
            imCost(message.getMsgType().getValue(), message.getSessionId(),isQuickReply, message);
        }
        return true;
    }

    /**
     * Posts the recipient, the numeric message type, the current content and the quick-reply flag
     * to the server. On success the server's integral descriptions and send info are applied, and
     * the message goes to the SDK only if sendMsgInfo is present. On an API error a toast is shown
     * and the message is never sent.
     */
    private void imCost(int msgType, String toUserCode, int isQuickReply, IMMessage message) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendMsg(toUserCode,msgType, message.getContent() ,isQuickReply)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> result) {
                        if(getActivity() != null){
                            if(getActivity() instanceof P2PMessageActivity){
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                // Any successful send permanently hides the host's three-second
                                // reply prompt.
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if(result!=null){
                                SendMessageBean sendGiftBean = result.getData();
                                if(sendGiftBean!=null){
                                    List<MsgIntegralListBean> integralListBeanList = sendGiftBean.getIntegralDescList();
                                    if(integralListBeanList!=null && integralListBeanList.size()>0){
                                        for (int i = 0; i < integralListBeanList.size(); i++) {
                                            MsgIntegralListBean integralListBean = integralListBeanList.get(i);
                                            // Each description is stored under the SDK message id
                                            // plus "msg_integral", e.g. id "abc" becomes key
                                            // "abcmsg_integral", and that list item is then
                                            // redrawn by id.
                                            MsgIntegralSPUtils.saveString(getActivity() ,integralListBean.getYxMsgId()+"msg_integral",integralListBean.getDesc());
                                            messageListPanel.refreshMessageItem(integralListBean.getYxMsgId());
                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = sendGiftBean.getSendMsgInfo();
                                    if (sendMsgInfo != null){
                                        // The intimacy title and greet-row check run only when the
                                        // intimacy display setting is on, but the message is sent
                                        // either way.
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true)){
                                            //获取自己的亲密度
                                            int Intimate = sendMsgInfo.getIntimate();
                                            if (getActivity() instanceof P2PMessageActivity){
                                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                                                p2PMessageActivity.setTitleUI(Intimate);
                                            }
                                            if (Intimate>=20){
                                                mRv_msg_greet.setVisibility(View.GONE);
                                            }
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("msgId", sendMsgInfo.getMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        // The server's msgId, desc, intimate and isReply replace
                                        // any remote extension the message already had.
                                        message.setRemoteExtension(map);
                                        // The server may rewrite the text, and the content
                                        // actually sent is the server's version rather than what
                                        // was typed.
                                        message.setContent(sendMsgInfo.getContent());
                                        sendImMessage(message, isQuickReply);
                                    }
                                    // The server's toast is shown whether or not sendMsgInfo
                                    // allowed the send.
                                    if(!TextUtils.isEmpty(sendGiftBean.getToast())){
                                        ToastUtil.showCenter(sendGiftBean.getToast());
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
     * Sends a reply that may contain an image, a voice clip and a text. One server call registers
     * all three ids, then each part is built and sent only if its own input is non-empty. The
     * image waits for a Glide load and the audio may wait for a download, so the parts can reach
     * the SDK in a different order than they are started.
     */
    public void sendThreeMsg(String sUser, String threeReplyMsg, int imageId, String threeReplyImageUrl, int audioMsgId, String audioUrlPath, int second){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendThreeMsg(imageId, audioMsgId, threeReplyMsg, sUser)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> result) {
                        if(getActivity() != null){
                            if(getActivity() instanceof P2PMessageActivity){
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if(result!=null){
                                SendMessageBean sendGiftBean = result.getData();
                                if(sendGiftBean!=null){
                                    List<MsgIntegralListBean> integralListBeanList = sendGiftBean.getIntegralDescList();
                                    if(integralListBeanList!=null && integralListBeanList.size()>0){
                                        for (int i = 0; i < integralListBeanList.size(); i++) {
                                            MsgIntegralListBean integralListBean = integralListBeanList.get(i);
                                            MsgIntegralSPUtils.saveString(getActivity() ,integralListBean.getYxMsgId()+"msg_integral",integralListBean.getDesc());
                                            messageListPanel.refreshMessageItem(integralListBean.getYxMsgId());
                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = sendGiftBean.getSendMsgInfo();
                                    if (sendMsgInfo != null){
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true)){
                                            //获取自己的亲密度
                                            int Intimate = sendMsgInfo.getIntimate();
                                            if (getActivity() instanceof P2PMessageActivity){
                                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                                                p2PMessageActivity.setTitleUI(Intimate);
                                            }
                                            if (Intimate>=20){
                                                mRv_msg_greet.setVisibility(View.GONE);
                                            }
                                        }

                                        // All three parts share the same sendMsgInfo, but each
                                        // stores its own id key: imgMsgId, audioMsgId or
                                        // textMsgId.
                                        sendImage(sUser, threeReplyImageUrl, sendMsgInfo);
                                        sendAudio(sUser, audioUrlPath, second, sendMsgInfo);
                                        sendText(sUser, threeReplyMsg, sendMsgInfo);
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

    //发送图片
    private void sendImage(String toSuid, String threeReplyImageUrl, SendMsgInfo sendMsgInfo){
        // An empty URL sends no image, and the method also returns when the fragment has no
        // activity.
        if(!TextUtils.isEmpty(threeReplyImageUrl)){
            if (getActivity()==null){
                return;
            }
            // Glide fetches the URL into a local file; on failure it returns false so Glide
            // handles the error, and no image message is sent.
            GlideUtil.getInstance().loadFileResult(getActivity(), threeReplyImageUrl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // The downloaded file's own name is used as the display name of the image
                    // message.
                    IMMessage message = MessageBuilder.createImageMessage(toSuid, SessionTypeEnum.P2P,  resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    map.put("desc", sendMsgInfo.getDesc());
                    map.put("intimate", sendMsgInfo.getIntimate());
                    map.put("isReply", sendMsgInfo.getIsReply());
                    message.setRemoteExtension(map);
                    // The content is a fixed image placeholder, so the server's content text is
                    // not used for images.
                    message.setContent("[图片]");
                    sendImMessage(message, 0);
                    return false;
                }
            });
        }
    }

    //发送语音
    private void sendAudio(String toSuid, String audioUrlPath, int second,  SendMsgInfo sendMsgInfo){
        // Empty audio paths send nothing; a cached local copy is tried before downloading.
        if(!TextUtils.isEmpty(audioUrlPath)){
            if (getActivity()==null){
                return;
            }
            // "audio_msg_path" holds the path saved by a previous download, which lets repeated
            // replies skip the network.
            String msgPath = SPClearUtils.getString(getActivity(), "audio_msg_path");
            if(!TextUtils.isEmpty(msgPath)){
                File file = new File(msgPath);
                if(file.exists()){
                    // Appending ".aac" gives the SDK a file with an audio extension, e.g. "/x/abc"
                    // becomes "/x/abc.aac".
                    File newFile = new File(file.getAbsoluteFile()+".aac");  // 补上 .aac 后缀
                    boolean  bo = file.renameTo(newFile);
                    // If the rename fails, the original file is sent unchanged. After a successful
                    // rename the saved path no longer exists, so the next call downloads again.
                    if( bo && newFile.exists()){
                        // The duration is passed in milliseconds, e.g. second 5 becomes 5000.
                        IMMessage message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, newFile, second * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(map);
                        message.setContent("[语音消息]");
                        sendImMessage(message, 0);
                    }else{
                        IMMessage message2 = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, second * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        message2.setRemoteExtension(map);
                        message2.setContent("[语音消息]");
                        sendImMessage(message2, 0);
                    }
                }else{
                    // The cached path is set but the file is gone, so the clip is downloaded
                    // again.
                    downloadAudioFile(toSuid, audioUrlPath, second, sendMsgInfo);
                }
            }else{
                // No cached path yet, so the clip is downloaded first.
                downloadAudioFile(toSuid, audioUrlPath, second, sendMsgInfo);
            }
        }
    }

    private void downloadAudioFile(String toSuid, String audioUrlPath, int second, SendMsgInfo sendMsgInfo){
        // The onStart, onProgress and onFailure callbacks are empty, so a failed download sends no
        // audio message and shows no error.
        new DownloadUtil().downloadFile(audioUrlPath, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(final int currentLength) {

            }

            @Override
            public void onFinish(final String path) {
                // If the fragment has detached by the time the download finishes, the clip is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // Preference writes and message sending are moved to the UI thread, like the other
                // sends in this class.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path is saved before the rename, so the cache points at the name
                        // without ".aac".
                        SPClearUtils.saveString(getActivity(), "audio_msg_path", path);
                        if(!TextUtils.isEmpty(path)){
                            File file = new File(path);
                            if(file.exists()){
                                File newFile = new File(file.getAbsoluteFile()+".aac");
                                boolean  bo = file.renameTo(newFile);
                                // Same rename-or-fallback rule as sendAudio; the duration is again
                                // second times 1000 ms.
                                if( bo && newFile.exists()){
                                    IMMessage message = MessageBuilder.createAudioMessage(toSuid, SessionTypeEnum.P2P, newFile, second * 1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    message.setRemoteExtension(map);
                                    message.setContent("[语音消息]");
                                    sendImMessage(message, 0);
                                }else{
                                    IMMessage message2 = MessageBuilder.createAudioMessage(toSuid, SessionTypeEnum.P2P, file, second * 1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    message2.setRemoteExtension(map);
                                    message2.setContent("[语音消息]");
                                    sendImMessage(message2, 0);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });

    }

    //发送文本
    private void sendText(String toSuid, String threeReplyMsg, SendMsgInfo sendMsgInfo){
        // An empty text sends nothing; otherwise the server's content replaces threeReplyMsg as
        // the message body.
        if(!TextUtils.isEmpty(threeReplyMsg)){
            IMMessage message = MessageBuilder.createTextMessage(toSuid, SessionTypeEnum.P2P, threeReplyMsg);
            Map<String, Object> map = new HashMap<>();
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            message.setRemoteExtension(map);
            message.setContent(sendMsgInfo.getContent());
            sendImMessage(message, 0);
        }
    }

    //重新发送(IM)
    private void resendMessage(IMMessage msg){
        // Repeats the server charge with quick-reply flag 0, then resends through the SDK with the
        // resend flag set. Unlike imCost, the SDK resend runs whenever result is non-null, even if
        // data or sendMsgInfo is missing.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendMsg(msg.getSessionId(), msg.getMsgType().getValue(), msg.getContent(),0)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendMessageBean> result) {
                        if(getActivity() != null){
                            if(getActivity() instanceof P2PMessageActivity){
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                // Like a first send, a successful resend permanently hides the
                                // three-second reply prompt.
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }
                            if(result!=null){
                                SendMessageBean sendGiftBean = result.getData();
                                if(sendGiftBean!=null){
                                    List<MsgIntegralListBean> integralListBeanList = sendGiftBean.getIntegralDescList();
                                    if(integralListBeanList!=null && integralListBeanList.size()>0){
                                        for (int i = 0; i < integralListBeanList.size(); i++) {
                                            MsgIntegralListBean integralListBean = integralListBeanList.get(i);
                                            MsgIntegralSPUtils.saveString(getActivity() ,integralListBean.getYxMsgId()+"msg_integral",integralListBean.getDesc());
                                            messageListPanel.refreshMessageItem(integralListBean.getYxMsgId());
                                        }
                                    }
                                    SendMsgInfo sendMsgInfo = sendGiftBean.getSendMsgInfo();
                                    if (sendMsgInfo != null){
                                        if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true)){
                                            //获取自己的亲密度
                                            int Intimate = sendMsgInfo.getIntimate();
                                            if (getActivity() instanceof P2PMessageActivity){
                                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                                                p2PMessageActivity.setTitleUI(Intimate);
                                            }
                                            if (Intimate>=20){
                                                mRv_msg_greet.setVisibility(View.GONE);
                                            }
                                        }

                                        Map<String, Object> map = new HashMap<>();
                                        map.put("msgId", sendMsgInfo.getMsgId());
                                        map.put("desc", sendMsgInfo.getDesc());
                                        map.put("intimate", sendMsgInfo.getIntimate());
                                        map.put("isReply", sendMsgInfo.getIsReply());
                                        // The server's send info replaces the failed message's
                                        // remote extension and content before it is resent.
                                        msg.setRemoteExtension(map);
                                        msg.setContent(sendMsgInfo.getContent());
                                    }
                                    if(!TextUtils.isEmpty(sendGiftBean.getToast())){
                                        ToastUtil.showCenter(sendGiftBean.getToast());
                                    }
                                }

                                // The environment tag is set on every SDK send path; sendImMessage
                                // does the same for new messages.
                                msg.setEnv(HttpConfig.NIM_ENV);
                                // true marks this as a resend of an existing message rather than a
                                // new one.
                                NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Failure codes go through the same handler as first
                                        // sends, so the status and dialogs match.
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
     * Final step before the SDK for every server-approved message. It tags the environment and
     * then either sends the message, possibly converted to a robot message, or saves a local tip
     * saying the message cannot be sent.
     */
    private void sendImMessage(IMMessage msg, int isQuickReply){
        msg.setEnv(HttpConfig.NIM_ENV);
        IMMessage imMessage = msg;
        if (isAllowSendMessage(msg)) {
            // send to server
            appendTeamMemberPush(msg);
            imMessage = changeToRobotMsg(msg);
            appendPushConfigAndSend(imMessage, isQuickReply);
        } else {
            // A blocked message is replaced by a tip saved locally with success status, so the
            // list shows the tip instead of the original.
            imMessage = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            imMessage.setContent("该消息无法发送");
            imMessage.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, false);
        }
        // The list receives whichever message came out of the branch above: the original, its
        // robot version or the tip.
        messageListPanel.onMsgSend(imMessage);

        if (aitManager != null) {
            // Mentions are cleared after each send so the next message starts without them.
            aitManager.reset();
        }
    }

    /**
     * 添加推送配置并发送消息（有回复对象时作为回复发送）
     */
    private void appendPushConfigAndSend(IMMessage msg, int isQuickReply) {
        // Push content and payload are set before either send, because the SDK receives the
        // message in both branches.
        appendPushConfig(msg);
        final MsgService service = NIMClient.getService(MsgService.class);
        // A reply target chosen through onReplyMessage turns this send into a threaded reply.
        IMMessage replyMsg = inputPanel.getReplyMessage();
        if (replyMsg == null) {
            service.sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {

                    // Only a quick-greet send (isQuickReply 1) hides the greet row, and only once
                    // the SDK reports success.
                    if(isQuickReply==1){
                        mRv_msg_greet.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(int code) {
                    sendFailWithBlackList(code, msg);
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } else {
            service.replyMessage(msg, replyMsg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // After a reply succeeds, the thread root is redrawn by its client id so it
                    // can show the new reply.
                    String threadClientId = msg.getThreadOption().getThreadMsgIdClient();
                    messageListPanel.refreshMessageItem(threadClientId);
                }

                @Override
                public void onFailed(int code) {
                    sendFailWithBlackList(code, msg);
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
        // The reply target is cleared straight away, without waiting for either callback, so the
        // next message is a normal send.
        inputPanel.resetReplyMessage();
    }


    /**
     * Every branch marks the message failed, persists that status and refreshes the list; some
     * codes also show a follow-up. 7101 adds a local tip, 20003 shows the gold-shortage dialog,
     * and 20004 and 20005 show the two certification dialogs. 20002 and any other code only mark
     * the message failed.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        if (code == 7101) {
            // 被对方拉入黑名单后，发消息失败，status直接设置成fail，不需要走独立的消息状态通知
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            // 同时，本地插入被对方拒收的tip消息
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent("消息已发送，但对方拒收");
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            // The rejection tip is not counted as unread.
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // The tip is stored locally with notify set to true, so it appears in the list without
            // being sent to anyone.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        } else if (code == 20002){

            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
        }else if (code == 20003){ //金币不足
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if(getActivity() != null){
                // Only shown while the fragment still has an activity; the failed status is
                // recorded either way.
                new GoldShortageTipDialog(getActivity(), R.style.SelectiveDialog).show();
            }
        }else if (code == 20004){ //未完成真人认证
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if(getActivity() != null){
                new RealPeopleAutoDialog(getActivity() ,"完成真人认证即可发送消息\n并获得官方真人认证", R.style.SelectiveDialog).show();
            }
        }else if (code == 20005){
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            if(getActivity() != null){
                new RealNameAutoDialog(getActivity() ,"完成实名认证即可发送消息\n并获得官方实名认证", R.style.SelectiveDialog).show();
            }
        } else {
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
        }
    }

    /**
     * Adds a forced push for mentioned team members, using the message content as the push text;
     * it does nothing without a mention manager, outside Team sessions or when nobody was
     * mentioned.
     */
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }

        if (sessionType == SessionTypeEnum.Team) {
            List<String> aitTeamMember = aitManager.getAitTeamMember();
            if (aitTeamMember != null && !aitTeamMember.isEmpty()) {
                MemberPushOption memberPushOption = new MemberPushOption();
                memberPushOption.setForcePush(true);
                memberPushOption.setForcePushContent(message.getContent());
                memberPushOption.setForcePushList(aitTeamMember);
                message.setMemberPushOption(memberPushOption);
            }
        }
    }

    // check if message need to changed to robot format.
    private IMMessage changeToRobotMsg(IMMessage message) {
        // Without a mention manager, messages are never converted.
        if (aitManager == null) {
            return message;
        }

        // A message that is already a robot message is returned unchanged.
        if (message.getMsgType() == MsgTypeEnum.robot) { // do nothing
            return message;
        }

        IMMessage newMessage = message;

        // In a chat whose partner is a robot, a text message becomes a robot message addressed to
        // the session account. An empty text is sent as a single space, e.g. "" becomes " ".
        if (isChatWithRobot()) {
            if (message.getMsgType() == MsgTypeEnum.text && message.getContent() != null) {
                String text = message.getContent().equals("") ? " " : message.getContent();
                newMessage = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                        message.getSessionId(),
                        text, "01", text, null, null);
            }
        } else {
            // In a normal chat, conversion happens only when a robot was mentioned; that robot's
            // account becomes the target.
            String body = aitManager.getAitRobot();
            if (TextUtils.isEmpty(body)) {
                return message;
            }

            String content = message.getContent();
            // The mention text is removed from the robot's text, while the full content is kept as
            // the message body.
            String text = aitManager.removeRobotAitString(content, body);
            text = text.equals("") ? " " : text;
            newMessage = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                    body, content, "01", text, null, null);

        }
        return newMessage;
    }

    private boolean isChatWithRobot() {
        // Same lookup used by parseIntent to switch the input panel into robot mode.
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null;
    }

    private void appendPushConfig(IMMessage message) {
        // Without a custom push provider the message keeps the SDK's default push settings.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        // An empty push content leaves the default push text in place; a null payload leaves no
        // payload.
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the latest message visible when the keyboard or a panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        // false is passed, unlike onBackPressed which passes true.
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press menus are disabled while a voice recording is in progress.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // Footer clicks only act when mentions are enabled.
        if (aitManager == null) {
            return;
        }
        // In session mode the tapped message's attachment is treated as a RobotAttachment, and
        // that robot is inserted as a mention at the cursor.
        if (messageListPanel.isSessionMode()) {
            RobotAttachment robotAttachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(robotAttachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void onReplyMessage(IMMessage replyMessage) {
        // Stored in the input panel and read by appendPushConfigAndSend on the next send.
        inputPanel.setReplyMessage(replyMessage);
    }

    /**
     * Built once, when parseIntent creates the input panel. The image, video and location actions
     * come first, followed by any customization actions.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        // Kept in a field so writeFile can trigger image picking after the permission checks.
        mImageAction = new ImageAction();
        actions.add(mImageAction);
        actions.add(new VideoAction());
        actions.add(new LocationAction());

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * Replaces any open gift dialog, so repeated calls from events, the input panel and LockDialog
     * never stack dialogs.
     */
    public void showGiftDialog(String toUserCode){
        if(giftDialog!=null){
            giftDialog.dismissAllowingStateLoss();
            giftDialog = null;
        }
        giftDialog = new GiftDialog();
        giftDialog.showMy(getChildFragmentManager(), toUserCode);
        giftDialog.setOnClickSendGiftListener(new GiftDialog.OnClickSendGiftListener() {
            @Override
            public void onClickSendGiftListener(int giftId, int money, int giftNum) {
                // The gift always goes to sessionId, and the money value is not used here.
                giftPresent(giftId, giftNum, sessionId);
            }
        });
    }

    // 全局礼物飘屏
    public void showGiftFloatView(SendGiftInfoBean info){

        // Returns when the container has not been looked up, i.e. before initView ran.
        if(mLl_gift_container == null){
            return;
        }

        // The view model and the visible container are set up once; later gifts only queue more
        // messages.
        if (floatGiftViewModel == null) {
            floatGiftViewModel = new FloatGiftViewModel(getActivity(),mLl_gift_container);
            mLl_gift_container.setVisibility(View.VISIBLE);
        }

        AnimMessage msg = new AnimMessage();
        msg.setFrom_id(info.getFromSuid());
        msg.setName_from(info.getFromNickname());
        msg.setName_to(info.getToNickname());
        msg.setTo_id(info.getToSuid());
        msg.setAvatar_from(info.getFromAvatar());
        msg.setAvatar_to(info.getToAvatar());
        msg.setGift_id(info.getGiftId());
        msg.setGift_cover(info.getIconUrl());
        msg.setGift_count(info.getGiftCount());
        // Each gift becomes one AnimMessage queued on the float view model.
        floatGiftViewModel.addData(msg);

    }

    //送礼物
    public void giftPresent(int giftId, int giftNum, String toUserCode){
        // Sends the gift to the server. On success it updates the dialog's coin balance, plays the
        // animation when a URL is present, adds a floating banner and resets the selected gift
        // count.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .sendGift(giftId, giftNum, toUserCode)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<SendGiftBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SendGiftBean> result) {
                        if(getActivity() != null){
                            if(getActivity() instanceof P2PMessageActivity){
                                P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                // Sending a gift also permanently hides the three-second reply
                                // prompt.
                                p2PMessageActivity.setAlwaysThreeReplyHide();
                            }

                            if(result!=null){

                                SendGiftBean sendGiftBean = result.getData();
                                if(sendGiftBean!=null){

                                    WalletDTO wallet = sendGiftBean.getWallet();
                                    // The coin balance is only updated while a gift dialog exists.
                                    if(wallet!=null && giftDialog!=null){
                                        giftDialog.setCoin(wallet.getGold());
                                    }

                                    SendGiftInfoBean gift = sendGiftBean.getGift();
                                    if(!TextUtils.isEmpty(gift.getAnimationUrl())){


                                        // An already showing animation host is reused, and only
                                        // the URL changes.
                                        if(mGiftTouchActivity==null){
                                            mGiftTouchActivity = new GiftTouchActivity();
                                            mGiftTouchActivity.show(getChildFragmentManager());
                                            mGiftTouchActivity.setOnClickDismissListener(new GiftTouchActivity.OnClickDismissListener() {
                                                @Override
                                                public void onClickDismissListener() {
                                                    try {
                                                        if(mGiftTouchActivity!=null){
                                                            mGiftTouchActivity.dismiss();
                                                            mGiftTouchActivity = null;
                                                        }
                                                    }catch (Exception e){}
                                                }
                                            });
                                        }
                                        // Called for both a new and a reused host, so each gift's
                                        // own animation is played.
                                        mGiftTouchActivity.setUrl(gift.getAnimationUrl());

                                    }

                                   // The floating banner is shown for every gift, with or without
                                   // an animation.
                                   showGiftFloatView(gift);
                                }

                            }

                            // The gift count resets whenever the fragment still has an activity,
                            // even if the reply had no data.
                            if(giftDialog!=null){
                                giftDialog.resetGiftNum();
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
     * Fetches the topic list and opens a MsgGreetDialog. Picking a topic sends it, the add button
     * opens MsgGreetAddActivity, and delete asks for confirmation before calling
     * msgHomtChatTopicDel.
     */
    private void getHotChatTopic(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHotChatTopicList()
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<MsgHotChatTopicBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgHotChatTopicBean> result) {
                        if (getActivity()!=null && result!=null){
                            MsgHotChatTopicBean sendGiftInfoBean = result.getData();
                            MsgGreetDialog msgGreetDialog = new MsgGreetDialog(getActivity() ,sendGiftInfoBean, R.style.SelectiveDialog);
                            msgGreetDialog.show();
                            msgGreetDialog.setListener(new MsgGreetDialog.OnClickGreetListener() {
                                @Override
                                public void onClickGreetListener(MsgHotChatTopicBean.ListDTO s) {
                                    // Audit value 0 means still under review, so only a toast is
                                    // shown and the dialog stays open.
                                    if (s.getAudit() == 0){ //审核中
                                        ToastUtil.showCenter("审核中...");
                                    }else{
                                        msgGreetDialog.dismiss();
                                        // A chosen topic goes through the ModuleProxy sendMessage,
                                        // so it is charged with quick-reply flag 0 and does not
                                        // hide the greet row.
                                        sendMessage(MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, s.getContent()));
                                    }
                                }

                                @Override
                                public void onClickAddGreetListener() {
                                    msgGreetDialog.dismiss();
                                    startActivity(new Intent(getActivity() , MsgGreetAddActivity.class));
                                }

                                @Override
                                public void onClickDeleteGreetListener(MsgHotChatTopicBean.ListDTO listDTO, int position){
                                    // Only topics the user added (isSystem 0) that passed review
                                    // (audit 1) can be deleted; long-pressing others does nothing.
                                    if(listDTO.getIsSystem()==0 && listDTO.getAudit()==1){  //自己添加且已审核通过的话题才能删除
                                        BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                                                .setHighLightButton(-1)
                                                .setHighLightButton(-2)
                                                //标题内容
                                                .setTitle("确定要删除此话题吗?")
                                                .setNegative("取消").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositive("确定").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // The confirm dialog closes before the delete
                                                        // request, and the greet dialog is passed along so
                                                        // it can be updated afterwards.
                                                        msgHomtChatTopicDel(listDTO.getId(), position, msgGreetDialog);
                                                    }
                                                })
                                                .build();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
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

    //删除热聊话题
    private void msgHomtChatTopicDel(int id, int position, MsgGreetDialog msgGreetDialog){
        // On success the row is removed locally first for an immediate update, then the whole list
        // is fetched again to match the server.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHomtChatTopicDel(id)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        ToastUtil.showCenter("删除成功");
                        // position is the index the dialog reported when delete was requested.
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
     * Reloads the topic list into an already open dialog instead of creating a new one.
     */
    private void getHotRefrsh(MsgGreetDialog msgGreetDialog){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .msgHotChatTopicList()
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<MsgHotChatTopicBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgHotChatTopicBean> result) {
                        if (result!=null){
                            msgGreetDialog.setData(result.getData());
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    //访问用户的部分信息
    private void userSimple(String toUid){
        // Loads the partner's summary and applies it to the screen: header data, system badge,
        // intimacy title, quick-reply chips and banner. An API error hides the greet row, and code
        // 20008 also closes the chat activity.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userSimple(toUid)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<UserSimpleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserSimpleBean> result) {
                        if (getActivity()!=null && result!=null){
                            UserSimpleBean msgFirstBean = result.getData();
                            if(msgFirstBean!=null){

                                // The "huiwan_suid" account gets no header data.
                                if(!sessionId.equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))){
                                    messageListPanel.setHeadData(msgFirstBean, toUid);
                                }

                                //系统账号标识
                                int isController = msgFirstBean.getSystemType();
                                // Any positive system type shows the badge; 0 or below leaves it
                                // unset.
                                if (isController>0){
                                    if (getActivity() instanceof P2PMessageActivity){
                                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                                        p2PMessageActivity.setSystemTypeImg(isController);
                                    }
                                }

                                //获取亲密度
                                if (SPClearUtils.getBoolean(getActivity(), "intimacy_hearts_set", true)){
                                    // The initial intimacy comes from this reply; later values
                                    // come from sends and incoming messages.
                                    int Intimate = msgFirstBean.getIntimate();
                                    if (getActivity() instanceof P2PMessageActivity){
                                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity)getActivity();
                                        p2PMessageActivity.setTitleUI(Intimate);
                                    }
                                }

                                //快速回复列表
                                List<String> string = msgFirstBean.getQuickReplayList();
                                // The row is shown only when the reply has quick replies and the
                                // adapter exists; otherwise it is hidden.
                                if(string!=null&&string.size()>0&&mMsgFastGreetAdapter!=null){
                                    mRv_msg_greet.setVisibility(View.VISIBLE);
                                    mMsgFastGreetList.clear();
                                    mMsgFastGreetList.addAll(string);
                                    mMsgFastGreetAdapter.setList(mMsgFastGreetList);
                                }else{
                                    mRv_msg_greet.setVisibility(View.GONE);
                                }

                                // The banner is shown only when it has not been closed app-wide
                                // and the partner is not "huiwan_suid"; an empty banner list also
                                // hides it for good.
                                if (!BaseApplication.getInstance().isCloseP2pBanner() && !sessionId.equals(SPClearUtils.getString(getActivity(), "huiwan_suid"))){
                                    List<AdBannerListDTO> bannerList = msgFirstBean.getBannerList();
                                    if (bannerList!=null && bannerList.size()>0){
                                        if(getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.initBanner(msgFirstBean.getBannerList());
                                        }
                                    }else{
                                        if(getActivity() instanceof P2PMessageActivity) {
                                            P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                            p2PMessageActivity.setAlwaysBannerHide();
                                        }
                                    }
                                }else{
                                    if(getActivity() instanceof P2PMessageActivity) {
                                        P2PMessageActivity p2PMessageActivity = (P2PMessageActivity) getActivity();
                                        p2PMessageActivity.setAlwaysBannerHide();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Code 20008 closes every P2PMessageActivity through ActivityManager, and
                        // the toast still follows.
                        if (e.getCode() == 20008){ //关闭聊天界面
                            ActivityManager.getInstance().finish(P2PMessageActivity.class);
                        }
                        ToastUtil.showCenter(e.getMsg());
                        // Any failure of this request leaves the quick-greet row hidden.
                        mRv_msg_greet.setVisibility(View.GONE);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventSendGift event){
        // Gift requests posted over EventBus open the same dialog as the gift button.
        showGiftDialog(sessionId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventTextCustomMsg event){
        NavToBean navToBean = event.getNavToBean();
        // A tap on a custom text message is routed to NavToUtils with its navigation bean.
        NavToUtils.navTo(getActivity(), navToBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventHotTopic event){
        // Greeting requests from the bus fetch topics exactly like the greet button.
        getHotChatTopic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventCall event){
        int type = event.getType();
        // The event's type is passed straight to getCallInfo, where 1 is used for voice and 2 for
        // video by the lock dialog below.
        getCallInfo(sessionId, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(GiftAnimatorUrlEvent event){
        String fromSuid = event.getFromSuid();
        String url = event.getAnimationUrl();
        // Only animations sent by the current chat partner are played here; the same show-or-reuse
        // rule as giftPresent applies.
        if(sessionId.equals(fromSuid)){

            if(!TextUtils.isEmpty(url)){
                if(mGiftTouchActivity==null){
                    mGiftTouchActivity = new GiftTouchActivity();
                    mGiftTouchActivity.show(getChildFragmentManager());
                    mGiftTouchActivity.setOnClickDismissListener(new GiftTouchActivity.OnClickDismissListener() {
                        @Override
                        public void onClickDismissListener() {
                            try {
                                if(mGiftTouchActivity!=null){
                                    mGiftTouchActivity.dismiss();
                                    mGiftTouchActivity = null;
                                }
                            }catch (Exception e){}
                        }
                    });
                }
                mGiftTouchActivity.setUrl(url);
            }

        }
    }

    /**
     * Holds at most one lock dialog; each new lock-info response replaces the previous dialog.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;
    //视频/音频
    public void getUserVoiceVideoInfo(String toUserCode){
        // Fetches the voice/video lock state for the partner and shows it in a
        // LockVideoVoiceDialog. A locked call opens LockDialog with the required level; an
        // unlocked one calls getCallInfo.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getUserVoiceVideoInfo(toUserCode)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<VoiceVideoInfoDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<VoiceVideoInfoDTO> result) {
                        if(getActivity() != null && result!=null){
                            VoiceVideoInfoDTO dataData = result.getData();
                            if (dataData!=null){
                                // A still open dialog is dismissed before the new one is shown.
                                if(mLockVideoVoiceDialog!=null){
                                    mLockVideoVoiceDialog.dismiss();
                                    mLockVideoVoiceDialog = null;
                                }
                                mLockVideoVoiceDialog = new LockVideoVoiceDialog(getActivity(), R.style.SelectiveDialog);
                                mLockVideoVoiceDialog.show();
                                mLockVideoVoiceDialog.setLockData(dataData);
                                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                                    @Override
                                    public void goVideo(int videoLockGrade) {
                                        // A lock flag of 1 blocks the video call and explains the
                                        // intimacy level needed; any other value places a type 2
                                        // call.
                                        if (dataData.getIsVideoLock()==1){
                                            LockDialog(videoLockGrade,"视频");
                                        }else{
                                            getCallInfo(toUserCode, 2);
                                        }
                                    }

                                    @Override
                                    public void goVoice(int voiceLockGrade) {
                                        // Same rule for voice, which places a type 1 call when not
                                        // locked.
                                        if (dataData.getIsVoiceLock()==1){
                                            LockDialog(voiceLockGrade,"音频");
                                        }else{
                                            getCallInfo(toUserCode, 1);
                                        }
                                    }

                                    @Override
                                    public void goVip(int i, String navToBean) {
                                        // Code 4 opens VipActivity and 5 opens beauty settings
                                        // unless a call is in progress; any other code is passed
                                        // to NavToUtils as a navigation string.
                                        if (i==4){
                                            startActivity(new Intent(getActivity(),VipActivity.class));
                                        }else if(i==5){
                                            if (!BaseApplication.getInstance().isVideo()){
                                                startActivity(new Intent(getActivity(), BeautySettingActivity.class));
                                            }else{
                                                ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                                            }
                                        }else{
                                            NavToUtils.navTo(getActivity(), navToBean);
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
     * Explains an intimacy lock, e.g. closeNum 3 with "视频" reads "亲密度达Lv.3解锁视频通话，文字聊和送礼物可提升亲密度".
     * "文字聊" only closes the dialog, while "送礼物" closes it and opens the gift dialog.
     */
    public void LockDialog(int closeNum,String string) {
        if(getActivity()!=null){
            BaseMessageDialog dialog = new BaseMessageDialog.Builder(getActivity())
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    //标题内容
                    .setTitle("温馨提示")
                    .setTitleSize(18)
                    .setMessageColor("#8C93A0")
                    .setMessageSize(14)
                    .setMessage("亲密度达Lv."+closeNum+"解锁"+string+
                            "通话，文字聊和送礼物可提升亲密度")
                    .setNegative("文字聊").setNegativeIsBold(false).setNegativeColor("#8763FF").setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositive("送礼物").setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showGiftDialog(sessionId);
                        }
                    })
                    .build();
            // Unlike the topic delete confirmation, this dialog closes on an outside touch.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


    //打电话
    private void getCallInfo(String toUid, int type){
        // No call request is made while BaseApplication reports a call in progress; only a toast
        // is shown.
        if(!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class)
                    .getCallInfo(toUid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> result) {
                            if (getActivity() != null && result != null) {
                                CallBean callBean = result.getData();
                                if (callBean != null) {

                                    // Starts the call screen as the caller, passing every field of
                                    // the server's CallBean, including room, socket, price and
                                    // free-duration details.
                                    Intent intent = new Intent(getActivity(), AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", callBean.getSocketUrl());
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
        }else{
            ToastUtil.showCenter("你正在通话中，无法拨打");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the float view model with the view, while the model reference itself stays in
        // the field.
        if(floatGiftViewModel!=null){
            floatGiftViewModel.release();
        }
    }


    /**
     * One code is shared by the settings-page request, the runtime permission request and the
     * result checks below.
     */
    private static int REQUEST_CODE = 0x12;
    private void requestPermission() {
        // From API 30 the app needs all-files access. Without it the system settings page is
        // opened, and returning from it does not pick an image because onActivityResult filters
        // this code.
        if (Build.VERSION.SDK_INT >= 30) {
            //先判断有没有所有文件访问权限
            if (Environment.isExternalStorageManager()) {
                writeFile();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            // From API 23 to 29 read and write storage are runtime permissions, and both must be
            // granted before writeFile.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // 检查读取权限和写入权限是否已经被授予
                int readPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有一项或同时没有被授予，就向用户申请权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                } else {
                    writeFile();
                }
            } else {
                // Below API 23 storage permissions are granted at install time.
                writeFile();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The current permission state is checked again rather than grantResults, so either way of
        // being granted counts.
        if (requestCode == REQUEST_CODE) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                writeFile();
            } else {
                ToastHelper.showToastLong(getActivity(), "存储权限获取失败");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从所有文件访问权限设置页返回时不做转发
        if (requestCode != REQUEST_CODE || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (aitManager != null) {
                aitManager.onActivityResult(requestCode, resultCode, data);
            }
            inputPanel.onActivityResult(requestCode, resultCode, data);
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set in getActionList when the input panel is built.
     */
    private ImageAction mImageAction;
    private void writeFile() {
        // Once "msg_send_image_tip" equals 1 the image action starts directly; until then each
        // attempt shows MsgSendImageDialog instead.
        if (SPNoClearUtils.getInt(getActivity(), "msg_send_image_tip") == 1) {
            if (mImageAction != null) {
                mImageAction.onClick();
            }
        } else {
            new MsgSendImageDialog(getActivity(), R.style.SelectiveDialog).show();
        }
    }
}
