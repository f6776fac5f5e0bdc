/*
 * Runs a one-to-one chat screen on the NetEase IM (NIM) SDK, with message list and input panels
 * that share one Container built from the Intent extras. Outgoing messages go first to the
 * server's sendMsg request; only its success reply, which rewrites the content and remote
 * extension, leads to the actual NIM send. Incoming messages, read receipts, typing notifications
 * and contact changes arrive through SDK observers that are registered during creation and
 * unregistered in onDestroy. An intimacy value from server replies or incoming extensions switches
 * the title between the peer name and an avatar row. The more-menu dialog drives follow, block,
 * report and pay-relation requests.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.UserSimpleBean;
import com.gartevia.banxia.model.mine.BlackAndAttentionBean;
import com.gartevia.banxia.model.news.MsgIntegralRuleBean;
import com.gartevia.banxia.model.news.PayRelationBean;
import com.gartevia.banxia.model.news.SendMessageBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.api.model.contact.ContactChangedObserver;
import com.gartevia.banxia.nim.api.model.main.CustomPushContentProvider;
import com.gartevia.banxia.nim.api.model.main.OnlineStateChangeObserver;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.api.model.session.SessionEventListener;
import com.gartevia.banxia.nim.api.model.user.UserInfoObserver;
import com.gartevia.banxia.nim.business.ait.AitManager;
import com.gartevia.banxia.nim.business.session.actions.BaseAction;
import com.gartevia.banxia.nim.business.session.actions.ImageAction;
import com.gartevia.banxia.nim.business.session.actions.LocationAction;
import com.gartevia.banxia.nim.business.session.actions.VideoAction;
import com.gartevia.banxia.nim.business.session.fragment.MessageFragment;
import com.gartevia.banxia.nim.business.session.module.Container;
import com.gartevia.banxia.nim.business.session.module.ModuleProxy;
import com.gartevia.banxia.nim.business.session.module.input.InputPanel;
import com.gartevia.banxia.nim.business.session.module.list.MessageListPanelEx;
import com.gartevia.banxia.nim.business.uinfo.UserInfoHelper;
import com.gartevia.banxia.nim.common.CommonUtil;
import com.gartevia.banxia.nim.common.ToastHelper;
import com.gartevia.banxia.nim.common.ui.imageview.HeadImageView;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.ReportActivity;
import com.gartevia.banxia.view.news.adapter.MsgFastGreetAdapter;
import com.gartevia.banxia.view.news.dialog.MsgIntegralRuleDialog;
import com.gartevia.banxia.view.news.dialog.MsgMoreDialog;
import com.gartevia.banxia.view.news.dialog.MsgPayRelationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 单聊界面
 */
public class P2PTestActivity extends BaseMessageTestActivity implements View.OnClickListener, ModuleProxy {
    protected static final String TAG = "MessageActivity";
    // 聊天对象
    protected String sessionId; // p2p对方Account或者群id
    /**
     * parseIntent always sets P2P, so the team branch in appendTeamMemberPush does not match for
     * sessions opened there.
     */
    protected SessionTypeEnum sessionType;
    // modules
    protected InputPanel inputPanel;
    /**
     * Created on the first parseIntent and reloaded afterwards; onResume, onPause, onDestroy and
     * the message observers call it directly, so parseIntent must have run first.
     */
    protected MessageListPanelEx messageListPanel;

    /**
     * Every use is null-checked; while it is null, robot conversion, @-member push and robot
     * footer clicks are skipped.
     */
    protected AitManager aitManager;
    // 操作面板选项
    private SessionCustomization customization;
    private HeadImageView mTv_my_avatar, mTv_other_avatar;
    private RecyclerView messageListView;
    private View mRl_back, mRl_message_more, rl_love;
    private TextView mTv_name, mTv_love;
    private RecyclerView mRv_msg_greet;
    private View rootView;
    private MsgFastGreetAdapter mMsgFastGreetAdapter;
    /**
     * True from onResume until onStop (not onPause), so typing notifications still show while the
     * screen is paused but visible.
     */
    private boolean isResume = false;
    /**
     * Built lazily on the first successful status request and reused, together with its item
     * listener, on later opens.
     */
    private MsgMoreDialog mMsgMoreDialog;
    /**
     * Single list instance handed to the greet adapter; userSimple clears and refills it instead
     * of replacing it.
     */
    private List<String> mMsgFastGreetList = new ArrayList<>();

    /**
     * 启动聊天界面
     *
     * @param context
     * @param contactId
     * @param customization
     * @param anchor
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        // The contact id travels under "account", which parseIntent reads back; "anchor" is added
        // only when given, so parseIntent then gets null for it.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PTestActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, Android reuses an existing instance of this screen and
        // finishes any activities above it instead of stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_test_activity;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected MessageFragment fragment() {
        // No MessageFragment is supplied; the panels are built directly on this activity's layout
        // in parseIntent.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must come first because the following calls write into views it looks up;
        // parseIntent sets sessionId and builds the panels before the title is filled.
        super.onCreate(savedInstanceState);
        initView();
        registerObservers(true);
        // The listener is installed globally on NimUIKit, so avatar and intimacy clicks from the
        // message list are routed back to this activity.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Uses the message's session id, which in a P2P chat is the peer's account, so any
                // left-side avatar opens the peer's profile.
                String suid = message.getSessionId();
                if (!TextUtils.isEmpty(suid)) {
                    Intent intent = new Intent(context, MineInfoActivity.class);
                    intent.putExtra("suid", suid);
                    startActivity(intent);
                }
            }

            @Override
            public void onAvatarRightClicked(Context context, IMMessage message) {
                Intent intent = new Intent(context, MineInfoActivity.class);
                // The right-side avatar is the current user, whose id comes from stored
                // preferences under "user_id" rather than from the message.
                intent.putExtra("suid", SPClearUtils.getString(context, "user_id"));
                startActivity(intent);
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }

            @Override
            public void onIntegralClicked() {
                // Tapping the intimacy entry in the list fetches the rule text from the server and
                // shows it in a dialog.
                getIntegralRule();
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }
        });
        parseIntent();
        requestBuddyInfo();
        displayOnlineState();
    }

    /**
     * Wires the title bar, both avatars and the horizontal quick-greet row; the greet adapter
     * starts empty until userSimple fills it.
     */
    private void initView() {
        mRl_back = findViewById(R.id.rl_back);
        mTv_name = findViewById(R.id.tv_name);
        rl_love = findViewById(R.id.rl_love);
        mTv_other_avatar = findViewById(R.id.tv_other_avatar);
        mTv_my_avatar = findViewById(R.id.tv_my_avatar);
        mTv_love = findViewById(R.id.tv_love);
        mRl_message_more = findViewById(R.id.rl_message_more);


        mRl_back.setOnClickListener(this);
        mRl_message_more.setOnClickListener(this);
        mTv_other_avatar.setOnClickListener(this);
        mTv_my_avatar.setOnClickListener(this);
        mRv_msg_greet = findViewById(R.id.rv_msg_greet);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv_msg_greet.setLayoutManager(layoutManager);
        mMsgFastGreetAdapter = new MsgFastGreetAdapter(R.layout.item_msg_fast_greet);
        mRv_msg_greet.setAdapter(mMsgFastGreetAdapter);
        messageListView = findViewById(R.id.messageListView);
    }

    /**
     * Intimacy above zero hides the plain name and shows both avatars with "亲密度" plus the value,
     * e.g. 12 gives "亲密度12"; zero or negative restores the name and hides the row.
     */
    public void setTitleUI(int intimate) {
        if (mTv_name != null && rl_love != null) {
            if (intimate > 0) {
                mTv_name.setVisibility(View.GONE);
                rl_love.setVisibility(View.VISIBLE);
                // The peer avatar is loaded by account through the buddy lookup, while the own
                // avatar uses the URL stored in preferences under "user_avater".
                mTv_other_avatar.loadBuddyAvatar(sessionId);
                mTv_my_avatar.loadAvatar(SPClearUtils.getString(P2PTestActivity.this, "user_avater"));
                mTv_love.setText("亲密度" + intimate);
            } else {
                mTv_name.setVisibility(View.VISIBLE);
                rl_love.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same observers that onCreate and parseIntent registered, passing false
        // so the SDK and NimUIKit drop their references to this activity.
        super.onDestroy();

        registerObservers(false);
        NimUIKit.setSessionListener(null);
        messageListPanel.onDestroy();
        registerObservers2(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen active so showCommandMessage starts handling notifications again.
        isResume = true;
        messageListPanel.onResume();
        // Tells the SDK which session is open so it can treat messages for it as being viewed;
        // onPause resets this to none.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // Routes volume keys to the voice-call stream, matching earpiece playback of voice
        // messages.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);// 默认使用听筒播放
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here rather than in onPause, so notifications are dropped once the screen is no
        // longer visible.
        isResume = false;
    }

    // 请求群/个人信息
    private void requestBuddyInfo() {
        // Title name resolution goes through UserInfoHelper for a P2P session, so alias or
        // nickname rules live there.
        if (mTv_name != null) {
            mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    }

    // 显示用户在线状态
    private void displayOnlineState() {
        // Does nothing unless online state is enabled in the UI kit; otherwise the subtitle is
        // left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().
            getDetailDisplay(this.sessionId);
        setSubTitle(detailContent);
    }

    /**
     * One method both registers and unregisters, so the sets of observers added and removed always
     * match.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        // The online-state listener is tied to the same flag on both calls, keeping register and
        // unregister symmetric.
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver,
                register);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive after onStop are dropped without any queueing.
        if (!isResume) { // 离开界面后不再处理
            return;
        }
        String content = message.getContent();
        try {
            // The content is expected to be a JSON object; fastjson's getIntValue yields 0 when
            // "id" is absent, which falls into the generic branch.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            // Id 1 shows the typing toast; any other id echoes the raw content prefixed with
            // "command: ".
            if (id == 1) {
                //正在输入
                ToastHelper.showToastLong(P2PTestActivity.this, "对方正在输入...");
            } else {
                ToastHelper.showToast(P2PTestActivity.this, "command: " + content);
            }
        } catch (Exception ignored) {

        }
    }

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications from this peer in a P2P session pass; notifications for other
            // chats are dropped.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Refreshes the title only when the changed accounts include the current peer.
            if (!accounts.contains(sessionId)) {
                return;
            }

            requestBuddyInfo();
        }
    };

    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // All four contact callbacks ignore the account list and simply recompute the title,
            // since alias, friend and block changes can all alter the displayed name.
            if (mTv_name != null) {
                mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            if (mTv_name != null) {
                mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {

            if (mTv_name != null) {
                mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            if (mTv_name != null) {
                mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }
    };

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }

            displayOnlineState();
        }
    };

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == mRl_back) {
            finish();
        } else if (v == mRl_message_more) {
            // Fetches block and follow status first, so the more-menu dialog opens only after the
            // server replies.
            getBlackAndAttentionStatus(sessionId);
        } else if (v == mTv_other_avatar) {
            // An empty session id skips navigation, so no profile opens without a peer.
            if (!TextUtils.isEmpty(sessionId)) {
                Intent intent = new Intent(this, MineInfoActivity.class);
                intent.putExtra("suid", sessionId);
                startActivity(intent);
            }
        } else if (v == mTv_my_avatar) {
            Intent intent = new Intent(this, MineInfoActivity.class);
            intent.putExtra("suid", SPClearUtils.getString(this, "user_id"));
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the chatting account here pairs with the set in onResume, so the SDK does not
        // count this session as viewed while paused.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    /**
     * 刷新消息列表
     */
    public void refreshMessageList() {
        // Delegates to the list panel, letting other screens trigger a redraw of the current
        // messages.
        messageListPanel.refreshMessageList();
    }

    private void parseIntent() {
        // The "account" extra must be present; sessionType is fixed to P2P regardless of the
        // extras.
        Bundle bundle = getIntent().getExtras();
        sessionId = bundle.getString("account");
        sessionType = SessionTypeEnum.P2P;
        IMMessage anchor = (IMMessage) bundle.getSerializable("anchor");
        this.customization = (SessionCustomization) bundle.getSerializable("customization");
        // The Container bundles activity, session id, type and this ModuleProxy, and is the shared
        // context both panels are built or reloaded with.
        Container container = new Container(this, sessionId, sessionType, this, true);
        rootView = findViewById(R.id.message_fragment_container);
        // The first call constructs the panels; a later call reloads them with the new container
        // and anchor instead of building new views.
        if (this.messageListPanel == null) {
            this.messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            this.messageListPanel.reload(container, anchor);
        }
        if (inputPanel == null) {
            // The action list is built after customization is read, so custom actions are included
            // in the panel.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            // Gift and call buttons only show a centered toast; greet and image clicks do nothing
            // here.
            inputPanel.setOnClickInputPanel(new InputPanel.OnClickInputPanel() {
                @Override
                public void onClickGift() {
                    ToastUtil.showCenter("礼物");
                }

                @Override
                public void onClickVideo() {
                    ToastUtil.showCenter("通话");
                }

                @Override
                public void onClickGreet() {
                }

                @Override
                public void onClickImage() {
                }
            });
        } else {
            inputPanel.reload(container, customization);
        }
        // Requests peer profile data from the server, which fills the list header, intimacy title
        // and quick-greet row asynchronously.
        userSimple(sessionId);
        // Input switches to robot mode when the peer account is a registered robot.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);

        // Registers incoming-message and receipt observers; onDestroy unregisters them with the
        // same flag.
        registerObservers2(true);

        // A background from customization is applied only when customization was supplied.
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        // Sending is decided entirely by the session customization, which must be set before any
        // message is sent.
        return customization.isAllowSendMessage(message);
    }

    /**
     * ************************ 观察者 **********************
     */

    private void registerObservers2(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        // The receipt observer is added only when receipts are enabled in the kit options; the
        // unregister path checks the same option.
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            // 已读回执
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * ************************ 消息收发 **********************
     */

    Observer<List<IMMessage>> incomingMessageObserver =
        new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                onMessageIncoming(messages);
            }
        };

    private void onMessageIncoming(List<IMMessage> messages) {
        // Null or empty batches are ignored before touching the list panel.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        messageListPanel.onIncomingMessage(messages);
        // Sends a read receipt right after the incoming batch is shown, since this screen is
        // displaying them.
        messageListPanel.sendReceipt();
        if (messages.size() > 0) {
            // Only the first message of a batch is inspected; e.g. a batch of three whose first
            // extension holds "intimate" 12 updates the title to "亲密度12".
            if (sessionId.equals(messages.get(0).getSessionId())
                && messages.get(0).getRemoteExtension() != null && messages.get(0).getRemoteExtension().get("intimate") != null) {
                // Assumes the extension value is an Integer; other numeric types would fail this
                // cast.
                int intimate = (Integer) messages.get(0).getRemoteExtension().get("intimate");
                setTitleUI(intimate);
            }
        }
    }

    // 先经服务端接口处理，成功后再发送云信消息
    @Override
    public boolean sendMessage(IMMessage msg) {
        if (msg != null) {
            // Always returns true immediately; the real SDK send happens later inside imCost's
            // success callback, with isQuickReply 0 for ordinary sends.
            imCost(msg.getMsgType().getValue(), msg.getSessionId(), 0, msg);
        }
        return true;
    }

    /**
     * Same as the one-argument send, but forwards the caller's quick-reply flag to the server
     * request.
     */
    public boolean sendMessage(IMMessage msg, int isQuickReply) {
        if (msg != null) {
            imCost(msg.getMsgType().getValue(), msg.getSessionId(), isQuickReply, msg);
        }
        return true;
    }

    private Observer<List<MessageReceipt>> messageReceiptObserver =
        new Observer<List<MessageReceipt>>() {
            @Override
            public void onEvent(List<MessageReceipt> messageReceipts) {
                // Any batch of receipts just makes the list panel re-read receipt state; the
                // receipt details are not inspected.
                messageListPanel.receiveReceipt();
            }
        };

    private void imCost(int  type, String suid, int isQuickReply,IMMessage message){
        // Posts the target id, numeric message type, text content and quick-reply flag to the
        // server; on failure the message is never sent through NIM.
        RetrofitClient.getHttpServiceHeader(WorkService.class).sendMsg(suid,type,
            message.getContent(),
            isQuickReply)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<SendMessageBean>>() {

                @Override
                public void onSuccess(BaseResult<SendMessageBean> data) {
                    if (data != null) {
                        SendMessageBean sendMessageBean = data.getData();
                        if(sendMessageBean !=null) {
                            SendMsgInfo sendMsgInfo = sendMessageBean.getSendMsgInfo();
                            if(sendMsgInfo !=null){
                                setTitleUI(sendMsgInfo.getIntimate());
                                // Builds a fresh extension map, replacing any existing remote
                                // extension with the server's message id, description and intimacy
                                // value.
                                Map<String, Object> content = new HashMap<>();
                                content.put("msg_id", sendMsgInfo.getMsgId());
                                content.put("msg_desc", sendMsgInfo.getDesc());
                                content.put("intimate", sendMsgInfo.getIntimate());
                                message.setRemoteExtension(content);
                                // The server's returned content replaces the typed text, so peers
                                // receive the server's version.
                                message.setContent(sendMsgInfo.getContent());
                                // Runs only when all nested response objects are non-null; any
                                // null level silently skips the send.
                                sendImMessage(message);
                            }
                        }

                    }
                }

                @Override
                public void onApiException(ApiException e) {
                    super.onApiException(e);
                    // Server errors surface as a centered toast with the server message.
                    ToastUtil.showCenter(e.getMsg());
                }
            });
    }
    private void sendImMessage(IMMessage message) {
        // Stamps the configured NIM environment on every outgoing message before any checks.
        message.setEnv(HttpConfig.NIM_ENV);
        IMMessage msg;
        // Allowed messages get @-member push, possible robot conversion and push config; blocked
        // ones are replaced by a local tip reading "该消息无法发送".
        if (isAllowSendMessage(message)) {
            appendTeamMemberPush(message);
            msg = changeToRobotMsg(message);
            appendPushConfigAndSend(msg);
        } else {
            msg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            msg.setContent("该消息无法发送");
            msg.setStatus(MsgStatusEnum.success);
            // The tip is only saved locally with notify false, so it reaches the screen through
            // onMsgSend below rather than through an observer.
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
        }
        // Either the sent (possibly converted) message or the local tip is appended to the list,
        // and any pending @-mentions are reset.
        messageListPanel.onMsgSend(msg);
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    private void appendPushConfigAndSend(final IMMessage msg) {
        appendPushConfig(msg);
        MsgService service = NIMClient.getService(MsgService.class);
        // A pending reply anchor sends the message as a thread reply; otherwise it goes as a
        // normal message.
        IMMessage replyMsg = inputPanel.getReplyMessage();
        if (replyMsg == null) {
            service.sendMessage(msg, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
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
                    // On reply success, the thread root is found by its client id and redrawn so
                    // its reply count or preview updates.
                    String clientId = msg.getThreadOption().getThreadMsgIdClient();
                    messageListPanel.refreshMessageItem(clientId);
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
        // Clears the reply anchor right after sending, so it applies to this one message only,
        // even if the send later fails.
        inputPanel.resetReplyMessage();
    }

    // 被对方拉黑时，将消息标记为成功并插入提示
    private void sendFailWithBlackList(int code, IMMessage msg) {
        // Only code 7101 is handled; the comment above ties it to being blocked, and any other
        // failure code is left as the SDK reports it.
        if (code == 7101) {
            // Marking the failed message as success hides the resend indicator in the list.
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent(getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            // The inserted tip does not count toward unread totals.
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // Saved with notify true, so observers pick up the tip and it appears below the
            // message.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        // Applies only to team sessions with at least one @-mentioned member; those members get a
        // forced push carrying the message text.
        if (sessionType == SessionTypeEnum.Team) {
            List<String> aitTeamMember = aitManager.getAitTeamMember();
            if (aitTeamMember == null || aitTeamMember.isEmpty()) {
                return;
            }
            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePush(true);
            memberPushOption.setForcePushContent(message.getContent());
            memberPushOption.setForcePushList(aitTeamMember);
            message.setMemberPushOption(memberPushOption);
        }
    }

    /**
     * Returns the original message unchanged when there is no ait manager or it is already a robot
     * message; otherwise it may build a new robot message.
     */
    private IMMessage changeToRobotMsg(IMMessage message) {
        if (aitManager == null) {
            return message;
        }
        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }
        if (isChatWithRobot()) {
            // In a robot chat only non-null text is converted; images and other types pass through
            // unchanged.
            if (message.getMsgType() != MsgTypeEnum.text || message.getContent() == null) {
                return message;
            }
            // An empty text becomes a single space, so the robot message never carries empty
            // content.
            String content = " ";
            if (!message.getContent().equals("")) {
                content = message.getContent();
            }
            return MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                    message.getSessionId(), content, "01", content, null, null);
        } else {
            // Outside a robot chat, conversion happens only when the input contains an @-mentioned
            // robot.
            String robot = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robot)) {
                return message;
            }
            String content = message.getContent();
            // The mention is stripped from the text sent to the robot, while the original text
            // with the mention stays as display content; an empty remainder becomes a space.
            content = aitManager.removeRobotAitString(content, robot);
            if (content.equals("")) {
                content = " ";
            }
            return MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(), robot, message.getContent(), "01", content, null, null);
        }
    }

    private boolean isChatWithRobot() {
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null;
    }

    private void appendPushConfig(IMMessage message) {
        // Without a custom push provider the SDK's default push text and payload stay in place.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        // Only a non-empty content and a non-null payload override the message's push settings, so
        // the provider can change just one of them.
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * **************************** ModuleProxy *********************************
     */

    @Override
    public void onInputPanelExpand() {
        // Scrolls the list to the bottom so the latest messages stay visible above the expanded
        // panel.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        // Collapses the input panel, passing false to InputPanel.collapse.
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press menus are disabled while a voice recording is in progress.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        // In session mode the footer's attachment is treated as a RobotAttachment, and that robot
        // is inserted as a mention at the input cursor.
        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo =
                NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void onReplyMessage(IMMessage anchor) {
        inputPanel.setReplyMessage(anchor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the ait manager, then the input panel, then the list panel, so
        // each can pick out its own request codes.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Holds the image action instance that getActionList adds to the panel.
     */
    private ImageAction mImageAction;

    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        // Default actions are image, video and location in that order; customization actions are
        // appended after them.
        actions.add(mImageAction = new ImageAction());
        actions.add(new VideoAction());
        actions.add(new LocationAction());
        // Custom actions are added only when both customization and its action list exist.
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    //获取对方简要信息（亲密度、快捷回复）
    private void userSimple(String suid) {
        // Fetches the peer's profile summary; the reply feeds the list header, the intimacy title
        // and the quick-greet row.
        RetrofitClient.getHttpServiceHeader(WorkService.class).userSimple(suid)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<UserSimpleBean>>() {

                @Override
                public void onSuccess(BaseResult<UserSimpleBean> data) {
                    if (data != null) {
                        UserSimpleBean userSimpleBean = data.getData();
                        if (userSimpleBean != null) {
                            messageListPanel.setHeadData(userSimpleBean, suid);
                            setTitleUI(userSimpleBean.getIntimate());
                            List<String> quickReplayList = userSimpleBean.getQuickReplayList();
                            // The greet row is shown only for a non-empty list; otherwise it is
                            // hidden.
                            if (quickReplayList != null && quickReplayList.size() > 0
                                && mMsgFastGreetAdapter != null) {
                                mRv_msg_greet.setVisibility(View.VISIBLE);
                                // The shared list is refilled in place, so the adapter keeps
                                // pointing at the same instance.
                                mMsgFastGreetList.clear();
                                mMsgFastGreetList.addAll(quickReplayList);
                                mMsgFastGreetAdapter.setList(mMsgFastGreetList);
                                if (messageListView != null) {
                                    // Scrolls the message list by 48 dp converted to pixels, e.g.
                                    // 144 px at density 3, with a negative value.
                                    messageListView.scrollBy(0, -UIUtil.dip2px(P2PTestActivity.this, 48));
                                }
                            } else {
                                //空状态
                                mRv_msg_greet.setVisibility(View.GONE);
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


    //获取拉黑和关注信息
    private void getBlackAndAttentionStatus(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).getBlackAndAttentionStatus(suid)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<BlackAndAttentionBean>>() {

                @Override
                public void onSuccess(BaseResult<BlackAndAttentionBean> data) {
                    if (data != null) {
                        BlackAndAttentionBean blackAndAttentionBean = data.getData();
                        // The dialog and its listener are created once, and their callbacks
                        // capture this call's suid.
                        if (mMsgMoreDialog == null) {
                            mMsgMoreDialog = new MsgMoreDialog(P2PTestActivity.this, R.style.SelectiveDialog);
                            mMsgMoreDialog.setOnItemOnclick(new MsgMoreDialog.OnItemOnclick() {
                                @Override
                                public void onFocus(int type) {
                                    //0取消关注 1关注
                                    attentionSet(suid, type == 1 ? 0 : 1);
                                }

                                @Override
                                public void onPullBlack(int type) {
                                    //0取消拉黑 1拉黑
                                    userSetBlock(suid, type == 1 ? 0 : 1);
                                }

                                @Override
                                public void onReport() {
                                    // Reporting needs a stored phone number; without one, a prompt
                                    // offers cancel or binding a phone.
                                    if (!TextUtils.isEmpty(SPClearUtils.getString(P2PTestActivity.this, "user_phone"))) {
                                        Intent intent = new Intent(P2PTestActivity.this, ReportActivity.class);
                                        intent.putExtra("suid", suid);
                                        startActivity(intent);
                                    } else {
                                        BaseMessageDialog baseDialog = new BaseMessageDialog.Builder(P2PTestActivity.this)
                                            .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                            .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                            .setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～")
                                            .setTitleSize(15)
                                            .setTitle(
                                                "为方便举报核实，" + '\n' + "请留下您的手机号码，如有必要，官方客服将与您联系。")
                                            .setMessageColor("#8C93A0")
                                            .setNegative("取消").setNegativeIsBold(false)
                                            .setNegativeButtonListener(
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                            .setPositive("绑定手机号").setPositiveButtonListener(
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(P2PTestActivity.this, BindPhoneActivity.class);
                                                        intent.putExtra("suid", suid);
                                                        // The bind-phone screen gets the peer id and an
                                                        // empty "regToken".
                                                        intent.putExtra("regToken", "");
                                                        startActivity(intent);
                                                    }
                                                })
                                            .build();
                                        // The phone prompt can only be closed through its buttons,
                                        // not by tapping outside.
                                        baseDialog.setCanceledOnTouchOutside(false);
                                        baseDialog.show();
                                    }
                                }

                                @Override
                                public void onSetAlias() {

                                }

                                @Override
                                public void onShowWeChat() {

                                }

                                @Override
                                public void onPayRelation() {
                                    getPayRelation(suid);
                                }
                            });
                        }
                        // The dialog is shown before the status texts are applied, refreshing its
                        // block and follow labels on every open.
                        mMsgMoreDialog.show();
                        mMsgMoreDialog.setTxtBlack(blackAndAttentionBean.getIsBlock());
                        mMsgMoreDialog.setTxtFocus(blackAndAttentionBean.getIsAttention());
                    }
                }

                @Override
                public void onApiException(ApiException e) {
                    super.onApiException(e);
                    ToastUtil.showCenter(e.getMsg());
                }
            });
    }

    //设置是否拉黑对方
    private void userSetBlock(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userSetBlock(suid, type)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<Object>>() {
                @Override
                public void onSuccess(BaseResult<Object> data) {
                    // The success toast is chosen from the requested type, not from the server
                    // reply.
                    if (type == 1) {
                        ToastUtil.showCenter("拉黑成功");
                    } else {
                        ToastUtil.showCenter("取消拉黑成功");
                    }
                }

                @Override
                public void onApiException(ApiException e) {
                    super.onApiException(e);
                    ToastUtil.showCenter(e.getMsg());
                }
            });

    }

    //设置是否关注对方
    private void attentionSet(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).attentionSet(suid, type)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<Object>>() {
                @Override
                public void onSuccess(BaseResult<Object> data) {
                    // As with blocking, the requested type picks the toast text.
                    if (type == 1) {
                        ToastUtil.showCenter("关注成功");
                    } else {
                        ToastUtil.showCenter("取消关注成功");
                    }
                }

                @Override
                public void onApiException(ApiException e) {
                    super.onApiException(e);
                    // Errors with code 20006 produce no toast; every other error shows the server
                    // message.
                    if (e.getCode() != 20006) {
                        ToastUtil.showCenter(e.getMsg());
                    }
                }
            });

    }

    // 获取支付关系
    private void getPayRelation(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).getPayRelation(suid)
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<PayRelationBean>>() {
                @Override
                public void onSuccess(BaseResult<PayRelationBean> data) {
                    if (data != null) {
                        PayRelationBean payRelationBean = data.getData();
                        // Shows a new dialog on each success with the pay-relation description
                        // from the reply.
                        MsgPayRelationDialog msgPayRelationDialog = new MsgPayRelationDialog(P2PTestActivity.this, payRelationBean.getPayRelationDesc(), R.style.SelectiveDialog);
                        msgPayRelationDialog.show();
                    }
                }

                @Override
                public void onApiException(ApiException e) {
                    super.onApiException(e);
                    ToastUtil.showCenter(e.getMsg());
                }
            });

    }

    //亲密度说明
    public void getIntegralRule() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgIntegralRule()
            .compose(RxNetUtils.kkNetTransformerLoading(this, false))
            .subscribe(new RxCallback<BaseResult<MsgIntegralRuleBean>>() {

                @Override
                public void onSuccess(BaseResult<MsgIntegralRuleBean> data) {
                    if (data != null) {
                        MsgIntegralRuleBean msgIntegralRuleData = data.getData();
                        if (msgIntegralRuleData != null) {
                            String desc = msgIntegralRuleData.getDesc();
                            String title = msgIntegralRuleData.getTitle();
                            // An empty description shows no dialog at all; the title may still be
                            // empty.
                            if (TextUtils.isEmpty(desc)) {
                                return;
                            }
                            MsgIntegralRuleDialog msgIntegralRuleDialog = new MsgIntegralRuleDialog(P2PTestActivity.this, desc, title, R.style.SelectiveDialog);
                            msgIntegralRuleDialog.show();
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


}
