/*
 * Shows one moment in full screen and lets the viewer like it and message its author. onCreate
 * reads the moment id and start page from the intent, binds the views, then asks the server for
 * the moment; showUI fills the screen from the reply and picks an image pager or a video player by
 * the moment's type. Taps on the pictures, the video area or the play button toggle the top and
 * bottom bars through the shared isVisible flag. The greet and accost actions call the server,
 * animate any returned gift icon, replay server-chosen image, audio and text through the NIM
 * message service, and then turn the button into a private-chat shortcut.
 */
package com.gartevia.banxia.view.dynamic.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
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
import com.gartevia.banxia.model.dynamic.MomentsLikeBean;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.home.ImageUrlBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.news.SendMsgInfo;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.NetworkUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.dynamic.adapter.PictureFragmentAdapter;
import com.gartevia.banxia.view.dynamic.dialog.DynamicDetailDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements PictureFragmentAdapter.OnCallBackActivity,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * View references are bound once in initView and greetsAccou, which onCreate calls before the
     * network request, so every callback below can assume they are set.
     */
    private RelativeLayout mRl_return;
    private TextView mTv_img_num;
    private PreviewViewPager mView_pager;
    private RelativeLayout mRl_video_layout;
    private ImageView mIv_img;
    private ProgressBar mProgress_bar;
    private VideoView mVideoView;
    private SurfaceHolder mHolder;
    private MediaController mMediaController;
    private TextView mTv_content;
    private TextView mTv_all_content;
    private ImageView mIv_dian_zan;
    private TextView mTv_zan_num;
    private RelativeLayout mRl_greet;
    private ImageView mIcon_m_info_greet;
    private TextView mTv_msg;
    private LinearLayout mLl_bottom_layout;
    private RelativeLayout rl_bottom_layout;
    private LinearLayout mLl_top_layout;
    private ImageView mIv_return;
    private ImageView mIv_play;
    private LinearLayout mLl_user_zx_layout;
    private TextView mTv_zx_content;
    private int mCurrentposition;
    /**
     * Time of the last like tap in epoch milliseconds, read and overwritten by isFastClick.
     */
    private long lastClickTime;
    /**
     * Window in milliseconds within which a second like tap counts as too fast.
     */
    private final int MIN_DELAY_TIME = 500;
    /**
     * Read once in onCreate, with true as the default when the key is absent; onPrepared uses it
     * to decide whether the video starts without a tap.
     */
    private boolean mAuto_play_voice_video;

    /**
     * Page to open first, taken from the intent extra "position" with a default of 0; it also
     * seeds the "n/total" counter.
     */
    private int mPosition;
    /**
     * Id of the moment to load, from the intent extra "momentid" with a default of 0.
     */
    private int mMomentid;
    /**
     * Current like state as this screen sees it, 0 for not liked. It is seeded from the server in
     * showUI, passed to momentsLike as the state before the tap, and flipped there after a
     * successful reply.
     */
    private int mIsLIke;
    /**
     * Confirmation dialog shown before the first greeting; any earlier instance is dismissed
     * before a new one is made.
     */
    private DynamicDetailDialog mDynamicDetailDialog;
    /**
     * Author id of the loaded moment, set in showUI. visibleBottom compares it with the stored
     * "user_id" to keep the action bar hidden on the viewer's own moment.
     */
    private String mSuid;
    /**
     * Pager adapter built from the image list; it calls back into visibleBottom when a picture is
     * tapped.
     */
    PictureFragmentAdapter adapter;
    /**
     * Views of the greet or accost banner and its gift animation, bound in greetsAccou.
     */
    private ImageView mIv_gift_anim;
    private RelativeLayout mRl_greet_accost_layout;
    private RoundedImageView mRv_avatar_greet;
    private TextView mTv_remark;
    private TextView mTv_go_see;
    private RelativeLayout mRl_greet_close_layout;

    /**
     * Returns true when less than MIN_DELAY_TIME has passed since the previous call. The timestamp
     * is updated even when the tap is rejected: taps at 1000 ms and 1300 ms give 300 < 500, so
     * true, and a steady tap every 400 ms stays blocked because each call moves the reference
     * forward.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag;
        flag = time - lastClickTime < MIN_DELAY_TIME ? true : false;
        lastClickTime = time;
        return flag;
    }

    /**
     * The layout must be set before initView binds views, and both view setups run before
     * momentsDetail because its callbacks write straight into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        hideTitleBar();
        mMomentid = getIntent().getIntExtra("momentid", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        setTitleBgColor(getResources().getColor(R.color.black));
        mAuto_play_voice_video = SPClearUtils.getBoolean(this, "auto_play_voice_video", true);
        initView();
        greetsAccou();
        momentsDetail(mMomentid);
    }

    /**
     * Binds the main views, registers this activity as the video's prepare and completion
     * listener, keeps the image counter in step with the pager, and makes the return button close
     * the screen.
     */
    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mTv_img_num = findViewById(R.id.tv_img_num);
        mView_pager = findViewById(R.id.view_pager);
        mRl_video_layout = findViewById(R.id.rl_video_layout);
        mIv_img = findViewById(R.id.iv_img);
        mProgress_bar = findViewById(R.id.progress_bar);
        mVideoView = findViewById(R.id.video_view);
        mTv_content = findViewById(R.id.tv_content);
        mTv_all_content = findViewById(R.id.tv_all_content);
        mIv_dian_zan = findViewById(R.id.iv_dian_zan);
        mTv_zan_num = findViewById(R.id.tv_zan_num);
        mRl_greet = findViewById(R.id.rl_greet);
        mIcon_m_info_greet = findViewById(R.id.icon_m_info_greet);
        mTv_msg = findViewById(R.id.tv_msg);
        mLl_bottom_layout = findViewById(R.id.ll_bottom_layout);
        rl_bottom_layout = findViewById(R.id.rl_bottom_layout);
        mLl_top_layout = findViewById(R.id.ll_top_layout);
        mIv_return = findViewById(R.id.iv_return);
        mIv_play = findViewById(R.id.iv_play);
        mLl_user_zx_layout = findViewById(R.id.ll_user_zx_layout);
        mTv_zx_content = findViewById(R.id.tv_zx_content);
        mMediaController = new MediaController(this, false);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        // The counter is rewritten only on page changes; the first value comes from
        // initViewPageAdapterData.
        mView_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position + 1 is added as integers before any string is joined, so page index 2
                // in a pager of 5 shows "3/5" and not "21/5".
                mTv_img_num.setText(position+1+"/"+mView_pager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRl_return.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Binds the banner that appears after a greeting or accost and lets its close area hide it;
     * the gift animation itself is started from setGreets.
     */
    public void greetsAccou() {
        mIv_gift_anim = findViewById(R.id.iv_gift_anim);
        mRl_greet_accost_layout = findViewById(R.id.rl_greet_accost_layout);
        mRv_avatar_greet = findViewById(R.id.rv_avatar_greet);
        mTv_remark = findViewById(R.id.tv_remark);
        mTv_go_see = findViewById(R.id.tv_go_see);
        mRl_greet_close_layout = findViewById(R.id.rl_greet_close_layout);
        mRl_greet_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRl_greet_accost_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True means the bars are currently hidden. It starts false with the bars shown, so the first
     * tap hides them and flips the flag to true. visibleBottom and both video click handlers read
     * and flip the same flag, so every path stays in step.
     */
    private boolean isVisible = false;


    /**
     * 点击事件
     */
    @Override
    public void visibleBottom() {
        // Shows the bars when they were hidden and hides them otherwise. On the viewer's own
        // moment the action row is set INVISIBLE again so it stays out of sight while the
        // surrounding bar returns. mSuid is only set once showUI has run.
        if (isVisible) {
            mLl_bottom_layout.setVisibility(View.VISIBLE);
            if (mSuid.equals(SPClearUtils.getString(this, "user_id"))) {
                rl_bottom_layout.setVisibility(View.INVISIBLE);
            }
            mLl_top_layout.setVisibility(View.VISIBLE);
        } else {
            mLl_bottom_layout.setVisibility(View.GONE);
            mLl_top_layout.setVisibility(View.GONE);
        }
        isVisible = !isVisible;
    }

    /**
     * When playback ends the video is started again from the completion callback, so the clip
     * repeats and the play icon stays hidden.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mIv_play != null) {
            mVideoView.start();
            mIv_play.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the video source is ready. The loading spinner is always removed; playback starts
     * by itself only if the preference allows it or the device is on Wi-Fi, and otherwise the
     * cover and play icon stay until the user taps.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgress_bar.setVisibility(View.GONE);
        if (mAuto_play_voice_video || (NetworkUtil.isNetworkAvailable(DynamicDetailActivity.this) && NetworkUtil.isWIFI(DynamicDetailActivity.this))) {
            animationView();
            mVideoView.start();
            mIv_play.setVisibility(View.GONE);
        }
        // The video view keeps its background until the first frame is actually drawn, which hides
        // the black gap before rendering. Returning true marks that info event as handled.
        mp.setOnInfoListener((mp1, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            return false;
        });
    }

    /**
     * Builds the pager over the given media and jumps to mPosition. The adapter must be set before
     * setCurrentItem, or the page index has nothing to refer to. With mPosition 0 and four images
     * the counter reads "1/4". The only caller passes a non-empty list.
     */
    private void initViewPageAdapterData(List<LocalMedia> images) {
        mTv_img_num.setText(mPosition + 1 + "/" + images.size());
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
         adapter = new PictureFragmentAdapter(config, images, this, this);
        mView_pager.setAdapter(adapter);
        mView_pager.setCurrentItem(mPosition);
    }

    /**
     * 动态状态信息
     *
     * @param momentsId
     */
    public void momentsDetail(int momentsId) {

        // Loads the moment by id. A reply with data goes to showUI; a reply without data leaves
        // the screen empty.
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentsDetail(momentsId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MomentListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentListBean> result) {
                        if (result != null) {
                            MomentListBean data = result.getData();
                            if (data != null) {
                                showUI(data);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error 20007 shows the "account cancelled" notice and error 20008 the
                        // "banned for breaking platform rules" notice. Both switch the top bar to
                        // white with a dark return icon so it stays visible over the notice. Any
                        // other error only shows the server's message.
                        if (e.getCode() == 20007) {
                            mLl_top_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                            mIv_return.setImageResource(R.mipmap.ic_return);
                            mTv_zx_content.setText("账号已注销");
                            mLl_user_zx_layout.setVisibility(View.VISIBLE);
                        } else if (e.getCode() == 20008) {
                            mLl_top_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                            mIv_return.setImageResource(R.mipmap.ic_return);
                            mTv_zx_content.setText("对方因违反平台规则已被封号");
                            mLl_user_zx_layout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showCenter(e.getMsg());
                        }
                    }
                });
    }

    /**
     * Fills the screen from one moment. It resets the top bar and notice left by an earlier error,
     * records the author id, sets up the text folding, like state and media for the moment's type,
     * and wires the message button. Each listener captures data, so later taps still see this
     * moment.
     */
    private void showUI(MomentListBean data) {
        mLl_top_layout.setBackgroundColor(Color.parseColor("#000000"));
        mLl_user_zx_layout.setVisibility(View.GONE);
        mSuid = data.getUserProfile().getSuid();
        if (!TextUtils.isEmpty(data.getContent())) {
            mTv_content.setVisibility(View.VISIBLE);
            mTv_content.setText(data.getContent());
            // The line count is only known after layout, so the check waits for the first
            // pre-draw. The listener removes itself first so it runs once. Returning false skips
            // that frame, so the capped three-line version is what gets drawn.
            mTv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = mTv_content.getLineCount();
                    // For example, text that lays out on 5 lines is cut to 3 and a "全文" (full
                    // text) link appears; text of 3 lines or fewer shows in full with no link.
                    if (lineCount > 3) {
                        mTv_content.setMaxLines(3);
                        mTv_all_content.setText("全文");
                        mTv_all_content.setVisibility(View.VISIBLE);
                    } else {
                        mTv_all_content.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            mTv_all_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text is the state: "全文" means folded and "收起" (collapse) means
                    // expanded. The expanded form is still limited to 20 lines.
                    if (mTv_all_content.getText().toString().equals("全文")) {
                        mTv_all_content.setText("收起");
                        mTv_content.setMaxLines(20);
                        mTv_content.setText(data.getContent());
                    } else {
                        mTv_all_content.setText("全文");
                        mTv_content.setMaxLines(3);
                        mTv_content.setText(data.getContent());
                    }
                }
            });
        } else {
            mTv_all_content.setVisibility(View.GONE);
            mTv_content.setVisibility(View.GONE);
        }


        // INVISIBLE rather than GONE keeps the row's space, so the bottom bar keeps its height on
        // the viewer's own moments.
        if (data.getUserProfile().getSuid().equals(SPClearUtils.getString(this, "user_id"))) {
            rl_bottom_layout.setVisibility(View.INVISIBLE);
        } else {
            rl_bottom_layout.setVisibility(View.VISIBLE);
        }
        // Large counts are shortened by setTextNum, for example 12345 becomes "1.2W".
        mTv_zan_num.setText(setTextNum(data.getLikeCount()));
        if (data.getIsLIke() == 0) {
            mIv_dian_zan.setImageResource(R.mipmap.ic_white_dz_n);
        } else {
            mIv_dian_zan.setImageResource(R.mipmap.ic_dynamic_detail_dz_h);
        }
        // Type 1 is a picture set and type 2 a video; type 0 and any other value leave the media
        // area as the layout defines it.
        switch (data.getType()) {
            case 0:
                break;
            case 1:
                mRl_video_layout.setVisibility(View.GONE);
                List<ImageUrlBean> imgUrlList = data.getImgUrlList();
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    List<String> strings = new ArrayList<>();
                    // With several pictures the title starts at "1/n"; a single picture shows the
                    // moment's time instead.
                    if (imgUrlList.size() > 1) {
                        setTitleName("1" + "/" + imgUrlList.size());
                    } else {
                        setTitleName(data.getCtime());
                    }
                    List<LocalMedia> images = new ArrayList<>();
                    // Each URL is wrapped as a LocalMedia with the same value as both paths and a
                    // fixed image MIME type, so the picture adapter treats every entry as an
                    // image.
                    for (int i = 0; i < imgUrlList.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setAndroidQToPath(imgUrlList.get(i).getImgUrl());
                        localMedia.setPath(imgUrlList.get(i).getImgUrl());
                        localMedia.setMimeType("image/jpg");
                        images.add(localMedia);
                    }
                    initViewPageAdapterData(images);
                }
                break;
            case 2:
                MomentListBean.VideoBean video = data.getVideo();
                if (video != null) {
                    // In video mode the counter view holds the moment's time, since there are no
                    // pages to count.
                    mTv_img_num.setText(data.getCtime());
                    mRl_video_layout.setVisibility(View.VISIBLE);
                    mProgress_bar.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams;
                    // The video is fitted to the screen width with its aspect ratio kept. For a
                    // 720 x 1280 clip on a 1080-pixel-wide screen, newHeight = 1280 * 1080 / 720 =
                    // 1920. Multiplying before dividing keeps integer precision, and the width
                    // check avoids dividing by zero by falling back to filling the parent.
                    if (video.getWidth() > 0) {
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int newHeight = video.getHeight() * screenWidth / video.getWidth();
                        layoutParams = new RelativeLayout.LayoutParams(screenWidth, newHeight);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoView.setLayoutParams(layoutParams);
                    // The cover image gets the same size and centring as the video, so it lies
                    // exactly over it until it fades.
                    mIv_img.setLayoutParams(layoutParams);
                    mVideoView.setVideoPath(video.getUrl());
                    // The cover is the video URL with a snapshot query appended, loaded as an
                    // image.
                    GlideUtil.getInstance().loadImage(video.getUrl() + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", mIv_img);
                    mIv_img.setVisibility(View.VISIBLE);
                    mIv_play.setVisibility(View.VISIBLE);
                    // Tapping play toggles playback and the bars together, using the same flag and
                    // own-moment rule as visibleBottom.
                    mIv_play.setOnClickListener(v -> {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            mIv_play.setVisibility(View.VISIBLE);
                        } else {
                            // The fade runs only while the cover is VISIBLE. animationView changes
                            // alpha only and never visibility, so the cover stays VISIBLE and
                            // fades again on later plays.
                            if (mIv_img.getVisibility() == View.VISIBLE) {
                                animationView();
                            }
                            mVideoView.start();
                            mIv_play.setVisibility(View.GONE);
                        }
                        if (isVisible) {
                            mLl_bottom_layout.setVisibility(View.VISIBLE);
                            if (data.getUserProfile().getSuid().equals(SPClearUtils.getString(this, "user_id"))) {
                                rl_bottom_layout.setVisibility(View.INVISIBLE);
                            }
                            mLl_top_layout.setVisibility(View.VISIBLE);
                        } else {
                            mLl_bottom_layout.setVisibility(View.GONE);
                            mLl_top_layout.setVisibility(View.GONE);
                        }
                        isVisible = !isVisible;
                    });
                } else {
                    mRl_video_layout.setVisibility(View.GONE);
                }
                break;
        }
        // Set for every type. For picture moments the video layout is GONE, so it never receives
        // taps there. For videos, a tap on the area acts like the play button but does not start
        // the cover fade.
        mRl_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mIv_play.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    mIv_play.setVisibility(View.GONE);
                }
                if (isVisible) {
                    mLl_bottom_layout.setVisibility(View.VISIBLE);
                    if (data.getUserProfile().getSuid().equals(SPClearUtils.getString(DynamicDetailActivity.this, "user_id"))) {
                        rl_bottom_layout.setVisibility(View.INVISIBLE);
                    }
                    mLl_top_layout.setVisibility(View.VISIBLE);
                } else {
                    mLl_bottom_layout.setVisibility(View.GONE);
                    mLl_top_layout.setVisibility(View.GONE);
                }
                isVisible = !isVisible;
            }
        });

        // The click handler reads the field rather than data, so after a successful toggle the
        // next tap sends the updated state.
        mIsLIke = data.getIsLIke();
        mIv_dian_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous tap are refused with a "too fast" toast and
                // do not reach the server.
                if (!isFastClick()) {
                    momentsLike(data.getMomentsId(), mIsLIke);
                } else {
                    ToastUtil.showCenter("点击过快");
                }
            }
        });
        // The button depends on whether a message thread exists, read from isMsg. With none,
        // gender 1 gets "greet" and gender 2 gets "accost"; other gender values leave the button
        // as the layout defines it. With a thread, it opens the private chat.
        if (data.getUserProfile() != null) {
            if (data.getIsMsg() == 0) {
                if (data.getUserProfile().getGender() == 1) {
                    mIcon_m_info_greet.setImageResource(R.mipmap.icon_m_info_greet);
                    mTv_msg.setText("打招呼");
                    mRl_greet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog appears until the user confirms once; that
                            // sets the "dynamic_detail_dialog" flag, and later taps go straight to
                            // the greet request.
                            if (!SPClearUtils.getBoolean(DynamicDetailActivity.this, "dynamic_detail_dialog", false)) {
                                if (mDynamicDetailDialog != null) {
                                    mDynamicDetailDialog.dismiss();
                                    mDynamicDetailDialog = null;
                                }
                                mDynamicDetailDialog = new DynamicDetailDialog(DynamicDetailActivity.this, R.style.SelectiveDialog);
                                mDynamicDetailDialog.show();
                                mDynamicDetailDialog.setCanceledOnTouchOutside(false);
                                mDynamicDetailDialog.setOnItemClick(new DynamicDetailDialog.OnItemClick() {
                                    @Override
                                    public void itemClick() {
                                        mDynamicDetailDialog.dismiss();
                                        SPClearUtils.saveBoolean(DynamicDetailActivity.this, "dynamic_detail_dialog", true);
                                        // The greet request is sent only when DoubleUtils does not
                                        // see a rapid repeat click.
                                        if (!DoubleUtils.isFastDoubleClick()) {
                                            msgGreetMsg(data.getUserProfile().getSuid());
                                        }
                                    }
                                });
                            } else {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    msgGreetMsg(data.getUserProfile().getSuid());
                                }
                            }
                        }
                    });
                } else if (data.getUserProfile().getGender() == 2) {
                    mIcon_m_info_greet.setImageResource(R.mipmap.icon_white_strike);
                    mTv_msg.setText("搭讪");
                    mRl_greet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                msgAccostMsg(data.getUserProfile().getSuid());
                            }
                        }
                    });
                }
            } else {
                mIcon_m_info_greet.setImageResource(R.mipmap.icon_white_private_letter);
                mTv_msg.setText("私信");
                mRl_greet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the one-to-one chat with the author through the UI kit.
                        NimUIKit.startP2PSession(DynamicDetailActivity.this, data.getUserProfile().getSuid());
                    }
                });
            }
        }
    }

    /**
     * 点赞或取消
     *
     * @param momentsId
     * @param type
     */
    public void momentsLike(int momentsId, final int type) {
        // The same endpoint likes or unlikes, and type is the state before the tap. With type 0
        // the reply is taken as a new like: red count, "on" icon, mIsLIke = 1. Any other type is
        // taken as an unlike and resets mIsLIke to 0. The count shown is the one the server
        // returns.
        RetrofitClient.getHttpServiceHeader(WorkService.class).momentsLike(momentsId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MomentsLikeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MomentsLikeBean> result) {
                        if (result != null) {
                            MomentsLikeBean data = result.getData();
                            if (data != null) {
                                if (type == 0) {
                                    ToastUtil.showCenter("点赞成功");
                                    mIv_dian_zan.setImageResource(R.mipmap.icon_dianzan_on);
                                    mTv_zan_num.setText(setTextNum(data.getLikeCount()));
                                    mTv_zan_num.setTextColor(Color.parseColor("#FE2042"));
                                    mIsLIke = 1;
                                } else {
                                    ToastUtil.showCenter("取消点赞");
                                    mIv_dian_zan.setImageResource(R.mipmap.icon_dianzan_n);
                                    if (data.getLikeCount() >= 0) {
                                        mTv_zan_num.setText(setTextNum(data.getLikeCount()));
                                    }

                                    mTv_zan_num.setTextColor(Color.parseColor("#ffffff"));
                                    mIsLIke = 0;
                                }
                            }
                            // Two refresh events go out on every non-null reply, even when its
                            // data is missing, so other screens that list this moment can reload.
                            EventBus.getDefault().post(new EventMainFresh(5));
                            EventBus.getDefault().post(new EventMainFresh(4));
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
     * suspend releases the video's player resources when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.suspend();
    }

    /**
     * Pairs with onStop. When the screen comes back, the cover fades in over the paused video, and
     * the next play fades it out again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        animationVisibilityView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.pause();
    }


    /**
     * Fades the cover out over two seconds so the video shows through. The spinner is hidden here
     * as well, because this is called when playback starts.
     */
    public void animationView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIv_img, "alpha", 1f, 0f);
        animator.setDuration(2000);
        animator.start();
        mProgress_bar.setVisibility(View.GONE);
    }

    /**
     * Fades the cover back in over two seconds, the reverse of animationView.
     */
    public void animationVisibilityView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIv_img, "alpha", 0f, 1f);
        animator.setDuration(2000);
        animator.start();
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * 打招呼
     *
     * @param suid
     */
    private void msgGreetMsg(String suid) {
        // Sends a greeting. On success it animates any returned gift when an avatar URL is present
        // and shows any free-greeting tip. It then replays the server's message set to the author,
        // starting image, audio and text in that order. Image and audio load asynchronously, so
        // the text can arrive first.
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgGreetMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<GreetMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GreetMsgBean> result) {
                        if (result != null) {
                            GreetMsgBean data = result.getData();
                            if (!TextUtils.isEmpty(data.getToAvatarUrl())) {
                                GreetAccostGiftEvent event = new GreetAccostGiftEvent();
                                event.setAvatar(data.getToAvatarUrl());
                                event.setContent("已成功打招呼");
                                event.setSuid(suid);
                                event.setGreetAccostGiftBean(data.getGiftInfo());
                                setGreets(event);
                            }
                            if (!TextUtils.isEmpty(data.getFreeGreetTips())) {
                                ToastUtil.showCenter(data.getFreeGreetTips());
                            }
                            SendMsgInfo sendMsgInfo = data.getSendMsgInfo();
                            if (sendMsgInfo != null) {

                                // Each send helper checks its own URL or content and does nothing
                                // when it is empty, so a partial message set only sends the parts
                                // present.
                                sendImage(suid, sendMsgInfo.getImageUrl(), sendMsgInfo);
                                SendMsgInfo.VoiceDTO voice = sendMsgInfo.getVoice();
                                if (voice != null) {
                                    sendAudio(suid, voice.getUrl(), voice.getDuration(), sendMsgInfo);
                                }
                                sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
                            }
                        }
                        // After any successful reply, even a null one, the button becomes a
                        // private-chat shortcut, since a thread now exists.
                        mIcon_m_info_greet.setImageResource(R.mipmap.icon_white_private_letter);
                        mTv_msg.setText("私信");
                        mRl_greet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NimUIKit.startP2PSession(DynamicDetailActivity.this, suid);
                            }
                        });

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Builds a P2P text message. The remote extension carries the server's message id,
     * description, intimacy and reply flag so the receiving side can read them. Empty content
     * sends nothing.
     */
    private void sendText(String suid, String content, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(content)) {
            IMMessage message = MessageBuilder.createTextMessage(suid, SessionTypeEnum.P2P, content);
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("textMsgId", sendMsgInfo.getTextMsgId());
            contentMap.put("desc", sendMsgInfo.getDesc());
            contentMap.put("intimate", sendMsgInfo.getIntimate());
            contentMap.put("isReply", sendMsgInfo.getIsReply());
            message.setRemoteExtension(contentMap);
            message.setContent(sendMsgInfo.getContent());
            sendImMessage(message);
        }
    }

    /**
     * Reuses the audio file path saved under "audio_msg_path" when that file still exists,
     * otherwise downloads the URL. The file is renamed with an ".aac" suffix before sending; if
     * the rename fails the original file is sent. Duration comes in seconds and is multiplied by
     * 1000, so 5 becomes 5000 ms. After a successful rename the saved path no longer exists, so
     * the next call downloads again.
     */
    private void sendAudio(String suid, String url, int duration, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(url)) {
            String audioPath = SPClearUtils.getString(this, "audio_msg_path");
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    File newFile = new File(file.getAbsoluteFile() + ".aac");
                    if (file.renameTo(newFile) && newFile.exists()) {
                        IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, newFile, duration * 1000);
                        Map<String, Object> contentMag = new HashMap<>();
                        contentMag.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        contentMag.put("desc", sendMsgInfo.getDesc());
                        contentMag.put("intimate", sendMsgInfo.getIntimate());
                        contentMag.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(contentMag);
                        message.setContent("[语音消息]");
                        sendImMessage(message);
                    } else {
                        IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file, duration * 1000);
                        Map<String, Object> contentMag = new HashMap<>();
                        contentMag.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                        contentMag.put("desc", sendMsgInfo.getDesc());
                        contentMag.put("intimate", sendMsgInfo.getIntimate());
                        contentMag.put("isReply", sendMsgInfo.getIsReply());
                        message.setRemoteExtension(contentMag);
                        message.setContent("[语音消息]");
                        sendImMessage(message);

                    }
                } else {

                    downloadAudioFile(suid, url, duration, sendMsgInfo);
                }
            } else {
                downloadAudioFile(suid, url, duration, sendMsgInfo);

            }
        }

    }

    /**
     * Downloads the audio and then repeats the rename-and-send steps of sendAudio. The send runs
     * inside runOnUiThread, so it is posted to the main thread whichever thread reports
     * completion. The path is saved before it is checked for emptiness, and a failed download
     * sends nothing.
     */
    private void downloadAudioFile(String suid, String url, int duration, SendMsgInfo sendMsgInfo) {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SPClearUtils.saveString(DynamicDetailActivity.this, "audio_msg_path", localPath);
                        if (!TextUtils.isEmpty(localPath)) {
                            File file = new File(localPath);
                            if (file.exists()) {
                                File newFile = new File(file.getAbsoluteFile() + ".aac");
                                if (file.renameTo(newFile) && newFile.exists()) {
                                    IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, newFile, duration * 1000);
                                    Map<String, Object> contentMag = new HashMap<>();
                                    contentMag.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    contentMag.put("desc", sendMsgInfo.getDesc());
                                    contentMag.put("intimate", sendMsgInfo.getIntimate());
                                    contentMag.put("isReply", sendMsgInfo.getIsReply());
                                    message.setRemoteExtension(contentMag);
                                    message.setContent("[语音消息]");
                                    sendImMessage(message);
                                } else {
                                    IMMessage message = MessageBuilder.createAudioMessage(suid, SessionTypeEnum.P2P, file, duration * 1000);
                                    Map<String, Object> contentMag = new HashMap<>();
                                    contentMag.put("audioMsgId", sendMsgInfo.getAudioMsgId());
                                    contentMag.put("desc", sendMsgInfo.getDesc());
                                    contentMag.put("intimate", sendMsgInfo.getIntimate());
                                    contentMag.put("isReply", sendMsgInfo.getIsReply());
                                    message.setRemoteExtension(contentMag);
                                    message.setContent("[语音消息]");
                                    sendImMessage(message);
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
     * Glide fetches the image into a local file, and the file is sent as a P2P image message named
     * after the file. Returning false lets Glide finish its normal handling. A failed load sends
     * nothing.
     */
    private void sendImage(String suid, String url, SendMsgInfo sendMsgInfo) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.getInstance().loadFileResult(this, url, new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    IMMessage message = MessageBuilder.createImageMessage(suid, SessionTypeEnum.P2P, resource, resource.getName());
                    Map<String, Object> contentMap = new HashMap<>();
                    contentMap.put("imgMsgId", sendMsgInfo.getImgMsgId());
                    contentMap.put("desc", sendMsgInfo.getDesc());
                    contentMap.put("intimate", sendMsgInfo.getIntimate());
                    contentMap.put("isReply", sendMsgInfo.getIsReply());
                    message.setRemoteExtension(contentMap);
                    message.setContent("[图片]");
                    sendImMessage(message);
                    return false;
                }
            });
        }
    }


    /**
     * Every outgoing message gets the configured NIM environment tag and is sent with the resend
     * flag set to true. The callbacks are empty, so neither success nor failure changes this
     * screen.
     */
    private void sendImMessage(IMMessage message) {
        message.setEnv(HttpConfig.NIM_ENV);
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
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
     * 搭讪
     *
     * @param suid
     */
    private void msgAccostMsg(String suid) {
        // Sends an accost. It follows msgGreetMsg but replays only the text part of the server's
        // message set. After a reply it also turns the button into a private-chat shortcut.
        RetrofitClient.getHttpServiceHeader(WorkService.class).msgAccostMsg(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AccostMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AccostMsgBean> result) {
                        if (result != null) {
                            AccostMsgBean data = result.getData();
                            if (!TextUtils.isEmpty(data.getToAvatarUrl())) {
                                GreetAccostGiftEvent event = new GreetAccostGiftEvent();
                                event.setAvatar(data.getToAvatarUrl());
                                event.setContent("已成功搭讪");
                                event.setSuid(suid);
                                event.setGreetAccostGiftBean(data.getGiftInfo());
                                setGreets(event);
                            }
                            SendMsgInfo sendMsgInfo = data.getSendMsgInfo();
                            if (sendMsgInfo != null) {
                                sendText(suid, sendMsgInfo.getContent(), sendMsgInfo);
                            }
                        }
                        mIcon_m_info_greet.setImageResource(R.mipmap.icon_white_private_letter);
                        mTv_msg.setText("私信");
                        mRl_greet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NimUIKit.startP2PSession(DynamicDetailActivity.this, suid);
                            }
                        });
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Only the gift bean of the event is read here. The icon is loaded as a bitmap, and the fly-up
     * animation starts only once it is ready, so no empty image view is animated. With no gift
     * nothing happens.
     */
    public void setGreets(GreetAccostGiftEvent event) {
        GreetAccostGiftBean giftBean = event.getGreetAccostGiftBean();
        if (giftBean != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(giftBean.getIconUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mIv_gift_anim.setVisibility(View.VISIBLE);
                            mIv_gift_anim.setImageBitmap(resource);
                            greetAccostAnim();
                        }
                    });
        }
    }

    /**
     * Plays the gift flight: a fade-in, a scale from 1x to 2x around a pivot at dp_30 on both
     * axes, and a rise, all linear over two seconds. Fill-after is off and the end callback clears
     * the animation and hides the view, so the icon vanishes at the top of its path.
     */
    public void greetAccostAnim() {
        AnimationSet animSet = new AnimationSet(true);
        //创建alpha 渐变透明效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // 初始化放大动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f,
                1.0f, 2.0f,
                getResources().getDimension(R.dimen.dp_30),
                getResources().getDimension(R.dimen.dp_30));
        //初始化移动动画  当前 X轴不做移动   Y方向向上移动整个屏幕的 2/3 高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic: on a 1920-pixel-high screen the icon rises 1920 * 2 / 3 = 1280
        // pixels.
        int position = screenHeight * 2 / 3;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,
                0.0f, -position);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(translateAnimation);
        animSet.setDuration(2000);
        animSet.setInterpolator(new LinearInterpolator());
        // true表示执行完动画后图片停留在执行完的状态,
        // false则会恢复到没执行之前的状态
        animSet.setFillAfter(false);
        mIv_gift_anim.startAnimation(animSet);
        // 设置动画监听
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIv_gift_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画完成之后需要做的事
                mIv_gift_anim.clearAnimation();
                mIv_gift_anim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000, cut (not
     * rounded) to one decimal and given a "W" suffix. 12345 gives 1.2345 and shows "1.2W", 19999
     * shows "1.9W", and 10000 shows "1.0W" with the trailing zero kept.
     */
    private String setTextNum(int money) {
        String under_money = "";
        if (money >= 10000) {
            double m_money = money / 10000.0;
            BigDecimal bigDecimal = BigDecimal.valueOf(m_money);
            under_money = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN) + "W";
        } else {
            under_money = money + "";
        }
        return under_money;
    }
}
