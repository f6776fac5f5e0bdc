/*
 * Runs a one-to-one chat screen around a MessageFragment and layers several overlays on top of it:
 * an intimacy header, a "next unread chat" button, a quick-reply card, an ad banner and a
 * device-type badge. onCreate builds the views, fills the title and background from cached user
 * info, registers IM and UI-kit observers (unregistered in onDestroy) and installs a session
 * listener for avatar and intimacy clicks. The overlays share integer flags (mIsQuickReply,
 * mIsBannerShow) and the mRecentContacts list, which decide whether keyboard changes and the
 * public show/hide methods may bring each overlay back. Server calls go through WorkService with
 * RxCallback and update the views or open dialogs in their success and error callbacks.
 */
package com.gartevia.banxia.nim.business.session.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.event.MainMsgListEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.AdBannerListDTO;
import com.gartevia.banxia.model.mine.BlackAndAttentionBean;
import com.gartevia.banxia.model.news.MsgIntegralRuleBean;
import com.gartevia.banxia.model.news.MsgQuickReplayBean;
import com.gartevia.banxia.model.news.PayRelationBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.api.model.contact.ContactChangedObserver;
import com.gartevia.banxia.nim.api.model.main.OnlineStateChangeObserver;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.api.model.session.SessionEventListener;
import com.gartevia.banxia.nim.api.model.user.UserInfoObserver;
import com.gartevia.banxia.nim.business.session.fragment.MessageFragment;
import com.gartevia.banxia.nim.business.uinfo.UserInfoHelper;
import com.gartevia.banxia.nim.common.ui.imageview.HeadImageView;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.SoftKeyBoardListener;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.ReportActivity;
import com.gartevia.banxia.view.my.dialog.MineSetAliasDialog;
import com.gartevia.banxia.view.my.set.EditWxCodeActivity;
import com.gartevia.banxia.view.news.activity.IntimateListActivity;
import com.gartevia.banxia.view.news.activity.MsgSendTemplateActivity;
import com.gartevia.banxia.view.news.dialog.MsgIntegralRuleDialog;
import com.gartevia.banxia.view.news.dialog.MsgMoreDialog;
import com.gartevia.banxia.view.news.dialog.MsgPayRelationDialog;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity implements View.OnClickListener {

    /**
     * Set true in onResume and false in onStop; showCommandMessage returns early while it is
     * false.
     */
    private boolean isResume = false;

    private int sendTimeInterval = 1000;

    /**
     * Opens the chat for contactId. Any running P2PMessageActivity is finished through
     * ActivityManager first, so only one instance of this screen stays in the stack. The anchor
     * extra is added only when non-null; "account" and "customization" are always written.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        ActivityManager.getInstance().finish(P2PMessageActivity.class);
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        // CLEAR_TOP together with SINGLE_TOP removes activities above an existing instance and
        // reuses it rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private RelativeLayout mRl_nim_msg;
    private ImageView mIv_background;
    private View mRl_back, mRl_message_more, mRl_next_bg;
    private View mView_back;
    private TextView mTv_name;//昵称
    private View rl_love;
    private HeadImageView mTv_other_avatar;//头像
    private HeadImageView mTv_my_avatar;//我的头像
    private TextView mTv_love;//亲密度
    private RoundedImageView mRi_system_bg;
    private ImageView mIv_system_img;
    private RelativeLayout mRl_next_msg;
    private TextView mTv_next_msg;
    private RelativeLayout mRl_three_reply, mRl_no_reply_data, mRl_three_reply_data;
    private TextView mTv_three_reply_send, mTv_three_reply_content;
    private RoundedImageView mIv_three_reply;
    private LinearLayout mLl_voice_play;
    private LinearLayout mMessage_fragment_container;
    private ImageView mIv_back;
    private MsgMoreDialog mMsgMoreDialog;

    private BlackAndAttentionBean mBlackAndAttentionBean;
    private MineSetAliasDialog mMineSetAliasDialog;
    /**
     * Created in fragment(); the keyboard listener reads its emoji state and the quick-reply send
     * button calls it, so both check it for null.
     */
    private MessageFragment mFragment;
    /**
     * Holds only contacts with unread messages after the exclusions in getRecentUnread. Non-empty
     * means the "next chat" button may be shown; index 0 is the chat that button opens.
     */
    private List<RecentContact> mRecentContacts = new ArrayList<>();
    /**
     * Quick-reply content and media ids, URLs and duration; they are filled only when the server
     * reports status 2 and are handed to MessageFragment.sendThreeMsg.
     */
    private String mThreeReplyContent;
    private int mImageId;
    private String mThreeReplyImageUrl;
    private int mAudioId;
    private String mThreeReplyAudioUrl;
    private int mAudioDuration;
    /**
     * Read from the "from_type" extra and defaults to 0. The next-chat click passes 1, which hides
     * the next-message text in initView.
     */
    private int mFromType;
    /**
     * Copied from the server's isQuickReply. Only the value 1 lets setThreeReplyShow and keyboard
     * hiding make the quick-reply card visible again; setAlwaysThreeReplyHide and a successful
     * send reset it to 0.
     */
    private int mIsQuickReply;
    /**
     * Server status of the quick-reply template. 0 shows the setup state, 1 shows a preview with
     * no send action, and 2 stores the content so the send button can use it.
     */
    private int mThreeReplyStatus;

    /**
     * Becomes 1 in initBanner and is reset to 0 by setAlwaysBannerHide. Only while it is 1 do
     * setBannerShow and keyboard hiding restore the banner.
     */
    private int mIsBannerShow;
    private RelativeLayout mRl_p2p_banner, mRl_close_banner;
    private Banner mP2p_message_banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView and requestBuddyInfo read sessionId and views by id, so they run only after the
        // base class has finished its onCreate.
        super.onCreate(savedInstanceState);

        initView();
        requestBuddyInfo();
        displayOnlineState();
        // Registration is reversed by registerObservers(false) in onDestroy with the same set of
        // observers.
        registerObservers(true);

        // Replaces the UI kit's global session listener so avatar and intimacy taps inside the
        // message list are routed to this activity.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                String sessionId = message.getSessionId();
                // Opens the sender's profile, except when the session is the one stored under
                // "huiwan_suid"; that session never opens a profile.
                if (!TextUtils.isEmpty(sessionId) && !sessionId.equals(SPClearUtils.getString(P2PMessageActivity.this, "huiwan_suid"))) {
                    Intent intent = new Intent(context, MineInfoActivity.class);
                    intent.putExtra("suid", sessionId);
                    startActivity(intent);
                }
            }

            @Override
            public void onAvatarRightClicked(Context context, IMMessage message) {
                //我的头像点击事件
                Intent intent = new Intent(context, MineInfoActivity.class);
                // The right-hand avatar belongs to the local user, so the profile opened uses the
                // stored "user_id" rather than the session id.
                intent.putExtra("suid", SPClearUtils.getString(context, "user_id"));
                startActivity(intent);
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onIntegralClicked() {
                //亲密度说明
                getIntegralRule();
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        });

        // Posts a MainMsgListEvent with a null payload on EventBus each time this screen is
        // created.
        EventBus.getDefault().post(new MainMsgListEvent(null));
    }

    private void initView() {
        // The value is absent for normal entries, so it falls back to 0 and the next-message text
        // stays visible.
        mFromType = getIntent().getIntExtra("from_type", 0);

        mRl_nim_msg = findViewById(R.id.rl_nim_msg);
        mIv_background = findViewById(R.id.iv_background);
        mView_back = findView(R.id.view_back);

        mRl_back = findViewById(R.id.rl_back);
        mTv_name = findViewById(R.id.tv_name);
        rl_love = findViewById(R.id.rl_love);
        mTv_other_avatar = findViewById(R.id.tv_other_avatar);
        mTv_my_avatar = findViewById(R.id.tv_my_avatar);
        mTv_love = findViewById(R.id.tv_love);
        mRl_message_more = findViewById(R.id.rl_message_more);
        mRi_system_bg = findViewById(R.id.ri_system_bg);
        mIv_system_img = findViewById(R.id.iv_system_img);
        mRl_next_msg = findViewById(R.id.rl_next_msg);
        mRl_next_bg = findViewById(R.id.rl_next_bg);
        mTv_next_msg = findViewById(R.id.tv_next_msg);
        mRl_three_reply = findViewById(R.id.rl_three_reply);
        mRl_no_reply_data = findViewById(R.id.rl_no_reply_data);
        mRl_three_reply_data = findViewById(R.id.rl_three_reply_data);
        mTv_three_reply_send = findViewById(R.id.tv_three_reply_send);
        mIv_three_reply = findViewById(R.id.iv_three_reply);
        mTv_three_reply_content = findViewById(R.id.tv_three_reply_content);
        mLl_voice_play = findViewById(R.id.ll_voice_play);
        mRl_p2p_banner = findViewById(R.id.rl_p2p_banner);
        mP2p_message_banner = findViewById(R.id.p2p_message_banner);
        mRl_close_banner = findViewById(R.id.rl_close_banner);

        mRl_back.setOnClickListener(this);
        mRl_message_more.setOnClickListener(this);
        mTv_other_avatar.setOnClickListener(this);
        mTv_my_avatar.setOnClickListener(this);
        rl_love.setOnClickListener(this);
        mRl_next_bg.setOnClickListener(this);
        mRl_three_reply.setOnClickListener(this);
        mTv_three_reply_send.setOnClickListener(this);
        mRl_close_banner.setOnClickListener(this);
        // Screens reached through the next-chat button arrive with from_type 1 and hide the
        // next-message text.
        if (mFromType == 1) {
            mTv_next_msg.setVisibility(View.GONE);
        }

        mMessage_fragment_container = findViewById(R.id.message_fragment_container);
        mIv_back = findViewById(R.id.iv_back);

        // Everything in this block (keyboard handling and the unread lookup) is skipped for the
        // "huiwan_suid" session. The "account" extra must be present here, as start and the
        // next-chat click both supply it.
        if (!getIntent().getStringExtra("account").equals(SPClearUtils.getString(P2PMessageActivity.this, "huiwan_suid"))) {
            //设置监听键盘状态
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    if (mIsQuickReply == 1) {
                        mRl_three_reply.setVisibility(View.GONE);
                    }
                    if (mRecentContacts != null && mRecentContacts.size() > 0) {
                        mRl_next_msg.setVisibility(View.GONE);
                    }
                    if (mIsBannerShow == 1) {
                        mRl_p2p_banner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                    // Overlays come back only when the emoji panel is closed. If the keyboard
                    // closed because the emoji panel opened, they stay hidden. Each overlay
                    // returns only if its own flag still allows it.
                    if (mFragment != null && !mFragment.mIsEmojiShow) {
                        if (mIsQuickReply == 1) {
                            mRl_three_reply.setVisibility(View.VISIBLE);
                        }
                        if (mRecentContacts != null && mRecentContacts.size() > 0) {
                            mRl_next_msg.setVisibility(View.VISIBLE);
                        }
                        if (mIsBannerShow == 1) {
                            mRl_p2p_banner.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // The Handler is bound to the main thread's looper because initView runs from
            // onCreate. The recent-contact query starts 250 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecentUnread();
                }
            }, 250);
        }

        // Quick replies are fetched only when the stored "user_gender" is 2 and the chat is not
        // the "huiwan_suid" session. In every other case the card is hidden at once.
        if (SPClearUtils.getInt(this, "user_gender") == 2 && !sessionId.equals(SPClearUtils.getString(this, "huiwan_suid"))) {
            getQuickReply(sessionId);
        } else {
            mRl_three_reply.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the banner as allowed (mIsBannerShow = 1) and shows it. Every item loads its image
     * through GlideUtil, and a tap passes the item's navTo value to NavToUtils.
     */
    public void initBanner(List<AdBannerListDTO> data) {
        mIsBannerShow = 1;
        mRl_p2p_banner.setVisibility(View.VISIBLE);
        // Binding the banner to this activity's lifecycle lets it follow the screen's start and
        // stop without extra calls here.
        mP2p_message_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(this))
                .setIndicatorHeight(UIUtil.dip2px(this, 6))
                .setIndicatorGravity(1)
                .setIndicatorNormalColor(getResources().getColor(R.color.white))
                .setIndicatorSelectedColor(getResources().getColor(R.color.white_50))
                .setAdapter(new BannerImageAdapter<AdBannerListDTO>(data) {
                    @Override
                    public void onBindView(BannerImageHolder holder, AdBannerListDTO data, int position, int size) {
                        GlideUtil.getInstance().loadImage(data.getImageUrl(), holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            NavToUtils.navTo(P2PMessageActivity.this, data.getNavTo());
                        });
                    }
                });
    }

    /**
     * Shows the banner again only when it is still allowed. A banner closed with
     * setAlwaysBannerHide stays hidden.
     */
    public void setBannerShow() {
        if (mIsBannerShow == 1) {
            if (mRl_p2p_banner != null) {
                mRl_p2p_banner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the banner for now without clearing mIsBannerShow, so setBannerShow or keyboard hiding
     * can restore it.
     */
    public void setBannerHide() {
        if (mRl_p2p_banner != null) {
            mRl_p2p_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the banner for good on this screen by clearing mIsBannerShow. The close button calls
     * this after setting the application-wide close flag.
     */
    public void setAlwaysBannerHide() {
        if (mRl_p2p_banner != null) {
            mRl_p2p_banner.setVisibility(View.GONE);
            mIsBannerShow = 0;
        }
    }

    /**
     * 查询最近联系人列表
     */
    private void getRecentUnread() {
        // Queries recent contacts asynchronously. The callback rebuilds mRecentContacts and
        // repositions the banner.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // The list is cleared and rebuilt only on code 200 with a non-empty
                        // result. On any failure or an empty result, the previous list and layout
                        // stay as they are.
                        if (code == 200 && recents != null && recents.size() > 0) {
                            mRecentContacts.clear();
                            for (RecentContact contact : recents) {
                                // A contact is kept only if it has unread messages and its id
                                // differs from the ids stored under "who_see_suid", "huiwan_suid",
                                // "user_id" and "un_read_suid". The last key falls back to
                                // HttpConfig.UN_REPLAY_UID when it is not stored.
                                if (contact.getUnreadCount() > 0 && !contact.getContactId().equals(SPClearUtils.getString(P2PMessageActivity.this, "who_see_suid"))
                                        && !contact.getContactId().equals(SPClearUtils.getString(P2PMessageActivity.this, "huiwan_suid"))
                                        && !contact.getContactId().equals(SPClearUtils.getString(P2PMessageActivity.this, "user_id"))
                                        && !contact.getContactId().equals(SPClearUtils.getString(P2PMessageActivity.this, "un_read_suid", HttpConfig.UN_REPLAY_UID))) {
                                    mRecentContacts.add(contact);
                                }
                            }

                            if (mRecentContacts != null && mRecentContacts.size() > 0) {
                                mRl_next_msg.setVisibility(View.VISIBLE);
                                // Anchors the banner dp_78 wide to the bottom-right corner with a
                                // dp_16 right margin. The bottom margin is dp_200 while the
                                // next-chat button shows and dp_160 when it does not, which keeps
                                // the banner clear of that button.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_78), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_16), (int) getResources().getDimension(R.dimen.dp_200));
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                mRl_p2p_banner.setLayoutParams(lp);
                            } else {
                                mRl_next_msg.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_78), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_16), (int) getResources().getDimension(R.dimen.dp_160));
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                mRl_p2p_banner.setLayoutParams(lp);
                            }
                        }
                    }
                });
    }

    /**
     * Switches the header between the plain name and the intimacy row. For example, iLevel 3 on a
     * normal chat hides the name, loads both avatars and shows "亲密度3". A level of 0 or below, or
     * the "huiwan_suid" or "who_see_suid" sessions, keep the plain name.
     */
    public void setTitleUI(int iLevel) {
        // Returns without change if called before initView has bound the views.
        if (mTv_name == null || rl_love == null) {
            return;
        }
        if (!sessionId.equals(SPClearUtils.getString(this, "huiwan_suid")) && !sessionId.equals(SPClearUtils.getString(this, "who_see_suid"))) {
            if (iLevel > 0) {
                mTv_name.setVisibility(View.GONE);
                rl_love.setVisibility(View.VISIBLE);

                mTv_other_avatar.loadBuddyAvatar(sessionId);
                mTv_my_avatar.loadAvatar(SPClearUtils.getString(P2PMessageActivity.this, "user_avater"));
                String suiji = "亲密度" + iLevel;
                mTv_love.setText(suiji);
            } else {
                mTv_name.setVisibility(View.VISIBLE);
                rl_love.setVisibility(View.GONE);
            }
        } else {
            mTv_name.setVisibility(View.VISIBLE);
            rl_love.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the next-chat button. It stays hidden until setNextMsgShow or keyboard hiding finds a
     * non-empty unread list.
     */
    public void setNextMsgHide() {
        if (mRl_next_msg != null) {
            mRl_next_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the next-chat button only when getRecentUnread has found at least one other unread
     * chat.
     */
    public void setNextMsgShow() {
        if (mRecentContacts != null && mRecentContacts.size() > 0) {
            if (mRl_next_msg != null) {
                mRl_next_msg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Temporary hide; mIsQuickReply is left as it is so the card can return.
     */
    public void setThreeReplyHide() {
        if (mRl_three_reply != null) {
            mRl_three_reply.setVisibility(View.GONE);
        }
    }

    /**
     * The card returns only if the last server answer enabled quick reply and no send or permanent
     * hide has reset the flag since.
     */
    public void setThreeReplyShow() {
        if (mIsQuickReply == 1) {
            if (mRl_three_reply != null) {
                mRl_three_reply.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears mIsQuickReply as well, so neither setThreeReplyShow nor keyboard hiding will show the
     * card again.
     */
    public void setAlwaysThreeReplyHide() {
        if (mRl_three_reply != null) {
            mRl_three_reply.setVisibility(View.GONE);
            mIsQuickReply = 0;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must pass false for the same observers that onCreate registered. The online-state
        // observer depends on NimUIKit.enableOnlineState giving the same answer both times.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * Sets the title from UserInfoHelper and styles the screen. The "huiwan_suid" session gets a
     * light solid background, dark text and back icon, no more button and no blurred image. Other
     * chats get the peer's avatar as a blurred background when user info is cached, or a fixed
     * tint colour otherwise. userInfoObserver calls this again when the peer's info changes.
     */
    private void requestBuddyInfo() {
        if (mTv_name != null) {
            mTv_name.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
        if (sessionId.equals(SPClearUtils.getString(P2PMessageActivity.this, "huiwan_suid"))) {
            mRl_message_more.setVisibility(View.GONE);
            mMessage_fragment_container.setBackgroundColor(Color.parseColor("#F5F6FA"));
            mIv_back.setBackgroundResource(R.mipmap.ic_return);
            mTv_name.setTextColor(Color.BLACK);
            mView_back.setVisibility(View.GONE);
            mIv_background.setVisibility(View.GONE);
        } else {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
            if (userInfo != null) {
                // The user info may not be cached yet. In that case the else branch tints the root
                // layout, and the blur is applied on a later call from userInfoObserver.
                GlideUtil.getInstance().loadImageGaussBack2(this, userInfo.getAvatar(), mIv_background);
                mIv_background.setVisibility(View.VISIBLE);
            } else {
                mRl_nim_msg.setBackgroundColor(Color.parseColor("#4D000000"));
                mIv_background.setVisibility(View.GONE);
            }

            mIv_back.setBackgroundResource(R.mipmap.ic_return_white);
            mView_back.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes the peer's online-state text into the toolbar subtitle. It does nothing when the UI
     * kit has online state turned off.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Ignores updates about other accounts and refreshes the subtitle only when sessionId is among
     * the changed accounts.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    /**
     * 命令消息接收观察者
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only custom notifications for this peer in a P2P session go on to
            // showCommandMessage; all others are dropped here.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * One boolean both registers and unregisters, so each subscription is added in onCreate and
     * removed in onDestroy by the same calls. The online-state listener is touched only when
     * online state is enabled.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * 用户资料变化观察者
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // The refresh runs only when this chat's account is among the changed ones. It repeats
            // the whole title and background setup.
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    /**
     * 好友关系观察者
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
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

    /**
     * 处理命令消息
     */
    protected void showCommandMessage(CustomNotification command) {
        if (!isResume) {
            return;
        }

        String content = command.getContent();
        try {
            JSON.parseObject(content).getIntValue("id");
        } catch (Exception e) {

        }
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        mFragment = new MessageFragment();
        mFragment.setArguments(arguments);
        mFragment.setContainerId(R.id.message_fragment_container);
        return mFragment;
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view, and the branch is chosen by comparing the view
        // reference with each stored field.
        if (v == mRl_back) {
            //返回
            finish();
        } else if (v == mRl_message_more) {
            //更多
            getBlackAndAttentionStatus(sessionId);
        } else if (v == mTv_other_avatar) {
            //别人的头像点击
            if (!TextUtils.isEmpty(sessionId)) {
                Intent intent = new Intent(this, MineInfoActivity.class);
                intent.putExtra("suid", sessionId);
                startActivity(intent);
            }
        } else if (v == mTv_my_avatar) {
            //我的头像点击事件
            Intent intent = new Intent(this, MineInfoActivity.class);
            intent.putExtra("suid", SPClearUtils.getString(this, "user_id"));
            startActivity(intent);
        } else if (v == rl_love) {
            //亲密度点击
            Intent intent = new Intent(this, IntimateListActivity.class);
            intent.putExtra("suid", sessionId);
            startActivity(intent);
        } else if (v == mRl_next_bg) {
            //下一条聊天
            if (mRecentContacts != null && mRecentContacts.size() > 0) {
                RecentContact recentContact = mRecentContacts.get(0);
                finish();
                Intent intent = new Intent(P2PMessageActivity.this, P2PMessageActivity.class);
                intent.putExtra("account", recentContact.getContactId());
                intent.putExtra("customization", NimUIKitImpl.getCommonP2PSessionCustomization());
                intent.putExtra("from_type", 1);
                startActivity(intent);
            }
        } else if (v == mTv_three_reply_send) {
            //快捷消息
            if (mThreeReplyStatus == 0) {
                //去设置
                Intent intent = new Intent(this, MsgSendTemplateActivity.class);
                startActivityForResult(intent, 1001);
            } else if (mThreeReplyStatus == 2) {
                if (mFragment != null) {
                    mIsQuickReply = 0;
                    mRl_three_reply.setVisibility(View.GONE);
                    if (mFragment != null) {
                        mFragment.sendThreeMsg(sessionId, mThreeReplyContent, mImageId, mThreeReplyImageUrl, mAudioId, mThreeReplyAudioUrl, mAudioDuration);
                    }
                }
            }
        } else if (v == mRl_three_reply) {
            // Tapping the card itself opens the template editor for both the unset (0) and the
            // approved (2) states. onActivityResult then reloads the card.
            if (mThreeReplyStatus == 0 || mThreeReplyStatus == 2) {
                //去设置
                Intent intent = new Intent(this, MsgSendTemplateActivity.class);
                startActivityForResult(intent, 1001);
            }
        } else if (v == mRl_close_banner) {
            // The application-wide flag records the close beyond this screen; setAlwaysBannerHide
            // stops it from coming back here.
            BaseApplication.getInstance().setCloseP2pBanner(true);
            setAlwaysBannerHide();
        }
    }

    private void sendAudio() {
        if (!TextUtils.isEmpty(mThreeReplyAudioUrl)) {
            String filePath = SPClearUtils.getString(P2PMessageActivity.this, "audio_msg_path");
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    File aac = new File(file.getAbsoluteFile() + ".aac");
                    if (file.renameTo(aac) && aac.exists()) {
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, aac, mAudioDuration * 1000);
                        mFragment.sendMessage(audioMessage);
                    } else {
                        IMMessage audioMessage = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, mAudioDuration * 1000);
                        mFragment.sendMessage(audioMessage);
                    }
                } else {
                    downloadAudioFile(mThreeReplyAudioUrl);
                }
            } else {
                downloadAudioFile(mThreeReplyAudioUrl);
            }
        }
    }

    private void sendImage() {
        if (!TextUtils.isEmpty(mThreeReplyImageUrl)) {
            GlideUtil.getInstance().loadFileResult(this, mThreeReplyImageUrl, new RequestListener<File>() {

                @Override
                public boolean onLoadFailed(GlideException e,
                                            Object model,
                                            Target<File> target,
                                            boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource,
                                               Object model,
                                               Target<File> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    IMMessage chattingMessage = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P
                            , resource, resource.getName());
                    mFragment.sendMessage(chattingMessage);
                    return false;
                }
            });
        }
    }

    private void sendText() {
        if (!TextUtils.isEmpty(mThreeReplyContent)) {
            IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, mThreeReplyContent);
            mFragment.sendMessage(textMessage);
        }
    }

    private void downloadAudioFile(String url) {
        new DownloadUtil().downloadFile(url, new DownloadListener() {
            @Override
            public void onFinish(final String localPath) {//下载完成
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SPClearUtils.saveString(P2PMessageActivity.this, "audio_msg_path", localPath);
                        if (!TextUtils.isEmpty(localPath)) {
                            File file = new File(localPath);
                            if (file.exists()) {
                                File aac = new File(file.getAbsoluteFile() + ".aac");
                                if (file.renameTo(aac) && aac.exists()) {
                                    IMMessage audioMessage = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, aac, mAudioDuration * 1000);
                                    mFragment.sendMessage(audioMessage);
                                } else {
                                    IMMessage audioMessage = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, mAudioDuration * 1000);
                                    mFragment.sendMessage(audioMessage);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
            }

            @Override
            public void onFailure() {//下载失败
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 获取单条消息三条快捷消息
     */
    private void getQuickReply(String suid) {
        // Fetches this peer's quick-reply template. The result sets mIsQuickReply and
        // mThreeReplyStatus and chooses one of three card layouts. A null result, null data or
        // isQuickReply other than 1 hides the card.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.msgQuickReplay(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<MsgQuickReplayBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgQuickReplayBean> msgQuickReplayBeanBaseResult) {
                        if (msgQuickReplayBeanBaseResult != null) {
                            MsgQuickReplayBean data = msgQuickReplayBeanBaseResult.getData();
                            if (data != null) {
                                mIsQuickReply = data.getIsQuickReply();
                                if (data.getIsQuickReply() == 1) {
                                    mRl_three_reply.setVisibility(View.VISIBLE);
                                    mThreeReplyStatus = data.getStatus();
                                    // Status 0 means no template is set, so the empty layout shows
                                    // and the button reads "设置".
                                    if (mThreeReplyStatus == 0) {
                                        mRl_no_reply_data.setVisibility(View.VISIBLE);
                                        mRl_three_reply_data.setVisibility(View.GONE);
                                        mTv_three_reply_send.setText("设置");
                                    } else if (mThreeReplyStatus == 1) {
                                        //审核中
                                        mRl_no_reply_data.setVisibility(View.GONE);
                                        mRl_three_reply_data.setVisibility(View.VISIBLE);
                                        mTv_three_reply_send.setText("审核中");

                                        if (data.getImage() != null && !TextUtils.isEmpty(data.getImage().getUrl())) {
                                            mIv_three_reply.setVisibility(View.VISIBLE);
                                            GlideUtil.getInstance().loadImage(P2PMessageActivity.this, data.getImage().getUrl(), mIv_three_reply);
                                        } else {
                                            mIv_three_reply.setVisibility(View.GONE);
                                        }

                                        if (!TextUtils.isEmpty(data.getContent())) {
                                            mTv_three_reply_content.setVisibility(View.VISIBLE);
                                            mTv_three_reply_content.setText(data.getContent());
                                        } else {
                                            mTv_three_reply_content.setVisibility(View.GONE);
                                        }

                                        if (data.getVoice() != null && !TextUtils.isEmpty(data.getVoice().getUrl())) {
                                            mLl_voice_play.setVisibility(View.VISIBLE);
                                        } else {
                                            mLl_voice_play.setVisibility(View.GONE);
                                        }
                                    } else if (mThreeReplyStatus == 2) {
                                        // Status 2 shows the same preview and also stores the
                                        // image id and URL, the text, and the voice id, URL and
                                        // duration. The send button reads "发送" and hands these to
                                        // sendThreeMsg.
                                        mRl_no_reply_data.setVisibility(View.GONE);
                                        mRl_three_reply_data.setVisibility(View.VISIBLE);
                                        mTv_three_reply_send.setText("发送");

                                        if (data.getImage() != null && !TextUtils.isEmpty(data.getImage().getUrl())) {
                                            mImageId = data.getImage().getImageId();
                                            mThreeReplyImageUrl = data.getImage().getUrl();
                                            mIv_three_reply.setVisibility(View.VISIBLE);
                                            GlideUtil.getInstance().loadImage(P2PMessageActivity.this, data.getImage().getUrl(), mIv_three_reply);
                                        } else {
                                            mIv_three_reply.setVisibility(View.GONE);
                                        }

                                        if (!TextUtils.isEmpty(data.getContent())) {
                                            mThreeReplyContent = data.getContent();
                                            mTv_three_reply_content.setVisibility(View.VISIBLE);
                                            mTv_three_reply_content.setText(data.getContent());
                                        } else {
                                            mTv_three_reply_content.setVisibility(View.GONE);
                                        }

                                        if (data.getVoice() != null && !TextUtils.isEmpty(data.getVoice().getUrl())) {
                                            mAudioId = data.getVoice().getVoiceId();
                                            mThreeReplyAudioUrl = data.getVoice().getUrl();
                                            mAudioDuration = data.getVoice().getDuration();
                                            mLl_voice_play.setVisibility(View.VISIBLE);
                                        } else {
                                            mLl_voice_play.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    mRl_three_reply.setVisibility(View.GONE);
                                }
                            } else {
                                mRl_three_reply.setVisibility(View.GONE);
                            }
                        } else {
                            mRl_three_reply.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 查看关注黑名单状态
     */
    private void getBlackAndAttentionStatus(String suid) {
        // Loads this peer's block, follow and WeChat status, then shows the "more" dialog. The
        // dialog and its listener are created once and reused; each later call only refreshes the
        // labels from the new status.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.getBlackAndAttentionStatus(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<BlackAndAttentionBean>>() {
                    @Override
                    public void onSuccess(BaseResult<BlackAndAttentionBean> blackAndAttentionBeanBaseResult) {
                        if (blackAndAttentionBeanBaseResult != null) {
                            mBlackAndAttentionBean = blackAndAttentionBeanBaseResult.getData();

                            if (mMsgMoreDialog == null) {
                                mMsgMoreDialog = new MsgMoreDialog(P2PMessageActivity.this, R.style.SelectiveDialog);
                                mMsgMoreDialog.setOnItemOnclick(new MsgMoreDialog.OnItemOnclick() {
                                    @Override
                                    public void onFocus(int type) {
                                        //关注或取消关注
                                        attentionSet(suid, type == 1 ? 0 : 1);
                                    }

                                    @Override
                                    public void onPullBlack(int type) {
                                        //拉黑
                                        userSetBlock(suid, type == 1 ? 0 : 1);
                                    }

                                    @Override
                                    public void onReport() {
                                        //举报
                                        String userPhone = SPClearUtils.getString(P2PMessageActivity.this, "user_phone");
                                        if (!TextUtils.isEmpty(userPhone)) {
                                            Intent intent = new Intent(P2PMessageActivity.this, ReportActivity.class);
                                            intent.putExtra("suid", suid);
                                            startActivity(intent);
                                        } else {
                                            BaseMessageDialog dialog = new BaseMessageDialog.Builder(P2PMessageActivity.this)
                                                    .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                                                    .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                                                    .setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～")
                                                    .setTitleSize(15)
                                                    .setTitle("为方便举报核实，\n请留下您的手机号码，如有必要，官方客服将与您联系。")
                                                    .setMessageColor("#8C93A0")
                                                    .setNegative("取消")
                                                    .setNegativeIsBold(false)
                                                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setPositive("绑定手机号")
                                                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(P2PMessageActivity.this, BindPhoneActivity.class);
                                                            intent.putExtra("suid", suid);
                                                            // The phone-binding screen receives the peer's suid
                                                            // and an empty "regToken".
                                                            intent.putExtra("regToken", "");
                                                            startActivity(intent);
                                                        }
                                                    }).build();
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    }

                                    @Override
                                    public void onPayRelation() {
                                        //付费关系
                                        getPayRelation(suid);
                                    }

                                    @Override
                                    public void onShowWeChat() {
                                        //互换微信
                                        if (mBlackAndAttentionBean.getShowWechatInfo() != null) {
                                            BlackAndAttentionBean.ShowWechatInfoDTO showWechatInfo = mBlackAndAttentionBean.getShowWechatInfo();
                                            if (showWechatInfo.getIsHaveWechat() == 1) {
                                                if (showWechatInfo.getIsOpenWechat() == 0) {
                                                    ToastUtil.showCenter("请开启互换微信");
                                                } else {
                                                    exchangeWechat(sessionId);
                                                }
                                            } else {
                                                setDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSetAlias() {
                                        //设置备注
                                        if (mMineSetAliasDialog == null) {
                                            mMineSetAliasDialog = new MineSetAliasDialog(P2PMessageActivity.this, R.style.SelectiveDialog);
                                        }
                                        // The dialog is shown first and then cleared with an empty
                                        // value. The remark it returns is saved through setRemark
                                        // for this chat's peer.
                                        mMineSetAliasDialog.show();
                                        mMineSetAliasDialog.setData("");
                                        mMineSetAliasDialog.setOnItemOnclick(new MineSetAliasDialog.OnItemOnclick() {
                                            @Override
                                            public void onSetRemark(String remark) {
                                                setRemark(sessionId, remark);
                                            }
                                        });
                                    }
                                });
                            }
                            // Shown before the labels are set, so the dialog reflects the status
                            // just fetched rather than a stale one from an earlier open.
                            mMsgMoreDialog.show();
                            mMsgMoreDialog.setTxtBlack(mBlackAndAttentionBean.getIsBlock());
                            mMsgMoreDialog.setTxtFocus(mBlackAndAttentionBean.getIsAttention());
                            if (mBlackAndAttentionBean.getShowWechatInfo() != null) {
                                mMsgMoreDialog.setTxtWeChat(mBlackAndAttentionBean.getShowWechatInfo().getIsShowWechat());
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
     * 设置备注
     */
    public void setRemark(String suid, String remark) {
        // Saves a remark for suid. On success it shows a toast, closes the remark dialog and posts
        // an Event(50, 0, 0L) on EventBus. On failure the server message is shown and the dialog
        // is closed.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.setRemark(suid, remark)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        ToastUtil.showCenter("设置成功");
                        mMineSetAliasDialog.dismiss();
                        registerObservers(true);
                        EventBus.getDefault().post(new Event(50, 0, 0L));
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        mMineSetAliasDialog.dismiss();
                    }
                });
    }

    /**
     * 拉黑
     *
     * @param type 0：取消拉黑，1：拉黑
     */
    private void userSetBlock(String suid, int type) {
        // The type passed in also chooses the success toast: 1 reports a block and 0 reports an
        // unblock. Errors show the server message.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.userSetBlock(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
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

    /**
     * 关注
     *
     * @param type 1：关注，0：取消
     */
    private void attentionSet(String suid, int type) {
        // The toast follows the requested type, 1 for follow and 0 for unfollow. An ApiException
        // with code 20006 is swallowed without a toast; other codes show the server message.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.attentionSet(suid, type)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        if (type == 1) {
                            ToastUtil.showCenter("关注成功");
                        } else {
                            ToastUtil.showCenter("取消关注成功");
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (e.getCode() != 20006) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * 付费关系
     */
    private void getPayRelation(String suid) {
        // Shows the server's pay-relation description in a dialog. The dialog is built only when a
        // result object arrived.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.getPayRelation(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<PayRelationBean>>() {
                    @Override
                    public void onSuccess(BaseResult<PayRelationBean> payRelationBeanBaseResult) {
                        if (payRelationBeanBaseResult != null) {
                            PayRelationBean data = payRelationBeanBaseResult.getData();
                            MsgPayRelationDialog msgPayRelationDialog = new MsgPayRelationDialog(P2PMessageActivity.this, data.getPayRelationDesc(), R.style.SelectiveDialog);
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

    /**
     * 互换微信
     */
    private void exchangeWechat(String suid) {
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        // A successful exchange has no visible effect here. Error code 20006 opens the
        // fill-in-WeChat prompt, and other errors show the server message.
        service.exchangeWechat(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (e.getCode() == 20006) {
                            setDialog();
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取积分规则
     */
    public void getIntegralRule() {
        // Fetches the intimacy rule and shows it with its title in a dialog. An empty description
        // shows nothing. It runs when the message list reports an intimacy tap through
        // onIntegralClicked.
        WorkService service = RetrofitClient.getHttpServiceHeader(WorkService.class);
        service.msgIntegralRule()
                .compose(RxNetUtils.kkNetTransformerLoading(P2PMessageActivity.this, false))
                .subscribe(new RxCallback<BaseResult<MsgIntegralRuleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MsgIntegralRuleBean> msgIntegralRuleBeanBaseResult) {
                        if (msgIntegralRuleBeanBaseResult != null) {
                            MsgIntegralRuleBean data = msgIntegralRuleBeanBaseResult.getData();
                            if (data != null && !TextUtils.isEmpty(data.getDesc())) {
                                MsgIntegralRuleDialog msgIntegralRuleDialog = new MsgIntegralRuleDialog(P2PMessageActivity.this, data.getDesc(), data.getTitle(), R.style.SelectiveDialog);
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

    /**
     * 提示先填写微信号
     */
    public void setDialog() {
        // Asks the user to fill in a WeChat ID first. The positive button opens EditWxCodeActivity
        // with an empty "wechatID"; the dialog cannot be closed by touching outside it.
        BaseMessageDialog dialog = new BaseMessageDialog.Builder(this)
                .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                .setTitle("互换微信需要先填写微信号")
                .setNegative("再想想")
                .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositive("去填写")
                .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(P2PMessageActivity.this, EditWxCodeActivity.class);
                        intent.putExtra("wechatID", "");
                        startActivity(intent);
                    }
                }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the template editor started with 1001 and returning RESULT_OK triggers a reload,
        // which redraws the quick-reply card with the new status.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getQuickReply(sessionId);
        }
    }

    /**
     * Shows a badge for the peer's device type. Type 1 uses a white background with the Android
     * icon. Type 2 uses the peer's avatar, blurred through BlurTransformation, with the iOS icon,
     * but only when that user's info is cached. Any other type, or type 2 without user info, hides
     * both views.
     */
    public void setSystemTypeImg(int type) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
        if (type == 1) {
            //android
            mRi_system_bg.setVisibility(View.VISIBLE);
            mIv_system_img.setVisibility(View.VISIBLE);
            mRi_system_bg.setImageResource(R.drawable.shape_white_16_bg);
            mIv_system_img.setImageResource(R.mipmap.ic_android_img);
        } else if (type == 2) {
            //ios
            if (userInfo != null) {
                mRi_system_bg.setVisibility(View.VISIBLE);
                mIv_system_img.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImage(userInfo.getAvatar(), mRi_system_bg, RequestOptions.bitmapTransform(new BlurTransformation(25, 10)));
                mIv_system_img.setImageResource(R.mipmap.ic_ios_img);
            } else {
                mRi_system_bg.setVisibility(View.GONE);
                mIv_system_img.setVisibility(View.GONE);
            }
        } else {
            mRi_system_bg.setVisibility(View.GONE);
            mIv_system_img.setVisibility(View.GONE);
        }
    }
}
