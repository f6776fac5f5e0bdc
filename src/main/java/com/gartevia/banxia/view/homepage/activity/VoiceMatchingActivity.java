/*
 * Runs the voice-matching waiting screen: it shows the user's own avatar, fetches a pool of avatar
 * URLs chosen by the stored gender, and then pops random avatars in nine slots until matching
 * stops. A successful avatar fetch leads to randomAvatar, which calls initAnimate to bind the nine
 * icon/placeholder pairs and start mRunnable. That runnable posts a random slot index to mHandler
 * every 500 ms, and the handler plays a scale animation on that pair. An EventStopMatch halts the
 * loop and shows a continue button, which calls avMatch with status 1 to restart it. Back or the
 * return button calls avMatch with status 0 and closes the screen only after the server accepts
 * the cancel.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventStopMatch;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.HomeIndexBean;
import com.gartevia.banxia.model.home.HomeIndexVideoBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.MatchRuleDialog;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.gartevia.banxia.view.widget.SpreadView;
import com.gartevia.banxia.view.widget.SpringInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音匹配中
 */
public class VoiceMatchingActivity extends BaseActivity {

    private TextView mTv_back_wait, mTv_match_sm;
    private SpreadView mSpreadView;
    private RoundedImageView mRi_avatar;
    private RelativeLayout mRl_return_layout, mRl_yx_layout, mRl_rule_layout;


    private ImageView mIv_yx_img; //音效背景

    /**
     * Holds the last rules dialog so a new fetch can dismiss it before showing a replacement.
     */
    private MatchRuleDialog mMatchRuleDialog;

    private int mSoundID;
    private int mStreamID;

    private int isOpen = 0;

    /**
     * Paired by index with viewList: slot i shows roundedImageViewList[i] while animating and
     * viewList[i] otherwise. Both lists stay null until initAnimate fills them.
     */
    private List<RoundedImageView> roundedImageViewList; //9个头像icon
    private List<View> viewList;//依次替换的所用"空界面"
    private final Set<View> mAnimatingIcons = new HashSet<>();
    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main looper and its view work runs on the main thread. Messages with what 1 carry a slot
     * index from mRunnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//msg.what 用于标识消息类型
                // msg.obj is the boxed Integer from getNum(9), so the cast unboxes to an index
                // from 0 to 8, valid for both nine-element lists.
                int index = (int) msg.obj;
                setSkillIconAnimtor(roundedImageViewList.get(index), viewList.get(index)); //动画
            }
        }
    };

    /**
     * Tracks the sound-effect toggle shown by mIv_yx_img; it starts true and flips on each tap.
     * Only the icon and its rotation change with it here.
     */
    private boolean isPlayYx = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_matching);
        hideTitleBar();
        initView();
        // Registration comes after initView, so eventMain cannot run before the views it touches
        // are bound; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mRl_return_layout = findViewById(R.id.rl_return_layout);
        mRl_yx_layout = findViewById(R.id.rl_yx_layout);
        mIv_yx_img = findViewById(R.id.iv_yx_img);

        mRl_rule_layout = findViewById(R.id.rl_rule_layout);
        mRi_avatar = findViewById(R.id.iv_avatar);
        mTv_back_wait = findViewById(R.id.tv_back_wait);
        mTv_match_sm = findViewById(R.id.tv_match_sm);
        mSpreadView= findViewById(R.id.spreadView);
        // The return button sends a cancel (status 0); the screen closes only in the success
        // callback of avMatch.
        mRl_return_layout.setOnClickListener(v -> {
            avMatch(1, 0);
        });
        // Sends status 1 and hides the button at once, so it cannot be tapped again while the
        // request runs; it reappears on the next EventStopMatch or if the request fails.
        mTv_back_wait.setOnClickListener(v -> {
            avMatch(1, 1);
            mTv_back_wait.setVisibility(View.GONE);
        });
        // The user's own avatar comes from the stored "user_avater" string.
        GlideUtil.getInstance().loadImage(SPClearUtils.getString(this, "user_avater"), mRi_avatar);


        //规则
        mRl_rule_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avRules();
            }
        });

        //音效
        mRl_yx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When on, the tap switches to the muted icon and stops the rotation; when off, it
                // restores the icon and restarts imgRotate.
                if (isPlayYx) { //开
                    mIv_yx_img.setImageResource(R.mipmap.ic_match_yx_img_close);//静音
                    mIv_yx_img.clearAnimation();
                } else {//关
                    mIv_yx_img.setImageResource(R.mipmap.ic_match_yx_img);
                    imgRotate();
                }
                isPlayYx = !isPlayYx;


            }
        });




        // Starts hidden; only eventMain makes it visible.
        mTv_back_wait.setVisibility(View.GONE);
        mTv_match_sm.setText("正在为你寻找有缘人...");

        // Gender 1 fetches the male pool; any other value, including the default 0 when nothing is
        // stored, fetches the female pool. Either request calls randomAvatar on success, which is
        // what starts the animation.
        int gender = SPClearUtils.getInt(this, "user_gender", 0);
        if (gender == 1) {
            maleAvatarList();
        } else {
            femaleAvatarList();
        }
    }

    /**
     * Loads R.anim.match_rotate anew on each call and starts it on the sound icon; clearAnimation
     * in the toggle stops it.
     */
    public void imgRotate() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.match_rotate);
        mIv_yx_img.startAnimation(rotate);
    }

    //匹配处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(EventStopMatch eventStopMatch) {
        CustomNotificationBean customNotificationBean = eventStopMatch.getCustomNotificationBean();
        mHandler.removeCallbacks(mRunnable);
        mTv_back_wait.setVisibility(View.VISIBLE);
        mTv_back_wait.setText("继续匹配");
        if (customNotificationBean.getData() != null) {
            mTv_match_sm.setText(customNotificationBean.getData().getContent());
        }
        if (mSpreadView != null) {
            mSpreadView.setDraw(true);
        }

    }


    /**
     * Binds the nine icons and nine placeholders in the same order so that index i pairs them. It
     * gives each placeholder the same round background and schedules the first loop tick 500 ms
     * later. It runs each time randomAvatar runs.
     */
    private void initAnimate() {
        roundedImageViewList = new ArrayList<>();
        RoundedImageView icon1 = findViewById(R.id.animate_icon_1);
        RoundedImageView icon2 = findViewById(R.id.animate_icon_2);
        RoundedImageView icon3 = findViewById(R.id.animate_icon_3);
        RoundedImageView icon4 = findViewById(R.id.animate_icon_4);
        RoundedImageView icon5 = findViewById(R.id.animate_icon_5);
        RoundedImageView icon6 = findViewById(R.id.animate_icon_6);
        RoundedImageView icon7 = findViewById(R.id.animate_icon_7);
        RoundedImageView icon8 = findViewById(R.id.animate_icon_8);
        RoundedImageView icon9 = findViewById(R.id.animate_icon_9);

        roundedImageViewList.add(icon1);
        roundedImageViewList.add(icon2);
        roundedImageViewList.add(icon3);
        roundedImageViewList.add(icon4);
        roundedImageViewList.add(icon5);
        roundedImageViewList.add(icon6);
        roundedImageViewList.add(icon7);
        roundedImageViewList.add(icon8);
        roundedImageViewList.add(icon9);


        //添加到动画控制数组
        viewList = new ArrayList<>();
        View temp1 = findViewById(R.id.animate_temp_1);
        View temp2 = findViewById(R.id.animate_temp_2);
        View temp3 = findViewById(R.id.animate_temp_3);
        View temp4 = findViewById(R.id.animate_temp_4);
        View temp5 = findViewById(R.id.animate_temp_5);
        View temp6 = findViewById(R.id.animate_temp_6);
        View temp7 = findViewById(R.id.animate_temp_7);
        View temp8 = findViewById(R.id.animate_temp_8);
        View temp9 = findViewById(R.id.animate_temp_9);
        temp1.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp2.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp3.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp4.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp5.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp6.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp7.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp8.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));
        temp9.setBackground(getResources().getDrawable(R.drawable.shape_voice_match_animate_fa487c_round));

        viewList.add(temp1);
        viewList.add(temp2);
        viewList.add(temp3);
        viewList.add(temp4);
        viewList.add(temp5);
        viewList.add(temp6);
        viewList.add(temp7);
        viewList.add(temp8);
        viewList.add(temp9);


        // This is the first start of the loop; from then on mRunnable reposts itself.
        mHandler.postDelayed(mRunnable, 500);

    }

    /**
     * 随机获取一个数
     */
    public static int getNum(int endNum) {
        if (endNum > 0) {
            Random random = new Random();
            return random.nextInt(endNum);
        }
        return 0;
    }



    /**
     * Hides the placeholder and shows its icon. When avatarData is non-empty it loads a random URL
     * into the icon; otherwise the icon keeps its current image. The icon then scales 0.22 → 1 →
     * 0.22 over 3000 ms. Because a new tick comes every 500 ms, about six slots (3000 / 500) can
     * be animating at once.
     */
    private void setSkillIconAnimtor(RoundedImageView icon, View view) {
        if (!mAnimatingIcons.add(icon)) {
            return;
        }
        if (avatarData != null && avatarData.size() > 0) {
            Random random = new Random();
            int avatarIndex = random.nextInt(avatarData.size());
            GlideUtil.getInstance().loadImage(avatarData.get(avatarIndex), icon);
        }

        view.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaX = ObjectAnimator.ofFloat(icon, "scaleX", 0.22f, 1f, 0.22f);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(icon, "scaleY", 0.22f, 1f, 0.22f);
        animatorSet.playTogether(oaX, oaY);
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new SpringInterpolator(0.9f));
        animatorSet.start();

        // The listener is added after start but still fires, since the animation ends 3000 ms
        // later. It puts the placeholder back so the slot returns to its resting look.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                mAnimatingIcons.remove(icon);
            }
        });
    }


    /**
     * videoType is passed straight through (every call here uses 1), and matchType becomes the
     * status field. Status 0 posts EventVideoVoiceMatch(videoType, 0) and finishes only on
     * success. Status 1 restarts the loop after 500 ms, turns SpreadView drawing off and resets
     * the search text.
     */
    public void avMatch(int videoType, int matchType) {
        int status = matchType; //"处理状态：0:取消匹配;1:再来一轮"

        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avMatch(videoType, status)
                .compose(RxNetUtils.<BaseResult<Object>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (status == 0) { //取消匹配
                            EventBus.getDefault().post(new EventVideoVoiceMatch(videoType, 0));
                            finish();
                        } else if (status == 1) {//再来一轮
                            mHandler.postDelayed(mRunnable, 500);
                            if (mSpreadView != null) {
                                mSpreadView.setDraw(false);
                            }
                            mTv_match_sm.setText("正在为你寻找有缘人...");
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Error codes 20004 and 20005 show nothing; every other API error appears
                        // as a centred toast. In both cases the screen stays open and the loop
                        // state is unchanged.
                        if (e.getCode() != 20004 && e.getCode() != 20005) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                        if (status == 1) {
                            mTv_back_wait.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Each run sends one random slot index to mHandler and reposts itself 500 ms later. It keeps
     * going until removeCallbacks in eventMain or onDestroy.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.obj = getNum(9); //数字随机(在9个数字中)
            message.what = 1;
            mHandler.sendMessage(message);
            mHandler.postDelayed(this, 500); //跑动频率
        }
    };


    /**
     * Fetches the rules text. When the response carries data, it replaces any open dialog with a
     * new MatchRuleDialog; API errors appear as a toast.
     */
    public void avRules() {

        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .avRules()
                .compose(RxNetUtils.<BaseResult<HomeIndexBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexBean> data) {
                        if (data != null) {
                            HomeIndexBean homeIndexBean = data.getData();
                            if (homeIndexBean != null) {
                                if (mMatchRuleDialog != null) {
                                    mMatchRuleDialog.dismiss();
                                    mMatchRuleDialog = null;
                                }
                                mMatchRuleDialog = new MatchRuleDialog(VoiceMatchingActivity.this, R.style.SelectiveDialog);
                                mMatchRuleDialog.show();
                                // The content is set after show, taken from the same HomeIndexBean
                                // that was null-checked above.
                                mMatchRuleDialog.setData(data.getData().getContent());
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
     * Appends every URL in the response's fate avatar list to avatarData and then calls
     * randomAvatar, even when that list was null or empty. In that case the loop still starts with
     * whatever images the icons already hold. On an API error only a toast appears, randomAvatar
     * is never called, and the loop does not start.
     */
    private void femaleAvatarList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .femaleAvatarList()
                .compose(RxNetUtils.<BaseResult<HomeIndexVideoBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexVideoBean> data) {
                        if (data != null) {
                            HomeIndexVideoBean dataBean = data.getData();
                            if (dataBean != null) {
                                List<HomeIndexVideoBean.ListDTO> listDTO1 = dataBean.getFateAvatarList();
                                if (listDTO1 != null && listDTO1.size() > 0) {
                                    for (int i = 0; i < listDTO1.size(); i++) {
                                        avatarData.add(listDTO1.get(i).getAvatarUrl());
                                    }
                                }
                            }
                        }

                        //初始化动画并摆放头像
                        randomAvatar();

                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Same flow as femaleAvatarList, against the male avatar endpoint.
     */
    private void maleAvatarList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .maleAvatarList()
                .compose(RxNetUtils.<BaseResult<HomeIndexVideoBean>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexVideoBean> data) {
                        if (data != null) {
                            HomeIndexVideoBean dataBean = data.getData();
                            if (dataBean != null) {
                                List<HomeIndexVideoBean.ListDTO> listDTO1 = dataBean.getFateAvatarList();
                                if (listDTO1 != null && listDTO1.size() > 0) {
                                    for (int i = 0; i < listDTO1.size(); i++) {
                                        avatarData.add(listDTO1.get(i).getAvatarUrl());
                                    }
                                }
                            }
                        }

                        //初始化动画并摆放头像
                        randomAvatar();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }


    /**
     * Pool of avatar URLs filled by the two list requests. randomAvatar and setSkillIconAnimtor
     * sample it at random, with repeats allowed.
     */
    List<String> avatarData = new ArrayList<>();

    //随机摆放的头像
    public void randomAvatar() {

        initAnimate();

        Random random = new Random();
        List<String> mHeadList = new ArrayList<>();


        if (avatarData.size() > 0) {
            for (int i = 0; i < roundedImageViewList.size() - 3; i++) {//只取控件size
                int avatarIndex = random.nextInt(avatarData.size());
                mHeadList.add(avatarData.get(avatarIndex));
            }
        }
        for (int i = 0; i < mHeadList.size(); i++) {
            GlideUtil.getInstance().loadImage(mHeadList.get(i), roundedImageViewList.get(i));

        }

    }


    @Override
    public void onBackPressed() {
        // Does not call super, so back leaves the screen only when the cancel request succeeds.
        avMatch(1, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops eventMain from reaching this activity; removing mRunnable stops
        // future ticks.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mRunnable);
    }

}
