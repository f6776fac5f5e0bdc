/*
 * Shows one user's profile page, where the user id arrives in the intent extra "suid", and lets
 * the viewer act on that user. userDetail fetches the profile and hands it to showUI, which fills
 * every section and rebinds the click handlers each time it runs. isMine compares that id with the
 * stored "user_id" and decides which bottom bar, labels, prompts and dialogs appear. The greet and
 * accost buttons call the server, reload the profile, send the returned chat messages through the
 * NIM SDK and play a gift animation. Shared fields such as mFollowStatus, isBlack, isPlay and
 * isFirst carry state between server callbacks, dialogs and later reloads.
 */
package com.gartevia.banxia.view.my.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.home.ImageUrlBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.mine.UserBlackRelationBean;
import com.gartevia.banxia.model.mine.UserDetailBean;
import com.gartevia.banxia.model.mine.VoiceVideoInfoDTO;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.MediaRecorderUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.NetworkUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.svga.UIUtils;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.dynamic.activity.MinePhotoPreviewActivity;
import com.gartevia.banxia.view.dynamic.adapter.DynamicImageAdapter;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.my.adapter.MineBaseInfoAdapter;
import com.gartevia.banxia.view.my.adapter.MineInfoGiftAdapter;
import com.gartevia.banxia.view.my.adapter.set.ImageAdapter;
import com.gartevia.banxia.view.my.dialog.GuardSubmitDialog;
import com.gartevia.banxia.view.my.dialog.LockVideoVoiceDialog;
import com.gartevia.banxia.view.my.dialog.MineGuardDialog;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.dialog.MineInfoMoreDialog;
import com.gartevia.banxia.view.my.dialog.MineSetAliasDialog;
import com.gartevia.banxia.view.my.dialog.SeeGuardDialog;
import com.gartevia.banxia.view.my.set.PeopleAuthActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.my.wight.StateBarTempBehavior;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.widget.FlowLayout;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人资料
 */
public class MineInfoActivity extends BaseActivity {

    /**
     * Id of the user whose profile is shown, read from the "suid" extra in onCreate. isMine and
     * every server request read it, so it must be assigned before initView runs.
     */
    String mSuid;
    /**
     * Block flag for the shown user, where 1 means blocked. showUI sets it from the detail and
     * userBlackRelation sets it again. moreClick reads it so the more dialog shows the matching
     * block or unblock entry.
     */
    int isBlack = 0;

    /**
     * mRv_gift_list gets a five-column grid in initView. mRv_base_info_list and mRv_jyyq_list get
     * fresh two-column grids on every showUI that has data for them.
     */
    private RecyclerView mRv_base_info_list, mRv_base_info_list1, mRv_photo_list, mRv_jyyq_list, mRv_gift_list;
    private TextView mTv_mine_photo, mTv_mine_dynamic, mTv_mine_base_info, mTv_mine_tag,
            mTv_mine_friend_yq, mTv_time, mTv_sign, mTv_zan_num, mTv_rich, mTv_age,
            mTv_edit_mineinfo, mTv_ta_level, mTv_ta_dynamic, mTv_ta_photo, mTv_ta_aihao, mTv_nike,mTv_alias,
            mTv_charm_level, mTv_charm, mTv_rich_level, mTv_address, mTv_real_rz, mTv_sm_rz, mTv_phone_rz,
            mTv_content, mTv_all_content, mTv_num_top, mTv_real_auth_states, mTv_zx_content,mTv_go_see;
    private MediaRecorderUtil mMediaRecorderUtil;
    private TextView mTv_remark;
    private RoundedImageView mRi_avatar;
    private TextView mTv_title;
    private MineInfoMoreDialog mMineInfoMoreDialog;//更多开启
    /**
     * Kept as a field because both setRemark callbacks dismiss it. It must therefore already exist
     * when setRemark runs, which the remark flow in moreClick ensures.
     */
    MineSetAliasDialog mMineSetAliasDialog;
    private ImageView mVideo_img, mIv_return, mIv_more;
    private LinearLayout mLl_photo_all_layout, mLl_like_all_layout, mLl_friend_all_layout, mLl_dynamic_all_layout, mLl_rich_layout, mLl_dynamic_list, mLl_voice_zan_layout,
            mLl_base_all_layout, mLl_gift_all_layout, mLl_level_isshow_layout,
            ll_img_layout_01, ll_img_layout_02, mLl_bottom_layout, mLl_bottom_layout_mine,
            mLl_private_msg, mLl_video_or_voice, mLl_charm_layout,mLl_gift_isshow_layout, mLl_user_zx_layout;
    private RelativeLayout mRl_info_layout, mRl_greet_or_skite_layout, mRl_top_title_layout, mRl_top_img_layout, mRl_gift_title, mRl_guard_layout,
            mRl_real_auth_layout_k, mRl_voice_layout, mRl_address_layout, mRl_content_layout, mRl_greet_accost_layout ,mRl_greet_close_layout;
    private ImageView mIv_img_ds, mIv_play_img, mIv_zan_img, mIv_real_rz_img, mIv_sm_rz_img, mIv_phone_rz_img, mIv_vip, mIv_guard_bg, mIv_gift_anim;
    private RoundedImageView mRv_guard_avatar, mRv_avatar_greet;
    private NestedScrollView mScroll_view;
    private ViewPager mViewPager;
    private LinearLayout rl_rz_layout, ll_online, ll_gender_age;
    private RelativeLayout mRl_video_layout;
    private ImageView iv_gender;
    private TextView mTv_greet_txt;

    /**
     * Created once in initView and reused by every reload. showUI replaces its list only when the
     * server sends a non-empty gift list, so an empty list on a reload leaves the earlier gifts on
     * screen.
     */
    private MineInfoGiftAdapter mMineInfoGiftAdapter;
    /**
     * Reassigned for the basic-info grid and again for the dating-demand grid. After showUI the
     * field points at whichever of the two adapters was built last.
     */
    private MineBaseInfoAdapter mMineBaseInfoAdapter;
    private FlowLayout mMine_mine_tag;//标签

    private GuardSubmitDialog mGuardSubmitDialog;//我是护花使者
    private SeeGuardDialog mSeeGuardDialog;//看护花使者

    /**
     * Rebuilt on every tap of the voice/video button. Any earlier instance is dismissed first, so
     * only one dialog is open at a time.
     */
    private LockVideoVoiceDialog mLockVideoVoiceDialog;
    /**
     * Tracks whether playVoice treats the voice sign as playing, and each tap flips it. It starts
     * as false, is set to true when autoplay starts, and is also set to false when the player
     * reports that playback stopped.
     */
    private boolean isPlay = false;

    private StateBarTempBehavior mStateBarTempBehavior;
    /**
     * Follow state of the shown user, where 1 means followed. It comes from the detail,
     * attentionSet overwrites it after a successful call, and the more dialog reads it to label
     * its follow entry.
     */
    int mFollowStatus;

    /**
     * The header video views exist only after showUI has found a video URL and stay null
     * otherwise. This is why onStart, onStop and onPause test mVideoView or mCoverImg before using
     * them.
     */
    private VideoView mVideoView;
    private ImageView mCoverImg;
    private ImageView mIvPlay;
    private MineGuardDialog mMineGuardDialog;
    /**
     * Copy of the "auto_play_voice_video" preference, true when unset. When true, the header video
     * and the voice sign start by themselves on any network. When false, they start only while a
     * network is available and it is Wi-Fi.
     */
    private boolean mAuto_play_vioce_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        hideTitleBar();
        // Registers before any event can arrive so that eventFresh receives events. onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        // Must be read before initView, because initView calls isMine and, for another user's
        // profile, starts the first userDetail request.
        mSuid = getIntent().getStringExtra("suid");
        initView();
        // Binds the greet/accost overlay after the main views exist. setGreets and greetAccostAnim
        // need mIv_gift_anim, so this must finish before any greet or accost response is handled.
        greetsAccou();
    }

    /**
     * Looks up the overlay used after a greet or accost succeeds, including the floating gift
     * image. The close control only hides the overlay and leaves its contents in place.
     */
    public void greetsAccou() {
        mIv_gift_anim = findViewById(R.id.iv_gift_anim);
        mRl_greet_accost_layout = findViewById(R.id.rl_greet_accost_layout);
        mRv_avatar_greet = findViewById(R.id.rv_avatar_greet);
        mTv_remark = findViewById(R.id.tv_remark);
        mTv_go_see = findViewById(R.id.tv_go_see);
        mRl_greet_close_layout= findViewById(R.id.rl_greet_close_layout);
        // The close handler sets the overlay to GONE. Nothing in this class makes it visible
        // again.
        mRl_greet_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRl_greet_accost_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted NIM Event. Only event type 50
     * triggers a profile reload, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFresh(Event event) {
        if (event.getEventType() == 50) {
            // The Handler is created on the main thread, so the reload runs there 2000 ms after
            // the event. A burst of several type-50 events schedules one reload each.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MineInfoActivity.this.userDetail(mSuid);
                }
            }, 2000);
        }
    }

    /**
     * Binds every view, attaches the gift grid adapter and creates the voice player. It then picks
     * the bottom bar, installs the scroll and page listeners and, for another user's profile,
     * starts the detail request.
     */
    private void initView() {
        mRl_info_layout = findViewById(R.id.rl_info_layout);//整个布局
        mScroll_view = findViewById(R.id.scroll_view);//滚动区域
        mRl_top_title_layout = findViewById(R.id.rl_top_title_layout);//头部标题栏布局
        mRl_top_img_layout = findViewById(R.id.rl_top_img_layout);//顶部图片布局
        mRl_content_layout = findViewById(R.id.rl_content_layout);//中间内容布局
        mIv_more = findViewById(R.id.iv_more);//更多
        mIv_return = findViewById(R.id.iv_return);//返回
        mTv_title = findViewById(R.id.tv_title);//标题
        mTv_num_top = findViewById(R.id.tv_num_top);//图片数查看
        mRi_avatar = findViewById(R.id.ri_avatar);//中间头像
        mTv_ta_aihao = findViewById(R.id.tv_ta_aihao);
        mTv_mine_photo = findViewById(R.id.tv_mine_photo);
        mTv_mine_dynamic = findViewById(R.id.tv_mine_dynamic);
        mTv_mine_base_info = findViewById(R.id.tv_mine_base_info);
        mTv_mine_tag = findViewById(R.id.tv_mine_tag);
        mTv_mine_friend_yq = findViewById(R.id.tv_mine_friend_yq);
        mRv_base_info_list = findViewById(R.id.rv_base_info_list);
        mRl_gift_title = findViewById(R.id.rl_gift_title);//送礼物标题
        mRl_guard_layout = findViewById(R.id.rl_guard_layout);//护花使者
        mRv_guard_avatar = findViewById(R.id.rv_guard_avatar);//护花使者头像
        mIv_guard_bg = findViewById(R.id.iv_guard_bg);//护花使者背景图
        mRl_greet_or_skite_layout = findViewById(R.id.rl_greet_or_skite_layout);
        mLl_video_or_voice = findViewById(R.id.ll_video_or_voice);
        mLl_private_msg = findViewById(R.id.ll_private_msg);
        mIv_img_ds = findViewById(R.id.iv_img_ds);
        mTv_greet_txt = findViewById(R.id.tv_greet_txt);
        mLl_bottom_layout = findViewById(R.id.ll_bottom_layout);
        mLl_bottom_layout_mine = findViewById(R.id.ll_bottom_layout_mine);
        mTv_edit_mineinfo = findViewById(R.id.tv_edit_mineinfo);
        mTv_ta_level = findViewById(R.id.tv_ta_level);
        mTv_ta_photo = findViewById(R.id.tv_ta_photo);
        mTv_ta_dynamic = findViewById(R.id.tv_ta_dynamic);
        mLl_base_all_layout = findViewById(R.id.ll_base_all_layout);
        mLl_photo_all_layout = findViewById(R.id.ll_photo_all_layout);
        mLl_like_all_layout = findViewById(R.id.ll_like_all_layout);
        mLl_friend_all_layout = findViewById(R.id.ll_friend_all_layout);
        mLl_dynamic_all_layout = findViewById(R.id.ll_dynamic_all_layout);
        mLl_gift_all_layout = findViewById(R.id.ll_gift_all_layout);
        mViewPager = findViewById(R.id.viewPager);
        mRl_voice_layout = findViewById(R.id.rl_voice_layout);//中间声音布局
        mIv_play_img = findViewById(R.id.iv_play_img);//播放按钮
        mTv_time = findViewById(R.id.tv_time);
        mLl_voice_zan_layout = findViewById(R.id.ll_voice_zan_layout);//声音点赞布局
        mIv_zan_img = findViewById(R.id.iv_zan_img);//点赞按钮
        mTv_zan_num = findViewById(R.id.tv_zan_num);//点赞数量
        mTv_nike = findViewById(R.id.tv_nike);
        mTv_alias = findViewById(R.id.tv_alias);
        rl_rz_layout = findViewById(R.id.rl_rz_layout);//真人认证按钮
        mIv_vip = findViewById(R.id.iv_vip);//vip标志
        mRl_address_layout = findViewById(R.id.rl_address_layout);//地址view
        mTv_address = findViewById(R.id.tv_address);//地址
        mTv_age = findViewById(R.id.tv_age);//年龄
        ll_gender_age = findViewById(R.id.ll_gender_age);//性别背景
        iv_gender = findViewById(R.id.iv_gender);//性别
        mTv_sign = findViewById(R.id.tv_sign);//个性签名
        ll_online = findViewById(R.id.ll_online);//是否在线
        mRv_base_info_list1 = findViewById(R.id.rv_base_info_list);//基本信息
        mIv_real_rz_img = findViewById(R.id.iv_real_rz_img);//真人认证图片
        mTv_real_rz = findViewById(R.id.tv_real_rz);//真人认证
        mIv_sm_rz_img = findViewById(R.id.iv_sm_rz_img);//实名认证图片
        mTv_sm_rz = findViewById(R.id.tv_sm_rz);//实名认证
        mIv_phone_rz_img = findViewById(R.id.iv_phone_rz_img);//手机认证图片
        mTv_phone_rz = findViewById(R.id.tv_phone_rz);//手机认证
        mTv_rich_level = findViewById(R.id.tv_rich_level);
        mTv_rich = findViewById(R.id.tv_rich);
        mLl_rich_layout = findViewById(R.id.ll_rich_layout);
        mLl_charm_layout = findViewById(R.id.ll_charm_layout);
        mTv_charm_level = findViewById(R.id.tv_charm_level);
        mTv_charm = findViewById(R.id.tv_charm);
        mRv_photo_list = findViewById(R.id.rv_photo_list);//相册列表
        mLl_dynamic_list = findViewById(R.id.ll_dynamic_list);//最近动态
        mTv_content = findViewById(R.id.tv_content);//最近动态内容
        mTv_all_content = findViewById(R.id.tv_all_content);//最近动态更多按钮
        ll_img_layout_01 = findViewById(R.id.ll_img_layout_01);//动态图片
        ll_img_layout_02 = findViewById(R.id.ll_img_layout_02);//动态图片
        mRl_video_layout = findViewById(R.id.rl_video_layout);//视频
        mVideo_img = findViewById(R.id.video_img);//视频图
        mRl_real_auth_layout_k = findViewById(R.id.rl_real_auth_layout_k);//认证按钮
        mTv_real_auth_states = findViewById(R.id.tv_real_auth_states);//认证状态
        mLl_user_zx_layout = findViewById(R.id.ll_user_zx_layout);//用户注销布局
        mTv_zx_content = findViewById(R.id.tv_zx_content);//用户注销信息

        mLl_level_isshow_layout = findViewById(R.id.ll_level_isshow_layout);//是否显示等级
        mLl_gift_isshow_layout = findViewById(R.id.ll_gift_isshow_layout);//是否显示礼物墙


        mMine_mine_tag = findViewById(R.id.mine_mine_tag);//标签
        mRv_jyyq_list = findViewById(R.id.rv_jyyq_list);//交友意全列表
        mRv_gift_list = findViewById(R.id.rv_gift_list);//礼物列表
        // Five gift icons per row. The adapter is attached once here, and showUI only swaps its
        // list.
        mRv_gift_list.setLayoutManager(new GridLayoutManager(this, 5));
        mMineInfoGiftAdapter = new MineInfoGiftAdapter(R.layout.item_mine_gift);
        mRv_gift_list.setAdapter(mMineInfoGiftAdapter);

        // Created before any showUI call, because showUI may start voice autoplay through it and
        // registers its play listener on it.
        mMediaRecorderUtil = new MediaRecorderUtil();
        initListener();
        // Your own profile shows the edit bar and hides the more button. Another user's profile
        // shows the greet/message bar and the more button that moreClick wires up.
        if (isMine()) {
            mIv_more.setVisibility(View.GONE);
            mLl_bottom_layout.setVisibility(View.GONE);
            mLl_bottom_layout_mine.setVisibility(View.VISIBLE);
        } else {
            mIv_more.setVisibility(View.VISIBLE);
            mLl_bottom_layout.setVisibility(View.VISIBLE);
            mLl_bottom_layout_mine.setVisibility(View.GONE);
        }
        // Switches the title bar once the scroll passes 300 px. At scrollY 301 the bar turns white
        // and shows the nickname with dark icons. At 300 or below it is transparent with white
        // icons over the header picture.
        mScroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 300) {
                    mIv_return.setImageResource(R.mipmap.ic_return);
                    mTv_title.setVisibility(View.VISIBLE);
                    mTv_title.setTextColor(getResources().getColor(R.color.color_main_title_2c2e35));
                    mRl_top_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    mIv_more.setImageResource(R.mipmap.icon_more_black);
                } else {
                    mIv_return.setImageResource(R.mipmap.ic_return_white);
                    mTv_title.setVisibility(View.GONE);
                    mTv_title.setTextColor(getResources().getColor(R.color.white));
                    mRl_top_title_layout.setBackgroundColor(getResources().getColor(R.color.tran));
                    mIv_more.setImageResource(R.mipmap.icon_more_white);
                }
            }
        });

        // Another user's profile is fetched once here. Your own profile is fetched in onStart
        // instead, so it is reloaded every time the screen returns, for example after
        // EditInformationActivity.
        if (!isMine()) {
            userDetail(mSuid);
        }

        // Keeps the page counter in step with the header pager. Page indexes start at 0, so with a
        // video page and an avatar page, selecting index 1 shows "2/2". The counter is hidden when
        // there is only one page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reads the adapter's count on every page change, because showUI replaces the
                // adapter on each reload.
                if (mViewPager.getAdapter().getCount() > 1) {
                    mTv_num_top.setVisibility(View.VISIBLE);
                    mTv_num_top.setText((i + 1) + "/" + mViewPager.getAdapter().getCount());
                } else {
                    mTv_num_top.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // showUI reads this flag when it decides on autoplay, so it must be set before the detail
        // response is handled.
        mAuto_play_vioce_video = SPClearUtils.getBoolean(this, "auto_play_voice_video", true);
    }

    //是不是自己的资料
    public boolean isMine() {
        // An empty or null id never counts as your own. Otherwise the id must equal the "user_id"
        // string kept in SPClearUtils.
        return !TextUtils.isEmpty(mSuid) && mSuid.equals(SPClearUtils.getString(this, "user_id"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mCoverImg is non-null only after a video header has been built. Coming back to the
        // screen fades the cover from alpha 0 to 1 over 2 s, so the cover hides the paused video
        // again.
        if (mCoverImg != null) {
            animationVisibilityView();
        }
        // Your own profile reloads on every onStart, which runs right after onCreate and again
        // each time the screen becomes visible.
        if (isMine()) {
            userDetail(mSuid);
        }
    }

    private void initListener() {
        // Return goes through onBackPressed so the voice playback stop there also runs for this
        // button.
        mIv_return.setOnClickListener(v -> onBackPressed());

        mTv_edit_mineinfo.setOnClickListener(v -> {//编辑个人资料
            Intent intent = new Intent(this, EditInformationActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Requests the user's detail through the shared loading transformer. A result with data goes
     * to showUI. Codes 20007 and 20008 both replace the page with the message panel showing the
     * server's text under a white title bar with an empty title. Any other API error only shows a
     * toast.
     */
    public void userDetail(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userDetail(suid).
                compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<UserDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserDetailBean> data) {
                        if (data != null) {
                            UserDetailBean userDetailBean = data.getData();
                            if (userDetailBean != null) {
                                MineInfoActivity.this.showUI(userDetailBean);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // The two branches set the same views. The only difference is the order of
                        // the title and message assignments.
                        if (e.getCode() == 20007) {
                            mRl_info_layout.setVisibility(View.VISIBLE);
                            mRl_top_title_layout.setVisibility(View.VISIBLE);
                            mRl_top_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
                            mIv_return.setImageResource(R.mipmap.ic_return);
                            mLl_user_zx_layout.setVisibility(View.VISIBLE);
                            mTv_zx_content.setText(e.getMsg());
                            mTv_title.setText("");
                        } else if (e.getCode() == 20008) {
                            mRl_info_layout.setVisibility(View.VISIBLE);
                            mRl_top_title_layout.setVisibility(View.VISIBLE);
                            mRl_top_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
                            mIv_return.setImageResource(R.mipmap.ic_return);
                            mLl_user_zx_layout.setVisibility(View.VISIBLE);
                            mTv_title.setText("");
                            mTv_zx_content.setText(e.getMsg());
                        }else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    List<View> imagess = new ArrayList<>();

    /**
     * Fills every section from one detail object and rebinds all click handlers, so the handlers
     * always capture the latest data. It runs again after remarks, greets, accosts, voice
     * recording and type-50 events. It ends by clearing isFirst, which limits voice autoplay to
     * the first call.
     */
    private void showUI(UserDetailBean dataData) {
        mRl_info_layout.setVisibility(View.VISIBLE);
        mLl_user_zx_layout.setVisibility(View.GONE);
        mRl_content_layout.setVisibility(View.VISIBLE);
        mFollowStatus = dataData.getFollowStatus();
        isBlack = dataData.getIsBlock();

        // The header pager is rebuilt only when the avatar URL is non-empty. Otherwise the pages
        // from an earlier call stay in place.
        if (!TextUtils.isEmpty(dataData.getAvatarUrl())) {
            imagess.clear();
            UserDetailBean.VideoDTO videoInfo = dataData.getVideoInfo();
            int width = getResources().getDisplayMetrics().widthPixels;
            // A video URL adds a page in front of the avatar page. The page stacks the VideoView,
            // a cover image and a play icon in one RelativeLayout.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl())) {
                RelativeLayout.LayoutParams videoParams;
                // A positive video width gives a square the width of the screen. Otherwise every
                // layer matches its parent. The same params object is given to the container, the
                // header layout, the video and the cover.
                if (videoInfo.getWidth() > 0) {
                    videoParams = new RelativeLayout.LayoutParams(width, width);
                } else {
                    videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout rlHeadTopVideo = new RelativeLayout(this);
                rlHeadTopVideo.setLayoutParams(videoParams);
                // Sized here for the video, then set to a screen-width square again a few steps
                // later when the avatar page is built.
                mRl_top_img_layout.setLayoutParams(videoParams);
                mVideoView = new VideoView(this);
                mVideoView.setLayoutParams(videoParams);

                mCoverImg = new ImageView(this);
                mCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                mCoverImg.setLayoutParams(videoParams);

                mIvPlay = new ImageView(this);
                // The play icon is a 50 dp square centred over the video.
                RelativeLayout.LayoutParams ivPlayParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(this, 50), UIUtil.dip2px(this, 50));
                ivPlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mIvPlay.setImageResource(R.mipmap.ic_dynamic_video_play_img);
                mIvPlay.setLayoutParams(ivPlayParams);

                // Children are drawn in the order they are added. The cover sits above the video
                // until animationView fades it out, and the play icon stays on top of both.
                rlHeadTopVideo.addView(mVideoView);
                rlHeadTopVideo.addView(mCoverImg);
                rlHeadTopVideo.addView(mIvPlay);

                imagess.add(rlHeadTopVideo);
                mVideoView.setVideoPath(videoInfo.getUrl());
                // Loads a frame from the video as the cover by adding a video-snapshot processing
                // query to the video URL.
                GlideUtil.getInstance().loadImage(videoInfo.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", mCoverImg);

                // Playback starts by itself only on another user's profile, and only when the
                // autoplay preference is on or the device is on Wi-Fi. It then fades the cover,
                // starts the video, mutes both channels and hides the play icon.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!isMine() && (mAuto_play_vioce_video || (NetworkUtil.isNetworkAvailable(MineInfoActivity.this) && NetworkUtil.isWIFI(MineInfoActivity.this)))) {
                            MineInfoActivity.this.animationView();
                            mVideoView.start();
                            // Volume 0 on both channels, so autoplay is always silent.
                            mp.setVolume(0, 0);
                            mIvPlay.setVisibility(View.GONE);
                        }
                    }
                });
                // Stops at the end rather than looping, and shows the play icon so a tap can
                // restart.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mVideoView.pause();
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                });

                // Tapping anywhere on the video page toggles play and pause and keeps the play
                // icon in step. The icon's own handler below does the same thing.
                rlHeadTopVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            mIvPlay.setVisibility(View.VISIBLE);
                        } else {
                            mVideoView.start();
                            mIvPlay.setVisibility(View.GONE);
                        }
                    }
                });

                mIvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            mIvPlay.setVisibility(View.VISIBLE);
                        } else {
                            mVideoView.start();
                            mIvPlay.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // The avatar page is always added after any video page. It is a screen-width square
            // with centre-crop scaling.
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, width);
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(rlParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mRl_top_img_layout.setLayoutParams(rlParams);

            GlideUtil.getInstance().loadImage(dataData.getAvatarUrl(), iv);

            imagess.add(iv);
            // A new adapter is built on each rebuild, and the pager returns to the first page. The
            // counter is set directly here because onPageSelected is not relied on for the initial
            // page. For example, a video plus an avatar shows "1/2".
            mViewPager.setAdapter(new ImageAdapter(imagess));
            mViewPager.setCurrentItem(0);
            if (imagess.size() > 1) {
                mTv_num_top.setVisibility(View.VISIBLE);
                mTv_num_top.setText("1/" + (imagess.size()));
            } else {
                mTv_num_top.setVisibility(View.GONE);
            }
        }

        // The round avatar is loaded on every call, even when the header pager was left unchanged.
        GlideUtil.getInstance().loadImage(dataData.getAvatarUrl(), mRi_avatar);

        // On your own profile the voice status picks the text: 0 shows the under-review text, 1
        // shows the duration and the like row, and any other value shows the rejected text. Other
        // viewers always see the duration and the like row.
        UserDetailBean.VoiceSignDTO voiceSign = dataData.getVoiceSign();
        if (voiceSign != null) {
            mRl_voice_layout.setVisibility(View.VISIBLE);
            if (isMine()) {
                if (voiceSign.getStatus() == 0) {
                    mTv_time.setText("审核中");
                    mLl_voice_zan_layout.setVisibility(View.INVISIBLE);
                } else if (voiceSign.getStatus() == 1) {
                    mTv_time.setText(voiceSign.getDuration() + "S");
                    mLl_voice_zan_layout.setVisibility(View.VISIBLE);
                } else {
                    mTv_time.setText("审核未通过");
                    mLl_voice_zan_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                mTv_time.setText(voiceSign.getDuration() + "S");
                mLl_voice_zan_layout.setVisibility(View.VISIBLE);
            }
            if (voiceSign.getIsLike() == 0) {//未点赞
                mIv_zan_img.setImageResource(R.mipmap.icon_dianzan_n);
            } else {//已点赞
                mIv_zan_img.setImageResource(R.mipmap.icon_dianzan_on);
            }

            // likes arrives as a String and is parsed as an int, so a value such as "1200" shows
            // as "999+". A null or non-numeric value makes parseInt throw.
            if (Integer.parseInt(voiceSign.getLikes()) > 999) {
                mTv_zan_num.setText("999+");
            } else {
                mTv_zan_num.setText("" + voiceSign.getLikes());
            }
            // Voice autoplay runs only on another user's profile, only on the first showUI and
            // only while BaseApplication.isVideo() is false. With the preference on any network is
            // enough. With it off the device must be online and on Wi-Fi.
            if (mAuto_play_vioce_video) {
                //自动播放
                if (!isMine() && isFirst && !BaseApplication.getInstance().isVideo()) {
                    isPlay = true;
                    mMediaRecorderUtil.startPlay(voiceSign.getUrl(), false);
                }
            } else {
                if (!isMine() && NetworkUtil.isNetworkAvailable(MineInfoActivity.this) && NetworkUtil.isWIFI(MineInfoActivity.this) && isFirst && !BaseApplication.getInstance().isVideo()) {
                    isPlay = true;
                    mMediaRecorderUtil.startPlay(voiceSign.getUrl(), false);
                }
            }
        } else {
            if (!isMine()) {
                mRl_voice_layout.setVisibility(View.INVISIBLE);
                mLl_voice_zan_layout.setVisibility(View.INVISIBLE);
            } else {
                mTv_time.setText("去录制");
                mLl_voice_zan_layout.setVisibility(View.INVISIBLE);
            }
        }
        // The title holds the nickname but stays hidden until the scroll listener shows it.
        mTv_title.setVisibility(View.GONE);
        mTv_title.setText(dataData.getNickname());
        mTv_nike.setText(dataData.getNickname());
        // The remark line appears only when a remark is set, with a fixed prefix in front of it.
        if(!TextUtils.isEmpty(dataData.getRemark())){
            mTv_alias.setVisibility(View.VISIBLE);
            mTv_alias.setText("备注:"+dataData.getRemark());
        }else {
            mTv_alias.setVisibility(View.GONE);
        }
        // Keeps the play button icon in step with the player. A stop from the player also clears
        // isPlay and stops the player, so the next tap in playVoice starts playback again.
        mMediaRecorderUtil.setOnStartPlayListener(new MediaRecorderUtil.OnStartPlayListener() {
            @Override
            public void onstartPlay(MediaPlayer mediaPlayer) {
                mIv_play_img.setImageResource(R.mipmap.ic_voice_playing_btn);
            }

            @Override
            public void onstopPlay() {
                isPlay = false;
                mMediaRecorderUtil.stopPlay();
                mIv_play_img.setImageResource(R.mipmap.ic_voice_play_btn);
            }
        });

        // Your own voice sign plays only when its status is 1, and other statuses show a toast.
        // With no voice sign, your own profile opens the recorder with request code 1203, and
        // onActivityResult reloads the profile when that request returns.
        mRl_voice_layout.setOnClickListener(v -> {
            if (voiceSign != null) {
                if (isMine()) {
                    if (voiceSign.getStatus() == 0) {
                        ToastUtil.showCenter("正在审核中...");
                    } else if (voiceSign.getStatus() == 1) {
                        playVoice(voiceSign.getUrl());
                    } else {
                        ToastUtil.showCenter("审核未通过");
                    }
                } else {
                    playVoice(voiceSign.getUrl());
                }
            } else {
                if (!isMine()) {
                    ToastUtil.showCenter("没有语音签名");
                } else {
                    Intent intent = new Intent(this, VoiceSignActivity.class);
                    startActivityForResult(intent, 1203);
                }
            }
        });

        // When isShowGreet is 0 the main button reads as a private message and opens the chat
        // directly, and the separate message button is hidden. Otherwise gender 1 gets the greet
        // flow and gender 2 the accost flow, both protected against double taps. Any other gender
        // value leaves the button as it was.
        if (dataData.getIsShowGreet() == 0) {  //等于0打私信
            mLl_private_msg.setVisibility(View.GONE);
            mIv_img_ds.setImageResource(R.mipmap.icon_white_private_letter);
            mTv_greet_txt.setText("私信");
            mRl_greet_or_skite_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
                }
            });
        } else if (dataData.getGender() == 1) {//男，未打招呼
            mLl_private_msg.setVisibility(View.VISIBLE);
            mIv_img_ds.setImageResource(R.mipmap.icon_m_info_greet);
            mTv_greet_txt.setText("打招呼");
            mRl_greet_or_skite_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        msgGreetMsg(mSuid);
                    }
                }
            });

        } else if (dataData.getGender() == 2) {//女，未搭讪
            mLl_private_msg.setVisibility(View.VISIBLE);
            mIv_img_ds.setImageResource(R.mipmap.icon_white_strike);
            mTv_greet_txt.setText("搭讪");
            mRl_greet_or_skite_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        msgAccostMsg(mSuid);
                    }
                }
            });

        }
        // The badge and the section labels depend on gender 1 or 2. Your own profile uses
        // setMine's labels instead of the pronoun-based ones.
        ll_gender_age.setVisibility(View.VISIBLE);
        if (dataData.getGender() == 1) {
            ll_gender_age.setBackgroundResource(R.drawable.shape_boy_r45_bg);
            iv_gender.setImageResource(R.mipmap.ic_boy);
            if (isMine()) {
                //是我自己
                setMine();
            } else {
                mTv_ta_level.setText("他的等级");
                mTv_ta_dynamic.setText("他的动态");
                mTv_ta_photo.setText("他的相册");
                mTv_ta_aihao.setText("他的标签");
            }

        } else if (dataData.getGender() == 2) {
            ll_gender_age.setBackgroundResource(R.drawable.shape_girl_r45_bg);
            iv_gender.setImageResource(R.mipmap.ic_girl);
            if (isMine()) {
                //是我自己
                setMine();
            } else {
                mTv_ta_level.setText("她的等级");
                mTv_ta_dynamic.setText("她的动态");
                mTv_ta_photo.setText("她的相册");
                mTv_ta_aihao.setText("她的标签");
            }

        }
        mTv_age.setVisibility(View.VISIBLE);
        // The birthday is parsed as yyyy-MM-dd. An unparsable value gives null, and
        // getAgeFromBirthTime then returns 0. An empty birthday shows "0" directly.
        if (!TextUtils.isEmpty(dataData.getBirthday())) {
            int age = getAgeFromBirthTime(getDateFromFormatString(dataData.getBirthday()));
            mTv_age.setText("" + age);
        } else {
            mTv_age.setText("0");
        }

        // The private message button always opens a one-to-one chat with the shown user.
        mLl_private_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转私聊
                NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
            }
        });


        // When auth info is missing, the verification rows keep whatever they showed before. Name
        // auth counts as done at 2, but phone auth counts as done at 1.
        UserDetailBean.AuthInfoDTO authInfo = dataData.getAuthInfo();
        if (authInfo != null) {
            // Person auth 2 shows the verified badge and hides the verify button. Any other value
            // marks the user unverified. Only your own profile then shows the verify button, which
            // reads as failed when the value is 3.
            if (authInfo.getPersonAuth() == 2) {//真人认证
                rl_rz_layout.setVisibility(View.VISIBLE);
                mIv_real_rz_img.setImageResource(R.mipmap.icon_real_h);
                mTv_real_rz.setText("真人已认证");
                mRl_real_auth_layout_k.setVisibility(View.GONE);
            } else {
                rl_rz_layout.setVisibility(View.GONE);
                mIv_real_rz_img.setImageResource(R.mipmap.icon_real_n);
                mTv_real_rz.setText("真人未认证");
                if (isMine()) {
                    mRl_real_auth_layout_k.setVisibility(View.VISIBLE);
                    if (authInfo.getPersonAuth() == 3) {//认证失败
                        mTv_real_auth_states.setText("认证失败");
                    } else {
                        mTv_real_auth_states.setText("去认证");
                    }
                    mRl_real_auth_layout_k.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                // 处理按钮点击事件 1秒以内不能连续点击
                                startActivity(new Intent(MineInfoActivity.this, PeopleAuthActivity.class));
                            }
                        }
                    });
                }
            }

            if (authInfo.getNameAuth() == 2) {
                mIv_sm_rz_img.setImageResource(R.mipmap.icon_card_h);
                mTv_sm_rz.setText("实名已认证");
            } else {
                mIv_sm_rz_img.setImageResource(R.mipmap.icon_card_n);
                mTv_sm_rz.setText("实名未认证");
            }

            if (authInfo.getPhoneAuth() == 1) {
                mIv_phone_rz_img.setImageResource(R.mipmap.icon_phone_h);
                mTv_phone_rz.setText("手机已认证");
            } else {
                mIv_phone_rz_img.setImageResource(R.mipmap.icon_phone_n);
                mTv_phone_rz.setText("手机未认证");
            }
        }

        // The more dialog's handler is rebound with this detail, so its remark entry shows the
        // current nickname and remark.
        moreClick(dataData);

        // The guard background switches to the guard image only when a guard avatar URL exists,
        // and that avatar is then loaded. With no guard object, another user's profile hides the
        // section and your own leaves it as it was.
        UserDetailBean.GuardDTO guard = dataData.getGuard();
        if (guard != null) {
            mRl_guard_layout.setVisibility(View.GONE);
            mIv_guard_bg.setImageResource(R.mipmap.ic_img_no_sh);
            if (!TextUtils.isEmpty(guard.getGuardAvatarUrl())) {
                //头像和背景
                mIv_guard_bg.setImageResource(R.mipmap.ic_img_shouhu);
                GlideUtil.getInstance().loadImage(guard.getGuardAvatarUrl(), mRv_guard_avatar);
            }
            // On another user's profile, the dialog depends on whether the stored user id equals
            // the guard's id. The current guard gets the continue-giving wording. Anyone else gets
            // the replace wording or, when there is no guard avatar, the plain setData form.
            // Confirming opens the chat.
            mRl_guard_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isMine()) {
                        if(guard.getGuardSuid().equals(SPClearUtils.getString(MineInfoActivity.this,"user_id"))){
                            // Any earlier dialog is dismissed and dropped before a new one is
                            // built, so at most one exists. The same pattern is used for every
                            // dialog field in this class.
                            if (mGuardSubmitDialog != null) {
                                mGuardSubmitDialog.dismiss();
                                mGuardSubmitDialog = null;
                            }
                            mGuardSubmitDialog = new GuardSubmitDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                            mGuardSubmitDialog.show();
                            mGuardSubmitDialog.setCanceledOnTouchOutside(false);
                            // Gender 1 passes the "他" pronoun and any other gender passes "她".
                            // Each form still branches on whether a guard avatar exists.
                            if (dataData.getGender() == 1) {
                                if (TextUtils.isEmpty(guard.getGuardAvatarUrl())) {
                                    mGuardSubmitDialog.setData(dataData.getAvatarUrl(), guard.getGuardGoldNum(), "他");
                                } else {
                                    mGuardSubmitDialog.replaceJxData(guard.getGuardAvatarUrl(), dataData.getAvatarUrl(), guard.getGuardGoldNum(), "继续送礼","他");
                                }
                            } else {
                                if (TextUtils.isEmpty(guard.getGuardAvatarUrl())) {
                                    mGuardSubmitDialog.setData(dataData.getAvatarUrl(), guard.getGuardGoldNum(), "她");
                                } else {
                                    mGuardSubmitDialog.replaceJxData(guard.getGuardAvatarUrl(), dataData.getAvatarUrl(), guard.getGuardGoldNum(), "继续送礼", "她");
                                }
                            }
                            mGuardSubmitDialog.setOnItemOnclick(new GuardSubmitDialog.OnItemOnclick() {
                                @Override
                                public void onSure(String content) {
                                    NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
                                }
                            });
                        }else{
                            if (mGuardSubmitDialog != null) {
                                mGuardSubmitDialog.dismiss();
                                mGuardSubmitDialog = null;
                            }
                            mGuardSubmitDialog = new GuardSubmitDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                            mGuardSubmitDialog.show();
                            mGuardSubmitDialog.setCanceledOnTouchOutside(false);
                            if (dataData.getGender() == 1) {
                                if (TextUtils.isEmpty(guard.getGuardAvatarUrl())) {
                                    mGuardSubmitDialog.setData(dataData.getAvatarUrl(), guard.getGuardGoldNum(), "他");
                                } else {
                                    mGuardSubmitDialog.replaceData(guard.getGuardAvatarUrl(), dataData.getAvatarUrl(), guard.getGuardGoldNum(), "我要取代她","他");
                                }
                            } else {
                                if (TextUtils.isEmpty(guard.getGuardAvatarUrl())) {
                                    mGuardSubmitDialog.setData(dataData.getAvatarUrl(), guard.getGuardGoldNum(), "她");
                                } else {
                                    mGuardSubmitDialog.replaceData(guard.getGuardAvatarUrl(), dataData.getAvatarUrl(), guard.getGuardGoldNum(), "我要取代他", "她");
                                }
                            }
                            mGuardSubmitDialog.setOnItemOnclick(new GuardSubmitDialog.OnItemOnclick() {
                                @Override
                                public void onSure(String content) {
                                    NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
                                }
                            });
                        }

                    } else {//如果是自己的
                        // On your own profile, the guard dialog shows the current guard.
                        // Confirming opens MineGuardActivity.
                        if (mSeeGuardDialog != null) {
                            mSeeGuardDialog.dismiss();
                            mSeeGuardDialog = null;
                        }
                        mSeeGuardDialog = new SeeGuardDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                        mSeeGuardDialog.show();
                        mSeeGuardDialog.setCanceledOnTouchOutside(false);
                        // The pronoun is reversed here, so gender 1 passes "她" and any other
                        // gender passes "他".
                        if (dataData.getGender() == 1) {
                            mSeeGuardDialog.setData(guard.getGuardGoldNum(), "她", guard.getGuardAvatarUrl(), dataData.getAvatarUrl());
                        } else {
                            mSeeGuardDialog.setData(guard.getGuardGoldNum(), "他", guard.getGuardAvatarUrl(), dataData.getAvatarUrl());
                        }
                        mSeeGuardDialog.setOnItemOnclick(new SeeGuardDialog.OnItemOnclick() {
                            @Override
                            public void onSure(String content) {
                                startActivity(new Intent(MineInfoActivity.this, MineGuardActivity.class));
                            }
                        });
                    }

                }
            });
        } else {
            if (!isMine()) {
                mRl_guard_layout.setVisibility(View.GONE);
            }
        }

        //地址
        if (!TextUtils.isEmpty(dataData.getLocation())) {
            mRl_address_layout.setVisibility(View.GONE);
            mTv_address.setText(dataData.getLocation());
        } else {
            mRl_address_layout.setVisibility(View.GONE);
        }

        // The hint appears only while your own signature is empty. For other users an empty
        // signature shows nothing.
        if (isMine()) {
            mTv_sign.setHint("还没有填写...");
        }
        mTv_sign.setText(dataData.getSign());//个性签名

        // Online value 0 hides the online marker, and any other value shows it.
        if (dataData.getIsOnline() == 0) {
            ll_online.setVisibility(View.GONE);
        } else {
            ll_online.setVisibility(View.VISIBLE);
        }
        // A non-zero vip value shows the badge and colours the nickname red. A value of 0 only
        // hides the badge and does not reset the nickname colour.
        if (dataData.getVip() == 0) {
            mIv_vip.setVisibility(View.GONE);
        } else {
            mTv_nike.setTextColor(Color.parseColor("#FE2042"));
            mIv_vip.setVisibility(View.VISIBLE);
        }
        // A non-empty list gets a new adapter and grid on every call. When the list is empty,
        // another user's section is hidden, while your own shows its prompt text so you can fill
        // it in.
        List<UserDetailBean.BasicInfoDTO> basicInfo = dataData.getBasicInfo();
        if (basicInfo != null && basicInfo.size() > 0) {
            mMineBaseInfoAdapter = new MineBaseInfoAdapter(R.layout.item_mine_baseinfo);
            mRv_base_info_list.setLayoutManager(new GridLayoutManager(this, 2));
            mRv_base_info_list.setAdapter(mMineBaseInfoAdapter);
            mLl_base_all_layout.setVisibility(View.VISIBLE);
            mMineBaseInfoAdapter.setList(basicInfo);
        } else {
            if (!isMine()) {
                mLl_base_all_layout.setVisibility(View.GONE);
                mTv_mine_base_info.setVisibility(View.GONE);
            } else {
                mTv_mine_base_info.setVisibility(View.VISIBLE);
            }
        }

        // Photos show in a three-column grid. The preview list maps each photo to a LocalMedia
        // with its url, or its imgUrl when url is empty, stored in all four path fields.
        List<ImageUrlBean> albums = dataData.getAlbums();
        if (albums != null && albums.size() > 0) {
            mLl_photo_all_layout.setVisibility(View.VISIBLE);
            mRv_photo_list.setLayoutManager(new GridLayoutManager(this, 3));
            DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(R.layout.item_three_img_dynamic);
            mRv_photo_list.setAdapter(dynamicImageAdapter);
            dynamicImageAdapter.setList(albums);
            List<LocalMedia> mediaList = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                if (!TextUtils.isEmpty(albums.get(i).getUrl())) {
                    localMedia.setPath(albums.get(i).getUrl());
                    localMedia.setAndroidQToPath(albums.get(i).getUrl());
                    localMedia.setCompressPath(albums.get(i).getUrl());
                    localMedia.setCutPath(albums.get(i).getUrl());
                } else {
                    localMedia.setPath(albums.get(i).getImgUrl());
                    localMedia.setAndroidQToPath(albums.get(i).getImgUrl());
                    localMedia.setCompressPath(albums.get(i).getImgUrl());
                    localMedia.setCutPath(albums.get(i).getImgUrl());
                }
                mediaList.add(localMedia);
            }
            dynamicImageAdapter.setOnItemImageClick(new DynamicImageAdapter.OnItemImageClick() {
                @Override
                public void imageClick(ImageUrlBean listDTO, int position) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // 处理按钮点击事件 1秒以内不能连续点击
                        Intent intent = new Intent(MineInfoActivity.this, MinePhotoPreviewActivity.class);
                        // The list is an ArrayList built above, so it can be passed as
                        // Serializable along with the tapped position to the preview screen.
                        intent.putExtra("previewSelectList", (Serializable) mediaList);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }

            });
        } else {
            if (!isMine()) {
                mLl_photo_all_layout.setVisibility(View.GONE);
                mTv_mine_photo.setVisibility(View.GONE);
            } else {
                mTv_mine_photo.setVisibility(View.VISIBLE);
            }
        }

        // Titles are always set. The colours and the "Lv." text are applied only when a colour
        // string is present, and Color.parseColor throws if that string is not a valid colour.
        UserDetailBean.GradeInfoDTO gradeInfo = dataData.getGradeInfo();
        if (gradeInfo != null) {
            mTv_rich_level.setText(gradeInfo.getRichTitle());
            if (!TextUtils.isEmpty(gradeInfo.getRichColor())) {
                mTv_rich_level.setTextColor(Color.parseColor(gradeInfo.getRichColor()));
                mTv_rich.setTextColor(Color.parseColor(gradeInfo.getRichColor()));
                mTv_rich.setText("财富等级 Lv." + gradeInfo.getRichGrade());
            }
            // The small and large backgrounds load from their URLs onto the level text and the
            // surrounding row.
            GlideUtil.getInstance().loadImageBack(MineInfoActivity.this, gradeInfo.getRichBgSmallUrl(), mTv_rich_level);
            GlideUtil.getInstance().loadImageBack(MineInfoActivity.this, gradeInfo.getRichBgBigUrl(), mLl_rich_layout);
            // Both level rows open LevelInfoActivity for this user and gender. Page 0 is wealth
            // and page 1 is charm.
            mLl_rich_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // 处理按钮点击事件 1秒以内不能连续点击
                        Intent intent = new Intent(MineInfoActivity.this, LevelInfoActivity.class);
                        intent.putExtra("page", 0);
                        intent.putExtra("suid", mSuid);
                        intent.putExtra("gender", dataData.getGender());
                        startActivity(intent);
                    }
                }
            });

            mTv_charm_level.setText(gradeInfo.getCharmTitle());
            if (!TextUtils.isEmpty(gradeInfo.getCharmColor())) {
                mTv_charm_level.setTextColor(Color.parseColor(gradeInfo.getCharmColor()));
                mTv_charm.setTextColor(Color.parseColor(gradeInfo.getCharmColor()));
                mTv_charm.setText("魅力等级 Lv." + gradeInfo.getCharmGrade());
            }
            GlideUtil.getInstance().loadImageBack(MineInfoActivity.this, gradeInfo.getCharmBgSmallUrl(), mTv_charm_level);
            GlideUtil.getInstance().loadImageBack(MineInfoActivity.this, gradeInfo.getCharmBgBigUrl(), mLl_charm_layout);
            mLl_charm_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // 处理按钮点击事件 1秒以内不能连续点击
                        Intent intent = new Intent(MineInfoActivity.this, LevelInfoActivity.class);
                        intent.putExtra("page", 1);
                        intent.putExtra("suid", mSuid);
                        intent.putExtra("gender", dataData.getGender());
                        startActivity(intent);
                    }

                }
            });

            // On your own profile, isShow 1 hides the level notice, 0 shows it, and other values
            // leave it unchanged. Other users never see it.
            if (isMine()) {
                int isShow = gradeInfo.getIsShow();
                if (isShow == 1) {
                    mLl_level_isshow_layout.setVisibility(View.GONE);
                } else if (isShow == 0) {
                    mLl_level_isshow_layout.setVisibility(View.VISIBLE);
                }
            } else {
                mLl_level_isshow_layout.setVisibility(View.GONE);
            }
        }

        // Tags are shown through FlowLayout.setLabels. An empty list hides the section for others
        // and shows a prompt on your own profile.
        List<String> myTag = dataData.getMyTag();
        if (myTag != null && myTag.size() > 0) {
            mLl_like_all_layout.setVisibility(View.VISIBLE);
            mMine_mine_tag.setVisibility(View.VISIBLE);
            mMine_mine_tag.setLabels(myTag);
        } else {
            if (!isMine()) {
                mLl_like_all_layout.setVisibility(View.GONE);
                mTv_mine_tag.setVisibility(View.GONE);
            } else {
                mTv_mine_tag.setVisibility(View.VISIBLE);
            }
        }

        // The latest post makes the post section visible and fills its text. With no post, others
        // lose the whole section, and your own profile keeps it with a prompt but hides the post
        // row.
        UserDetailBean.LatestMomentsDTO latestMoments = dataData.getLatestMoments();
        if (latestMoments != null) {
            mLl_dynamic_all_layout.setVisibility(View.VISIBLE);
            mLl_dynamic_list.setVisibility(View.VISIBLE);
            if (isMine()) {
                mTv_content.setText(latestMoments.getContent());
            } else {
                mTv_content.setText(latestMoments.getContent());
                // The line count is only known after layout, so it is read just before drawing.
                // The listener removes itself so it runs once. It returns false to cancel that
                // frame, so the text is drawn again already clamped to 3 lines.
                mTv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 移除监听器，以避免多次调用
                        mTv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        // 获取行数
                        int lineCount = mTv_content.getLineCount();
                        if (lineCount > 3) {
                            // 如果行数超过3行，设置TextView的maxLines属性
                            mTv_content.setMaxLines(3);
                            mTv_all_content.setText("全文");
                            mTv_all_content.setVisibility(View.VISIBLE);
                        } else {
                            // 不超过3行，隐藏全文按钮
                            mTv_all_content.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            }

            // The text on this button is the toggle state. While it reads "全文", a tap expands the
            // post to 20 lines. Otherwise a tap collapses it back to 3.
            mTv_all_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTv_all_content.getText().toString().equals("全文")) {
                        mTv_all_content.setText("收起");
                        mTv_content.setMaxLines(20);
                        mTv_content.setText(latestMoments.getContent());
                    } else {
                        mTv_all_content.setText("全文");
                        mTv_content.setMaxLines(3);
                        mTv_content.setText(latestMoments.getContent());
                    }
                }
            });

            // The post's images or video are laid out by type. Tapping the section opens
            // SelfDynamicActivity with this user and gender.
            showLastDynamic(latestMoments);
            mLl_dynamic_all_layout.setOnClickListener(v -> {
                if (!DoubleUtils.isFastDoubleClick()) {
                    // 处理按钮点击事件 1秒以内不能连续点击
                    Intent intent = new Intent(this, SelfDynamicActivity.class);
                    intent.putExtra("suid", mSuid);
                    intent.putExtra("gender", dataData.getGender());
                    startActivity(intent);
                }
            });
        } else {
            if (!isMine()) {
                mLl_dynamic_all_layout.setVisibility(View.GONE);
                mTv_mine_dynamic.setVisibility(View.GONE);
            } else {
                mTv_mine_dynamic.setVisibility(View.VISIBLE);
            }
            mLl_dynamic_list.setVisibility(View.GONE);
        }

        // The dating-demand grid is filled with its own new adapter whenever data exists, and the
        // section's visibility depends on isMine.
        List<UserDetailBean.BasicInfoDTO> datingDemand = dataData.getDatingDemand();
        if (datingDemand != null && datingDemand.size() > 0) {
            if (!isMine()) {
                mLl_friend_all_layout.setVisibility(View.GONE);
            } else {
                mLl_friend_all_layout.setVisibility(View.VISIBLE);
            }
            mMineBaseInfoAdapter = new MineBaseInfoAdapter(R.layout.item_mine_baseinfo);
            mRv_jyyq_list.setLayoutManager(new GridLayoutManager(this, 2));
            mRv_jyyq_list.setAdapter(mMineBaseInfoAdapter);
            mMineBaseInfoAdapter.setList(datingDemand);
        } else {
            if (!isMine()) {
                mLl_friend_all_layout.setVisibility(View.GONE);
                mTv_mine_friend_yq.setVisibility(View.GONE);
            } else {
                mTv_mine_friend_yq.setVisibility(View.VISIBLE);
                mLl_friend_all_layout.setVisibility(View.VISIBLE);
            }
        }

        //礼物列表
        UserDetailBean.GiftListInfoDTO giftListInfo = dataData.getGiftListInfo();
        // The gift section becomes visible whenever gift info exists. On your own profile, isShow
        // 1 hides the notice and 0 shows it. Other users never see the notice.
        if (giftListInfo != null) {
            mLl_gift_all_layout.setVisibility(View.VISIBLE);
            List<UserDetailBean.GiftListDTO> giftList = giftListInfo.getGiftList();
            if (giftList != null && giftList.size() > 0) {
                mMineInfoGiftAdapter.setList(giftList);
            }

            if (isMine()) {
                int isShow = giftListInfo.getIsShow();
                if (isShow == 1) {
                    mLl_gift_isshow_layout.setVisibility(View.GONE);
                } else if (isShow == 0) {
                    mLl_gift_isshow_layout.setVisibility(View.VISIBLE);
                }
            } else {
                mLl_gift_isshow_layout.setVisibility(View.GONE);
            }

        } else {
            if (!isMine()) {
                mLl_gift_all_layout.setVisibility(View.GONE);
            }
        }
        // The call button is wired only when the detail has voice/video info. Without it, the
        // button keeps the handler from an earlier call or has none.
        VoiceVideoInfoDTO voiceVideoInfo = dataData.getVoiceVideoInfo();
        if (voiceVideoInfo != null) {
            voiceVideoClick(voiceVideoInfo);
        }

        // A like goes to userVoiceSign with the voice sign id. Without a voice sign, a tap only
        // shows a toast.
        mLl_voice_zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceSign != null) {
                    userVoiceSign(mSuid, voiceSign.getVoiceSignId());//点赞
                } else {
                    ToastUtil.showCenter("没有声音签名");
                }

            }
        });
        // The gift title opens GiftWallActivity for the shown user, protected against double taps.
        mRl_gift_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    // 处理按钮点击事件 1秒以内不能连续点击
                    Intent intent = new Intent(MineInfoActivity.this, GiftWallActivity.class);
                    intent.putExtra("suid", mSuid);
                    startActivity(intent);
                }

            }
        });
        // Cleared after the first full pass, so later reloads refresh the page without playing the
        // voice sign again.
        isFirst = false;
    }

    /**
     * Replaces the pronoun labels with first-person labels. The tag label is not changed here.
     */
    private void setMine() {
        mTv_ta_level.setText("我的等级");
        mTv_ta_dynamic.setText("我的动态");
        mTv_ta_photo.setText("我的相册");
    }

    private boolean isFirst = true;

    /**
     * Toggles playback from the isPlay field. When it is true, playback stops and the play icon
     * returns. Otherwise playback starts and the playing icon shows.
     */
    private void playVoice(String url) {
        if (isPlay) {
            isPlay = false;
            mIv_play_img.setImageResource(R.mipmap.ic_voice_play_btn);
            mMediaRecorderUtil.stopPlay();
        } else {
            isPlay = true;
            mIv_play_img.setImageResource(R.mipmap.ic_voice_playing_btn);
            mMediaRecorderUtil.startPlay(url, false);
        }
    }

    /**
     * Type 0 hides all media, type 1 shows the two image rows, and type 2 shows the video
     * thumbnail. For other types the media views keep their earlier state.
     */
    private void showLastDynamic(UserDetailBean.LatestMomentsDTO latestMoments) {
        if (latestMoments.getType() == 0) {//文字
            mRl_video_layout.setVisibility(View.GONE);
            ll_img_layout_01.setVisibility(View.GONE);
            ll_img_layout_02.setVisibility(View.GONE);
            mVideo_img.setVisibility(View.GONE);
        } else if (latestMoments.getType() == 1) {//图片
            ll_img_layout_01.setVisibility(View.VISIBLE);
            ll_img_layout_02.setVisibility(View.VISIBLE);
            mRl_video_layout.setVisibility(View.GONE);
            mVideo_img.setVisibility(View.GONE);
            List<ImageUrlBean> imgUrlList = latestMoments.getImgUrlList();
            if (imgUrlList != null && imgUrlList.size() > 0) {
                addImageView(ll_img_layout_01, ll_img_layout_02, imgUrlList, latestMoments);
            }

        } else if (latestMoments.getType() == 2) {//视频
            ll_img_layout_01.setVisibility(View.GONE);
            ll_img_layout_02.setVisibility(View.GONE);
            mRl_video_layout.setVisibility(View.VISIBLE);
            mVideo_img.setVisibility(View.VISIBLE);
            if (latestMoments.getVideo() != null) {
                MomentListBean.VideoBean video = latestMoments.getVideo();
                if (!TextUtils.isEmpty(video.getUrl())) {
                    // A zero width or height hides the video, which also keeps the ratio below
                    // from dividing by zero.
                    if (video.getHeight() == 0 || video.getWidth() == 0) {
                        mRl_video_layout.setVisibility(View.GONE);
                    } else {
                        mRl_video_layout.setVisibility(View.VISIBLE);
                        int width;
                        int height;
                        int margent = getResources().getDisplayMetrics().widthPixels;
                        // The longer side becomes 55% of the screen width and the other side keeps
                        // the video's ratio. A 1920×1080 video on a 1080 px screen gives width 594
                        // and height 594×1080/1920 = 334.
                        if (video.getWidth() > video.getHeight()) {//如果宽大于长,当宽度为margent 时,计算出相应的高度
                            width = (int) (margent * 0.55); //计算出相应的宽
                            height = (width * video.getHeight()) / video.getWidth();
                        } else {//当高度为margent 时,计算出相应的宽度
                            height = (int) (margent * 0.55); //计算出相应的高
                            width = (height * video.getWidth()) / video.getHeight();
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        mVideo_img.setLayoutParams(params);
                        // The snapshot query includes the computed width and height, so the
                        // thumbnail is requested at the size it will be shown.
                        GlideUtil.getInstance().loadImage(video.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_" + width + ",h_" + height, mVideo_img);
                        mRl_video_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MineInfoActivity.this, DynamicDetailActivity.class);
                                intent.putExtra("momentid", latestMoments.getMomentsId());
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    mRl_video_layout.setVisibility(View.GONE);
                }
            } else {
                mRl_video_layout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Lays out the post's images in two rows. One image keeps its ratio, two share one row, four
     * make a 2×2 grid, and any other count uses fixed thumbnails three to a row. Each image opens
     * the post detail.
     */
    private void addImageView(LinearLayout imageListView1, LinearLayout imageListView2, List<ImageUrlBean> dynamicImageList, UserDetailBean.LatestMomentsDTO latestMoments) {
        imageListView1.removeAllViews();
        imageListView2.removeAllViews();
        // Both rows are cleared first, so a reload never stacks new images on old ones, even when
        // the list is null.
        if (dynamicImageList == null) return;
        if (1 == dynamicImageList.size()) {
            imageListView1.setVisibility(View.VISIBLE);
            imageListView2.setVisibility(View.GONE);
            ImageUrlBean localMedia = dynamicImageList.get(0);
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(UIUtil.dip2px(this, 8));
            int marginDp = 30; // 设定左右边距（dp）
            // The available width is the screen minus 30 dp. At 1080 px and density 3 that is 990
            // px. A 600×800 portrait image then gets height 544 (990×0.55) and width 544×600/800 =
            // 408.
            int width = (getResources().getDisplayMetrics().widthPixels - UIUtils.dp2Px(marginDp));
            int widthPx; // 最终宽度（px）
            int heightPx; // 最终高度（px）
            if (localMedia.getWidth() == 0 || localMedia.getHeight() == 0) {
                widthPx = (int) (width * 0.55);
                heightPx = widthPx;
            } else if (localMedia.getWidth() > localMedia.getHeight()) {//如果宽大于长,当宽度为margent 时,计算出相应的高度
                widthPx = (int) (width * 0.55); //计算出相应的宽
                heightPx = (widthPx * localMedia.getHeight()) / localMedia.getWidth();
            } else {//当高度为margent 时,计算出相应的宽度
                heightPx = (int) (width * 0.55); //计算出相应的高
                widthPx = (heightPx * localMedia.getWidth()) / localMedia.getHeight();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);
            layoutParams.setMargins(UIUtil.dip2px(this, 5), 0, UIUtil.dip2px(this, 5), 0);
            imageView.setLayoutParams(layoutParams);
            GlideUtil.getInstance().loadImage(localMedia.getImgUrl(), imageView);
            imageListView1.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // 处理按钮点击事件 1秒以内不能连续点击
                        Intent intent = new Intent(MineInfoActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("momentid", latestMoments.getMomentsId());
                        startActivity(intent);
                    }
                }
            });
        } else if (2 == dynamicImageList.size()) {
            imageListView1.setVisibility(View.VISIBLE);
            imageListView2.setVisibility(View.GONE);
            // Each image has weight 1 out of a weight sum of 2, so the two images split the row
            // equally. Only the height is computed, as a square side.
            imageListView1.setWeightSum(2); // 设置权重总和为2
            for (int i = 0; i < dynamicImageList.size(); i++) {
                ImageUrlBean localMedia = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(this, 8));
                int marginDp = 30; // 设定左右边距（dp）
                int totalWidth = getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2Px(marginDp); // 屏幕宽度减去总边距（px）
                int spacingWidth = UIUtil.dip2px(this, 40); // 两个图片之间的间距（px）
                // At 1080 px and density 3 this gives (990 − 120) / 2 = 435 px for the height of
                // each image.
                int itemWidth = (totalWidth - spacingWidth) / 2; // 每个图片宽度（px）
                int heightPx = itemWidth;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        heightPx
                );
                layoutParams.setMargins(UIUtil.dip2px(this, 5), 0, UIUtil.dip2px(this, 5), 0);
                layoutParams.weight = 1; // 设置每个子元素的权重为1
                imageView.setLayoutParams(layoutParams);
                GlideUtil.getInstance().loadImage(localMedia.getImgUrl(), imageView);
                imageListView1.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            // 处理按钮点击事件 1秒以内不能连续点击
                            Intent intent = new Intent(MineInfoActivity.this, DynamicDetailActivity.class);
                            intent.putExtra("momentid", latestMoments.getMomentsId());
                            startActivity(intent);
                        }
                    }
                });
            }
        } else if (4 == dynamicImageList.size()) {
            imageListView1.setVisibility(View.VISIBLE);
            imageListView2.setVisibility(View.VISIBLE);
            imageListView1.setWeightSum(2); // 设置父布局总权重为2
            imageListView2.setWeightSum(2); // 设置父布局总权重为2
            for (int i = 0; i < dynamicImageList.size(); i++) {
                ImageUrlBean localMedia = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(this, 8));
                int marginDp = 30; // 设定左右边距（dp）
                int totalWidth = getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2Px(marginDp); // 屏幕宽度减去总边距（px）
                int spacingWidth = UIUtil.dip2px(this, 40); // 两个图片之间的间距（px）
                int itemWidth = (totalWidth - spacingWidth) / 2; // 每个图片宽度（px）
                int heightPx = itemWidth;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        heightPx
                );
                layoutParams.setMargins(UIUtil.dip2px(this, 5), 0, UIUtil.dip2px(this, 5), 0);
                layoutParams.weight = 1; // 设置每个子元素的权重为1
                imageView.setLayoutParams(layoutParams);
                GlideUtil.getInstance().loadImage(localMedia.getImgUrl(), imageView);
                // Indexes 0 and 1 fill the first row, and 2 and 3 fill the second.
                if (i < 2) {
                    imageListView1.addView(imageView);
                } else {
                    imageListView2.addView(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            // 处理按钮点击事件 1秒以内不能连续点击
                            Intent intent = new Intent(MineInfoActivity.this, DynamicDetailActivity.class);
                            intent.putExtra("momentid", latestMoments.getMomentsId());
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            // Up to 3 images use one row, and more than 3 use both rows. The last two branches set
            // the same visibility.
            if (dynamicImageList.size() <= 3) {
                imageListView1.setVisibility(View.VISIBLE);
                imageListView2.setVisibility(View.GONE);
            } else if (dynamicImageList.size() > 3 && dynamicImageList.size() <= 6) {
                imageListView1.setVisibility(View.VISIBLE);
                imageListView2.setVisibility(View.VISIBLE);
            } else {
                imageListView1.setVisibility(View.VISIBLE);
                imageListView2.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < dynamicImageList.size(); i++) {
                ImageUrlBean localMedia = dynamicImageList.get(i);
                RoundedImageView imageView = new RoundedImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(UIUtil.dip2px(this, 8));
                int marginDp = 30; // 设定左右边距（dp）
                int totalWidth = getResources().getDisplayMetrics().widthPixels - UIUtils.dp2Px(marginDp); // 屏幕宽度减去总边距（px）
                int spacingWidth = UIUtil.dip2px(this, 50); // 图片之间的间距（px）
                // Thumbnails are fixed squares. At 1080 px and density 3 each side is (990 − 150)
                // / 3 = 280 px.
                int itemWidth = (totalWidth - spacingWidth) / 3; // 每个图片宽度（px）
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.setMargins(UIUtil.dip2px(this, 5), 0, UIUtil.dip2px(this, 5), 0);
                imageView.setLayoutParams(layoutParams);
                GlideUtil.getInstance().loadImage(localMedia.getImgUrl(), imageView);
                // The first three images go to the first row and every later image goes to the
                // second row.
                if (i >= 0 && i < 3) {
                    imageListView1.addView(imageView);
                } else {
                    imageListView2.addView(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!DoubleUtils.isFastDoubleClick()) {
                            // 处理按钮点击事件 1秒以内不能连续点击
                            Intent intent = new Intent(MineInfoActivity.this, DynamicDetailActivity.class);
                            intent.putExtra("momentid", latestMoments.getMomentsId());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Each tap opens a fresh lock dialog with the voice/video info. The dialog reports the choice
     * back through the callbacks below, and each callback captures the info passed to this call.
     */
    public void voiceVideoClick(VoiceVideoInfoDTO videoInfo) {
        mLl_video_or_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLockVideoVoiceDialog != null) {
                    mLockVideoVoiceDialog.dismiss();
                    mLockVideoVoiceDialog = null;
                }
                mLockVideoVoiceDialog = new LockVideoVoiceDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                mLockVideoVoiceDialog.show();

                mLockVideoVoiceDialog.setLockData(videoInfo);
                mLockVideoVoiceDialog.setOnItemOnclick(new LockVideoVoiceDialog.OnItemOnclick() {
                    @Override
                    public void goVideo(int grade) {
                        // Each path checks its own lock flag. When it is 1, the lock explanation
                        // dialog appears with the required grade. Otherwise getCallInfo starts a
                        // call, type 2 for video and type 1 for voice.
                        if (videoInfo.getIsVideoLock() == 1) {
                            LockDialog(grade, "视频");
                        } else {
                            getCallInfo(mSuid, 2);
                        }
                    }

                    @Override
                    public void goVoice(int grade) {
                        if (videoInfo.getIsVoiceLock() == 1) {//语音锁了
                            LockDialog(grade, "音频");
                        } else {
                            getCallInfo(mSuid, 1);
                        }

                    }

                    @Override
                    public void goVip(int content, String from) {
                        // Content 4 opens VipActivity. Content 5 opens beauty settings unless
                        // BaseApplication.isVideo() is true, in which case a toast appears. Any
                        // other value navigates through NavToUtils with the given destination.
                        if (content == 4) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                // 处理按钮点击事件 1秒以内不能连续点击
                                startActivity(new Intent(MineInfoActivity.this, VipActivity.class));
                            }
                        } else if (content == 5) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                if (!BaseApplication.getInstance().isVideo()) {
                                    Intent intent2 = new Intent(MineInfoActivity.this, BeautySettingActivity.class);
                                    startActivity(intent2);
                                } else {
                                    ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                                }
                            }
                        } else {
                            NavToUtils.navTo(MineInfoActivity.this, from);
                        }
                    }
                });
            }
        });
    }

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared. Text that
     * cannot be parsed prints the stack trace and returns null.
     */
    public static Date getDateFromFormatString(String formatDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The message is built from the required grade and the call kind. Both buttons dismiss the
     * dialog and open the one-to-one chat, and a touch outside closes it.
     */
    public void LockDialog(int mJisuanGrade, String content) {
        BaseMessageDialog build = new BaseMessageDialog.Builder(MineInfoActivity.this).setHighLightButton(-1).setHighLightButton(-2).setTitle("温馨提示").setTitleSize(18).setMessageColor("#8C93A0").setMessageSize(14).setMessage("亲密度达Lv." + mJisuanGrade + "解锁" + content + "通话，文字聊和送礼物可提升亲密度").setNegative("文字聊").setNegativeIsBold(false).setNegativeColor("#8763FF").setNegativeButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
            }
        }).setPositive("送礼物").setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NimUIKit.startP2PSession(MineInfoActivity.this, mSuid);
            }
        }).build();

        build.setCanceledOnTouchOutside(true);
        build.show();
    }

    /**
     * Whole years come from comparing year, month and day. A null date gives 0. Someone born 25
     * years ago whose birth month is later than the current month gets 24.
     */
    public int getAgeFromBirthTime(Date birthTimeString) {
        int age = 0;
        if (null != birthTimeString) {
            // 获取当前系统时间
            Calendar calendar = Calendar.getInstance();
            int yearNow = calendar.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, so 1 is added to both months before they are compared.
            int monthNow = calendar.get(Calendar.MONTH) + 1;
            int dayNow = calendar.get(Calendar.DATE);
            // 设置生日
            calendar.setTime(birthTimeString);
            int yearBirth = calendar.get(Calendar.YEAR);
            int monthBirth = calendar.get(Calendar.MONTH) + 1;
            int dayBirth = calendar.get(Calendar.DATE);
            // 计算整岁数
            int yearDiff = yearNow - yearBirth;
            if (yearDiff > 0) {
                age = yearDiff;
            }
            // When the current month is earlier than the birth month, or it is the same month and
            // the current day is earlier, the birthday has not come yet this year and one year is
            // subtracted.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayNow < dayBirth) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
        }
        return age;
    }


    /**
     * Each tap builds a new more dialog that reflects the current follow and block state. The
     * selected code chooses the action: 50 remark, 30 block, 31 unblock, 0 follow, 20 unfollow, 40
     * report, 15 guard dialog.
     */
    public void moreClick(UserDetailBean userDetailBean) {
        mIv_more.setOnClickListener(v -> {
            if (mMineInfoMoreDialog != null) {
                mMineInfoMoreDialog.dismiss();
                mMineInfoMoreDialog = null;
            }
            mMineInfoMoreDialog = new MineInfoMoreDialog(MineInfoActivity.this, R.style.SelectiveDialog);
            mMineInfoMoreDialog.show();
            if (mFollowStatus == 1) {
                mMineInfoMoreDialog.setTxtFocus(mFollowStatus);
            }
            if (isBlack == 1) {
                mMineInfoMoreDialog.setTxtBlack(isBlack);
            }
            // The dialog's rows go to MineInfoMoreListener; the remark row uses onSure(50), which
            // fills in the current remark.
            mMineInfoMoreDialog.setOnItemOnclick(new MineInfoMoreListener(MineInfoActivity.this) {
                @Override
                public void onSetAlias() { onSure(50); }

                public void onSure(int content) {
                    if (content == 50) {//设置备注
                        if (mMineSetAliasDialog != null) {
                            mMineSetAliasDialog.dismiss();
                            mMineSetAliasDialog = null;
                        }
                        mMineSetAliasDialog = new MineSetAliasDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                        mMineSetAliasDialog.show();
                        // A missing nickname or remark is passed as an empty string, so the dialog
                        // never receives null.
                        mMineSetAliasDialog.setData(TextUtils.isEmpty(userDetailBean.getRemark()) ? "" : userDetailBean.getRemark());
                        mMineSetAliasDialog.setOnItemOnclick(new MineSetAliasDialog.OnItemOnclick() {
                            @Override
                            public void onSetRemark(String content) {
                                setRemark(mSuid, content);
                            }
                        });
                    } else if (content == 30) {//加入黑名单
                        MineInfoActivity.this.userSetBlock(mSuid, 1);
                    } else if (content == 20) {//取消关注
                        MineInfoActivity.this.attentionSet(mSuid, 0);
                    } else if (content == 40) {//举报
                        startActivity(new Intent(MineInfoActivity.this, ReportActivity.class).putExtra("type", 0).putExtra("suid", mSuid));
                    } else if (content == 0) {
                        MineInfoActivity.this.attentionSet(mSuid, 1);
                    } else if (content == 31) {//取消拉黑
                        MineInfoActivity.this.userSetBlock(mSuid, 0);
                    }else if(content==15){
                        if (mMineGuardDialog != null) {
                            mMineGuardDialog.dismiss();
                            mMineGuardDialog = null;
                        }
                        mMineGuardDialog = new MineGuardDialog(MineInfoActivity.this, R.style.SelectiveDialog);
                        mMineGuardDialog.show();
                        mMineGuardDialog.setOnItemOnclick(new MineGuardDialog.OnItemOnclick() {
                            @Override
                            public void onAddIntimate() {
                                    startActivity(new Intent(MineInfoActivity.this,MineGuardActivity.class));
                            }

                            @Override
                            public void onLiftGuard() {
                                    RecycleWebViewActivity.toWebView(HttpConfig.banxia_customer_page+"?title=什么是守护");
                            }
                        });
                    }
                }
            });
        });
    }


    /**
     * Sends the follow change, where type 1 is follow and 0 is unfollow. On success mFollowStatus
     * takes the same value, so the next more dialog is labelled correctly. Code 20006 fails
     * without a toast.
     */
    public void attentionSet(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).attentionSet(suid, type).
                compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mFollowStatus = type;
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
     * Asks the server for the current block state and stores it in isBlack. The more dialog reads
     * that field the next time it opens.
     */
    public void userBlackRelation(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userBlackRelation(suid).
                compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<UserBlackRelationBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserBlackRelationBean> data) {
                        if (data != null) {
                            UserBlackRelationBean relationBean = data.getData();
                            if (relationBean != null) {
                                isBlack = relationBean.getIsBlock();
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
     * Saves the remark. On success it dismisses the dialog and reloads the profile, so the remark
     * line shows the new text. On failure it shows the server message and dismisses the dialog.
     */
    public void setRemark(String suid, String remark) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).setRemark(suid, remark).
                compose(RxNetUtils.kkNetTransformerLoading(this))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("设置成功");
                        mMineSetAliasDialog.dismiss();
                        userDetail(mSuid);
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
     * After a successful block change, the state is fetched again through userBlackRelation
     * instead of being set directly from type.
     */
    public void userSetBlock(String suid, int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userSetBlock(suid, type).
                compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (type == 0) {
                            ToastUtil.showCenter("取消拉黑成功");
                        } else if (type == 1) {
                            ToastUtil.showCenter("拉黑成功");
                        }
                        userBlackRelation(mSuid);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * Sends a like for the voice sign and reads the new total from the response's likes field. The
     * count uses the same "999+" cap as showUI, and the icon switches to liked.
     */
    public void userVoiceSign(String suid, int voiceSignId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userVoiceSign(suid, voiceSignId).
                compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<UserBlackRelationBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserBlackRelationBean> data) {
                        if (data != null) {
                            UserBlackRelationBean likeBean = data.getData();
                            if (likeBean != null) {

                                if (Integer.parseInt(likeBean.getLikes()) > 999) {
                                    mTv_zan_num.setText("999+");
                                } else {
                                    mTv_zan_num.setText("" + likeBean.getLikes());
                                }
                                mIv_zan_img.setImageResource(R.mipmap.icon_dianzan_on);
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
     * 1203 is the request code used when the recorder is opened from the voice area. The profile
     * reloads whatever result code comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1203) {
            userDetail(mSuid);
        }
    }

    /**
     * After the default back handling, voice playback is stopped and the screen is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
        finish();
    }

    /**
     * Leaving the screen stops the voice sign, resets its icon and pauses any header video.
     * onStart later fades the video cover back in.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
        mIv_play_img.setImageResource(R.mipmap.ic_voice_play_btn);
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    /**
     * Does the same work as onStop, so playback already stops when the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaRecorderUtil != null) {
            mMediaRecorderUtil.stopPlay();
        }
        mIv_play_img.setImageResource(R.mipmap.ic_voice_play_btn);
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    /**
     * Fades the video cover from alpha 1 to 0 over 2 s. It is called only from the video's
     * prepared callback, by which time mCoverImg exists.
     */
    public void animationView() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCoverImg, "alpha", 1f, 0f);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    /**
     * The reverse fade, from alpha 0 to 1 over 2 s, runs when the screen starts again.
     */
    public void animationVisibilityView() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCoverImg, "alpha", 0f, 1f);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }


    /**
     * Sends a greet. The parameter hides the field of the same name, so the reload names the field
     * explicitly. On success the reload runs first. Then the gift animation plays, any free-greet
     * tip appears, and the returned image, voice and text are sent as chat messages.
     */
    private void msgGreetMsg(String mSuid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgGreetMsg(mSuid)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> data) {
                        userDetail(MineInfoActivity.this.mSuid);
                        if(data!=null){
                            GreetMsgBean greetMsgBean = data.getData();
                            // The gift animation is prepared only when the response has a target
                            // avatar. setGreets then reads only the gift info from the event it
                            // receives.
                            if (!TextUtils.isEmpty(greetMsgBean.getToAvatarUrl())){
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(greetMsgBean.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功打招呼");
                                greetAccostGiftEvent.setSuid(mSuid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(greetMsgBean.getGiftInfo());
                                MineInfoActivity.this.setGreets(greetAccostGiftEvent);
                            }
                            if(!TextUtils.isEmpty(greetMsgBean.getFreeGreetTips())){
                                ToastUtil.showCenter(greetMsgBean.getFreeGreetTips());
                            }
                            // The three sends are started in this order, but image and audio
                            // finish asynchronously, so the messages may arrive in a different
                            // order.
                            SendMsgInfo sendMsgInfo = greetMsgBean.getSendMsgInfo();
                            if(sendMsgInfo!=null){
                                sendImage(mSuid, sendMsgInfo.getImageUrl(), sendMsgInfo);
                                SendMsgInfo.VoiceDTO voiceInfo = sendMsgInfo.getVoice();
                                if(voiceInfo!=null){
                                    sendAudio(mSuid,voiceInfo.getUrl(),voiceInfo.getDuration(),sendMsgInfo);
                                }
                                sendText(mSuid, sendMsgInfo.getContent(), sendMsgInfo);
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
     * Builds a one-to-one text message only when the content is non-empty. The remote extension
     * carries the server's message id, desc, intimate and isReply values.
     */
    private void sendText(String mSuid, String content, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(content)) {
            IMMessage msg = MessageBuilder.createTextMessage(mSuid, SessionTypeEnum.P2P, content);
            Map<String, Object> map = new HashMap<>();
            map.put("textMsgId", sendMsgInfo.getTextMsgId());
            map.put("desc", sendMsgInfo.getDesc());
            map.put("intimate", sendMsgInfo.getIntimate());
            map.put("isReply", sendMsgInfo.getIsReply());
            msg.setRemoteExtension(map);
            msg.setContent(sendMsgInfo.getContent());
            sendImMessage(msg);
        }
    }

    /**
     * Reuses the audio file from the "audio_msg_path" preference when it still exists, renaming it
     * to end in .aac. After a successful rename the saved path no longer exists, so the next call
     * downloads again. With no saved path, or a missing file, the audio is downloaded.
     */
    private void sendAudio(String mSuid, String audioUrl, int duration, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(audioUrl)) {
            String str = SPClearUtils.getString(this, "audio_msg_path");
            if (!TextUtils.isEmpty(str)) {
                File localFile = new File(str);
                if (localFile.exists()) {
                    // 修改文件名
                    File file = new File(localFile.getAbsoluteFile() + ".aac");
                    if (localFile.renameTo(file) && file.exists()) {
                        // 文件被重命名成功
                        IMMessage msg = MessageBuilder.createAudioMessage(mSuid, SessionTypeEnum.P2P, file, duration * 1000);
                        // The duration is multiplied by 1000, so a 5 second clip is passed as
                        // 5000.
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        msg.setRemoteExtension(map);
                        msg.setContent("[语音消息]");
                        sendImMessage(msg);
                    } else {
                        // 重命名未成功，发送原文件
                        IMMessage msg = MessageBuilder.createAudioMessage(mSuid, SessionTypeEnum.P2P, localFile, duration * 1000);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        map.put("desc", sendMsgInfo.getDesc());
                        map.put("intimate", sendMsgInfo.getIntimate());
                        map.put("isReply", sendMsgInfo.getIsReply());
                        msg.setRemoteExtension(map);
                        msg.setContent("[语音消息]");
                        sendImMessage(msg);
                    }

                } else {
                    downloadAudioFile(mSuid, audioUrl, duration, sendMsgInfo);
                }
            } else {
                downloadAudioFile(mSuid, audioUrl, duration, sendMsgInfo);
            }
        }
    }

    /**
     * Downloads the audio and hands the finished path to the main thread. There the path is saved
     * and the same rename-and-send steps as sendAudio run. A failed download sends nothing.
     */
    private void downloadAudioFile(String mSuid, String audioUrl, int duration, SendMsgInfo sendMsgInfo) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(audioUrl, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(final String localPath) {
                // 下载完成进行相关逻辑操作
                MineInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path is saved before the rename, so it keeps the name the file had
                        // before ".aac" was added.
                        SPClearUtils.saveString(MineInfoActivity.this, "audio_msg_path", localPath);
                        if (!TextUtils.isEmpty(localPath)) {
                            File localFile = new File(localPath);
                            if (localFile.exists()) {
                                // 修改文件名
                                File file = new File(localFile.getAbsoluteFile() + ".aac");
                                if (localFile.renameTo(file) && file.exists()) {
                                    // 文件被重命名成功
                                    IMMessage msg = MessageBuilder.createAudioMessage(mSuid, SessionTypeEnum.P2P, file, duration * 1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    msg.setRemoteExtension(map);
                                    msg.setContent("[语音消息]");
                                    sendImMessage(msg);
                                } else {
                                    // 重命名未成功，发送原文件
                                    IMMessage msg = MessageBuilder.createAudioMessage(mSuid, SessionTypeEnum.P2P, localFile, duration * 1000);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    map.put("desc", sendMsgInfo.getDesc());
                                    map.put("intimate", sendMsgInfo.getIntimate());
                                    map.put("isReply", sendMsgInfo.getIsReply());
                                    msg.setRemoteExtension(map);
                                    msg.setContent("[语音消息]");
                                    sendImMessage(msg);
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

    /**
     * Glide fetches the image into a local file, and only when that succeeds is an image message
     * sent. A load failure sends nothing. Returning false lets Glide continue its normal handling.
     */
    private void sendImage(String mSuid, String imgUrl, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtil.getInstance().loadFileResult(this, imgUrl, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage msg = MessageBuilder.createImageMessage(mSuid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    map.put("desc", sendMsgInfo.getDesc());
                    map.put("intimate", sendMsgInfo.getIntimate());
                    map.put("isReply", sendMsgInfo.getIsReply());
                    msg.setRemoteExtension(map);
                    msg.setContent("[图片]");
                    sendImMessage(msg);
                    return false;
                }
            });
        }
    }

    private void sendImMessage(IMMessage msg) {
        // Every outgoing message carries HttpConfig.NIM_ENV. The send callbacks are empty, so the
        // result of a send is ignored.
        msg.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Sends an accost and reloads the profile. On success it plays the gift animation when a
     * target avatar is present and sends only the returned text message.
     */
    private void msgAccostMsg(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> data) {
                        userDetail(mSuid);
                        if(data!=null){
                            AccostMsgBean accostMsgBean = data.getData();
                            if (!TextUtils.isEmpty(accostMsgBean.getToAvatarUrl())){
                                GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
                                greetAccostGiftEvent.setAvatar(accostMsgBean.getToAvatarUrl());
                                greetAccostGiftEvent.setContent("已成功搭讪");
                                greetAccostGiftEvent.setSuid(suid);
                                greetAccostGiftEvent.setGreetAccostGiftBean(accostMsgBean.getGiftInfo());
                                MineInfoActivity.this.setGreets(greetAccostGiftEvent);
                            }
                            SendMsgInfo sendMsgInfo = accostMsgBean.getSendMsgInfo();
                            if(sendMsgInfo!=null){
                                sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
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
     * No call starts while BaseApplication.isVideo() is true. On success the call screen opens as
     * the caller with the room, profile, price and free-time details returned by the server.
     */
    private void getCallInfo(String suid, int type) {
        if (!BaseApplication.getInstance().isVideo()) {
            RetrofitClient.getHttpServiceHeader(WorkService.class).getCallInfo(suid, type)
                    .compose(RxNetUtils.kkNetTransformerLoading(this,false))
                    .subscribe(new RxCallback<BaseResult<CallBean>>() {
                        @Override
                        public void onSuccess(BaseResult<CallBean> data) {
                            if (data != null) {
                                CallBean callBean = data.getData();
                                if (callBean != null) {
                                    Intent intent = new Intent(MineInfoActivity.this, AgoraWithFUVideoActivity.class);
                                    intent.putExtra("socket_url", callBean.getSocketUrl());
                                    intent.putExtra("isCaller", true);
                                    intent.putExtra("roomId", callBean.getRoomId());
                                    intent.putExtra("myAvatar", callBean.getFromAvatar());
                                    intent.putExtra("avatar", callBean.getToAvatar());
                                    intent.putExtra("myNickname", callBean.getFromNickname());
                                    intent.putExtra("nickName", callBean.getToNickname());
                                    intent.putExtra("age",callBean.getToAge());
                                    intent.putExtra("sign",callBean.getToSign());
                                    intent.putExtra("tip", callBean.getTip());
                                    intent.putExtra("price", callBean.getPrice());
                                    intent.putExtra("benefitUserCode", callBean.getBenefitUserCode());
                                    intent.putExtra("toUserCode",callBean.getToUserCode());
                                    intent.putExtra("type", callBean.getType());
                                    intent.putExtra("other_suid", callBean.getToSuid());
                                    intent.putExtra("isFree", callBean.getIsFree());
                                    intent.putExtra("freeDuration", callBean.getFreeDuration());
                                    intent.putExtra("connectSocket",callBean.getConnectSocket());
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

    /**
     * Loads the gift icon as a Bitmap and starts the animation only once the image is ready.
     * Without gift info nothing is shown.
     */
    public void setGreets(GreetAccostGiftEvent greetAccostGiftEvent) {

        GreetAccostGiftBean greetAccostGiftBean = greetAccostGiftEvent.getGreetAccostGiftBean();
        if (greetAccostGiftBean != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(greetAccostGiftBean.getIconUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mIv_gift_anim.setImageBitmap(resource); // 在这里使用加载的Bitmap
                            greetAccostAnim();
                        }
                    });
        }

    }

    /**
     * Plays the gift image for 2 s at a linear rate. It fades in, grows to twice its size around a
     * dp_30 pivot and rises by two thirds of the screen height, so a 2400 px screen moves it 1600
     * px up.
     */
    public void greetAccostAnim() {
        // 创建动画集合
        AnimationSet animationSet = new AnimationSet(true);

        // 透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        // 缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 2.0f,  // 从正常大小缩放到2.0倍
                1f, 2.0f,  // 从正常大小缩放到2.0倍
                getResources().getDimension(R.dimen.dp_30),
                getResources().getDimension(R.dimen.dp_30)
        );

        // 向上移动动画
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int translationAmount = screenHeight * 2 / 3;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0,      // X轴不移动
                0, -translationAmount   // Y轴向上移动
        );

        // 添加动画到集合
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        // 设置动画属性
        animationSet.setDuration(2000); // 设置动画时长
        animationSet.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        // The final transform is not kept, and the end callback hides the view again, so the same
        // image view can be reused for the next gift.
        animationSet.setFillAfter(false); // 设置动画结束后是否保持最终状态

        // 应用动画到 View
        mIv_gift_anim.startAnimation(animationSet);
        // The listener is attached right after startAnimation, before the first animated frame is
        // drawn, so the start callback still shows the view.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIv_gift_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIv_gift_anim.clearAnimation();
                mIv_gift_anim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
