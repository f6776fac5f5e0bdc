/*
 * Drives the video matching wait screen. It shows the user's stored avatar, then fetches a male or
 * female avatar pool depending on the stored gender. Once the pool arrives, it starts a nine-cell
 * grid in which a self-rescheduling Runnable sends the Handler a random cell index every 500 ms,
 * and that cell's image grows and shrinks while its placeholder is hidden. Leaving, resuming and
 * stopping all go through avMatch with a status code. A stop-match event from EventBus halts the
 * grid loop and offers a resume button. initAnimate must fill the two cell lists before any
 * handler message reads them.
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
 * desc   : 视频匹配中
 */
public class VideoMatchingActivity extends BaseActivity {
    private RelativeLayout mRl_return_layout, mRl_yx_layout;
    private RelativeLayout mRl_rule_layout;
    private ImageView mIv_yx_img;
    private TextView mTv_back_wait;
    private RoundedImageView mRi_avatar;
    /**
     * Holds the rules dialog currently open, so that a later rules fetch can dismiss it before
     * creating a new one.
     */
    private MatchRuleDialog mMatchRuleDialog;
    private TextView mTv_match_sm;
    /**
     * Set to draw when matching stops in eventMain and set not to draw when a resume request
     * succeeds.
     */
    private SpreadView mSpreadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_matching);
        hideTitleBar();

        initView();

        // Registered after initView, so eventMain always finds the view fields assigned; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this); // 通知
    }

    private void initView() {
        mRl_return_layout = findViewById(R.id.rl_return_layout);
        mRl_yx_layout = findViewById(R.id.rl_yx_layout);
        mIv_yx_img = findViewById(R.id.iv_yx_img);
        mTv_back_wait = findViewById(R.id.tv_back_wait);
        mRi_avatar = findViewById(R.id.iv_avatar);
        mRl_rule_layout = findViewById(R.id.rl_rule_layout);
        mTv_match_sm = findViewById(R.id.tv_match_sm);
        mSpreadView = findViewById(R.id.spreadView);

        // 返回 退出匹配
        mRl_return_layout.setOnClickListener(v -> {
            // Status 0 asks the server to cancel; the screen closes only if that request succeeds.
            avMatch(2, 0);
        });
        // 继续匹配
        mTv_back_wait.setOnClickListener(v -> {
            // status : 值为0，取消匹配并返回 值为1，之前匹配不成功，再去匹配 值为2，停止匹配(不关闭当前页面)
            avMatch(2, 1);
            // Status 1 resumes matching. The button is hidden at once, before the request returns,
            // and shown again if the request fails with an API error, or by eventMain on the next stop.
            mTv_back_wait.setVisibility(View.GONE);
        });
        // 头像
        GlideUtil.getInstance().loadImage(SPClearUtils.getString(this, "user_avater"), mRi_avatar);
        // 匹配规则
        mRl_rule_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avRules();
            }
        });
        // 音效设置
        mRl_yx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlayYx starts true, so the first tap shows the closed icon and stops the spin,
                // and the next tap restores the icon and restarts it through imgRotate.
                if (isPlayYx) {  // 关闭音效
                    mIv_yx_img.setImageResource(R.mipmap.ic_match_yx_img_close);
                    mIv_yx_img.clearAnimation();
                } else { // 开启音效
                    mIv_yx_img.setImageResource(R.mipmap.ic_match_yx_img);
                    // 旋转
                    imgRotate();
                }
                isPlayYx = !isPlayYx;
            }
        });

        mTv_back_wait.setVisibility(View.GONE);
        mTv_match_sm.setText("正在为你寻找有缘人...");
        // Gender 1 picks the male pool. Any other value, including the default 0 when nothing is
        // stored, picks the female pool. Either request ends in randomAvatar, which starts the
        // grid.
        int gender = SPClearUtils.getInt(this, "user_gender", 0);// 性别
        if (gender == 1) {
            maleAvatarList();
        } else {
            femaleAvatarList();
        }
    }

    /**
     * 旋转
     */
    public void imgRotate() {
        // The spin comes from the match_rotate animation resource; clearAnimation in the sound
        // toggle is what stops it.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.match_rotate);
        mIv_yx_img.startAnimation(operatingAnim);
    }

    /**
     * Runs on the main thread because it changes views. Removing mRunnable stops further cell
     * picks, but cell animations that have already started still run to their end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(EventStopMatch eventStopMatch) { // 停止匹配
        CustomNotificationBean customNotificationBean = eventStopMatch.getCustomNotificationBean();
        mHandler.removeCallbacks(mRunnable);
        mTv_back_wait.setVisibility(View.VISIBLE);
        mTv_back_wait.setText("继续匹配");
        // The status text is replaced only when the notification carries data; otherwise the
        // searching text stays.
        if (customNotificationBean.getData() != null) {
            mTv_match_sm.setText(customNotificationBean.getData().getContent());
        }
        if (mSpreadView != null) {
            mSpreadView.setDraw(true);
        }

    }

    //region 九宫格动画
    List<RoundedImageView> roundedImageViewList;
    /**
     * Entry i of viewList is the placeholder in the same grid cell as entry i of
     * roundedImageViewList, so one random index addresses both.
     */
    List<View> viewList;
    private final Set<View> mAnimatingIcons = new HashSet<>();
    /**
     * Acts only on what == 1 messages whose obj is a cell index from 0 to 8 produced by getNum(9).
     * Created without a Looper argument, it uses the Looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int numPic = (int) msg.obj;
                setSkillIconAnimtor(roundedImageViewList.get(numPic), viewList.get(numPic));
            }
        }
    };
    /**
     * Each run sends one cell pick and then reposts itself after 500 ms, so the loop continues
     * until removeCallbacks(mRunnable) runs in eventMain or onDestroy. With 3000 ms animations and
     * a pick every 500 ms, about six cells are animating at once; a pick of a cell that is still
     * animating is skipped.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.obj = getNum(9);
            message.what = 1;
            mHandler.sendMessage(message);
            mHandler.postDelayed(mRunnable, 500);
        }
    };

    /**
     * Rebuilds both nine-entry lists in grid order and starts the pick loop after 500 ms. It is
     * called from randomAvatar each time an avatar request succeeds.
     */
    private void initAnimate() {
        roundedImageViewList = new ArrayList<>();
        RoundedImageView image1 = findViewById(R.id.animate_icon_1);
        RoundedImageView image2 = findViewById(R.id.animate_icon_2);
        RoundedImageView image3 = findViewById(R.id.animate_icon_3);
        RoundedImageView image4 = findViewById(R.id.animate_icon_4);
        RoundedImageView image5 = findViewById(R.id.animate_icon_5);
        RoundedImageView image6 = findViewById(R.id.animate_icon_6);
        RoundedImageView image7 = findViewById(R.id.animate_icon_7);
        RoundedImageView image8 = findViewById(R.id.animate_icon_8);
        RoundedImageView image9 = findViewById(R.id.animate_icon_9);
        roundedImageViewList.add(image1);
        roundedImageViewList.add(image2);
        roundedImageViewList.add(image3);
        roundedImageViewList.add(image4);
        roundedImageViewList.add(image5);
        roundedImageViewList.add(image6);
        roundedImageViewList.add(image7);
        roundedImageViewList.add(image8);
        roundedImageViewList.add(image9);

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
        temp1.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp2.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp3.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp4.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp5.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp6.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp7.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp8.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        temp9.setBackground(getResources().getDrawable(R.drawable.shape_video_match_animate_fa487c_round));
        viewList.add(temp1);
        viewList.add(temp2);
        viewList.add(temp3);
        viewList.add(temp4);
        viewList.add(temp5);
        viewList.add(temp6);
        viewList.add(temp7);
        viewList.add(temp8);
        viewList.add(temp9);

        // This first post starts the loop; each later post comes from mRunnable itself.
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Returns a uniform int in [0, end) from a new Random, or 0 when end is zero or negative. For
     * example, getNum(9) yields 0 to 8, one value per grid cell.
     */
    public static int getNum(int end) {
        if (end > 0) {
            Random random = new Random();
            return random.nextInt(end);
        }
        return 0;
    }

    private void setSkillIconAnimtor(RoundedImageView roundedImageView, View view) {
        if (!mAnimatingIcons.add(roundedImageView)) {
            return;
        }

        // With a non-empty pool, the cell image is reloaded from a randomly chosen URL on every
        // pick. With an empty pool, the cell keeps the image it already shows.
        if (avatarData != null && avatarData.size() > 0) {
            Random random = new Random();
            int num = random.nextInt(avatarData.size());
            GlideUtil.getInstance().loadImage(avatarData.get(num), roundedImageView);
        }

        view.setVisibility(View.GONE);
        roundedImageView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Scale runs from 0.22 up to 1 and back to 0.22, so the image ends at the size it started
        // before it is hidden again.
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(roundedImageView, "scaleX", 0.22f, 1f, 0.22f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(roundedImageView, "scaleY", 0.22f, 1f, 0.22f);
        animatorSet.playTogether(scaleX1, scaleY1);
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new SpringInterpolator(0.9f));
        animatorSet.start();
        // The listener is added just after start, but the set runs for 3000 ms, so onAnimationEnd
        // still fires and swaps the placeholder back in.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
                roundedImageView.setVisibility(View.GONE);
                mAnimatingIcons.remove(roundedImageView);
            }
        });
    }
    //endregion

    private boolean isPlayYx = true;

    /**
     * 开始匹配
     *
     * @param type   匹配类型
     * @param status 说明   值为0，取消匹配并返回 值为1，之前匹配不成功，再去匹配 值为2，停止匹配(不关闭当前页面)
     */
    public void avMatch(int type, int status) {
        // type is sent as given and echoed in the EventVideoVoiceMatch posted on cancel; every
        // call here passes 2. On success, status 0 posts that event and closes the screen. Status
        // 1 restarts the pick loop after 500 ms, stops the spread drawing and resets the text.
        // Status 2 changes nothing on screen.
        RetrofitClient.getHttpServiceHeader(WorkService.class).avMatch(type, status)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (status == 0) { // 取消匹配并返回
                            EventBus.getDefault().post(new EventVideoVoiceMatch(type, 0));
                            VideoMatchingActivity.this.finish();
                        } else if (status == 1) { // 之前匹配不成功，再去匹配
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
                        // Error codes 20004 and 20005 are passed over without a toast; any other
                        // code shows its message.
                        if (e.getCode() != 20004 && e.getCode() != 20005) {
                            ToastUtil.showCenter(e.getMsg());
                        }
                        if (status == 1) { // 继续匹配失败，允许重试
                            mTv_back_wait.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 匹配规则
     */
    public void avRules() {
        // A successful fetch with data dismisses any dialog still held, opens a new one and only
        // then passes it the rule content. A response without data leaves the current dialog as it
        // is.
        RetrofitClient.getHttpServiceHeader(WorkService.class).avRules()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexBean> data) {
                        if (data != null && data.getData() != null) {
                            if (mMatchRuleDialog != null) {
                                mMatchRuleDialog.dismiss();
                                mMatchRuleDialog = null;
                            }
                            mMatchRuleDialog = new MatchRuleDialog(VideoMatchingActivity.this, R.style.SelectiveDialog);
                            mMatchRuleDialog.show();
                            mMatchRuleDialog.setData(data.getData().getContent());
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    // 随机头像数据
    List<String> avatarData = new ArrayList<>();

    /**
     * 女头像
     */
    private void femaleAvatarList() {
        // Appends every returned URL to avatarData, which is never cleared, then calls
        // randomAvatar even when the response held no list. On an API error only a toast appears,
        // randomAvatar is not called and the grid loop never starts.
        RetrofitClient.getHttpServiceHeader(WorkService.class).femaleAvatarList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexVideoBean> data) {
                        if (data != null) {
                            HomeIndexVideoBean homeIndexVideoBean = data.getData();
                            if (homeIndexVideoBean != null) {
                                List<HomeIndexVideoBean.ListDTO> fateAvatarList = homeIndexVideoBean.getFateAvatarList();
                                if (fateAvatarList != null && fateAvatarList.size() > 0) {
                                    for (int i = 0; i < fateAvatarList.size(); i++) {
                                        avatarData.add(fateAvatarList.get(i).getAvatarUrl());
                                    }
                                }
                            }
                        }
                        randomAvatar(); // 随机头像
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 男头像
     */
    private void maleAvatarList() {
        // Same flow as femaleAvatarList: it reads the same fateAvatarList field, this time from
        // the male endpoint.
        RetrofitClient.getHttpServiceHeader(WorkService.class).maleAvatarList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeIndexVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeIndexVideoBean> data) {
                        if (data != null) {
                            HomeIndexVideoBean homeIndexVideoBean = data.getData();
                            if (homeIndexVideoBean != null) {
                                List<HomeIndexVideoBean.ListDTO> fateAvatarList = homeIndexVideoBean.getFateAvatarList();
                                if (fateAvatarList != null && fateAvatarList.size() > 0) {
                                    for (int i = 0; i < fateAvatarList.size(); i++) {
                                        avatarData.add(fateAvatarList.get(i).getAvatarUrl());
                                    }
                                }
                            }
                        }
                        randomAvatar(); // 随机头像
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    // 随机头像
    public void randomAvatar() {
        // Must come first, because it creates roundedImageViewList, which is read below, and
        // starts the pick loop.
        initAnimate();
        List<String> randomList = new ArrayList<>();
        Random r = new Random();
        if (avatarData.size() > 0) {
            // Draws size minus 3, that is 6, URLs with repetition, so duplicates are possible.
            // They fill cells 1 to 6, while cells 7 to 9 keep the layout image until the loop
            // picks them. With an empty pool nothing is drawn, and the loading loop below does
            // nothing.
            for (int i = 0; i < roundedImageViewList.size() - 3; i++) {
                int num = r.nextInt(avatarData.size());
                randomList.add(avatarData.get(num));
            }
        }

        for (int i = 0; i < randomList.size(); i++) {
            GlideUtil.getInstance().loadImage(randomList.get(i), roundedImageViewList.get(i));
        }

    }


    //region 重写返回键

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back closes the screen only through avMatch status
        // 0, once the server accepts the cancel.
        avMatch(2, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the pick loop so it no longer posts work for the destroyed activity's views.
        mHandler.removeCallbacks(mRunnable);
    }
    //endregion
}
