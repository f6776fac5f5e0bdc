/*
 * Shows one floating gift row: sender and receiver avatars and names, gift cover and an animated
 * counter. Building the view inflates the layout, binds an AnimMessage and starts a slide-in. When
 * that ends, the icons scale in and the combo loop starts. The combo loop is a short scale pulse
 * that raises the counter by one per run until it reaches the message's combo_count. The view's
 * tag holds the bound AnimMessage and the counter's tag holds the number shown; both listeners and
 * FloatGiftViewModel read and change these two tags.
 */
package com.gartevia.banxia.util.giftFloatView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.giftFloatView.giftView.GiftCountView;
import com.gartevia.banxia.view.widget.GlideUtil;

public class FloatGiftGroupView extends RelativeLayout {
    TextView fromName;
    TextView toName;
    ImageView iv_avatar_from,iv_avatar_to,iv_gift_cover;

    GiftCountView giftNumView;
    RelativeLayout giftTextContainerLayout;

    /**
     * Set only by the model constructor; init passes it to setData as its last step.
     */
    AnimMessage mAnimMessage;

    private Animation mGiftLayoutInAnim;
    private TranslateAnimation mUserNameIn, mGiftNameIn;
    private ScaleAnimation mIconScaleAnim;

    ObjectAnimator anim1, anim2;
    AnimatorSet animSet;

    public FloatGiftGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatGiftGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatGiftGroupView(Context context, AnimMessage model) {
        super(context);
        mAnimMessage = model;
        init();
    }

    /**
     * The entry listener is attached before setData, because setData starts the slide-in and the
     * start callback must see it.
     */
    private void init() {
        mGiftLayoutInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lp_gift_in);
        mIconScaleAnim = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.lp_icon_scale);

        LayoutInflater.from(getContext()).inflate(R.layout.view_giftview_float, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        giftNumView = findViewById(R.id.gift_countView);
        fromName = findViewById(R.id.tv_name_from);
        toName = findViewById(R.id.tv_name_to);

        iv_avatar_from = findViewById(R.id.iv_avatar_from);
        iv_avatar_to = findViewById(R.id.iv_avatar_to);
        iv_gift_cover = findViewById(R.id.iv_gift_cover);
        giftTextContainerLayout = findViewById(R.id.rl_show1);


        // Hides the icons while the text block slides in, then reveals them with a scale so they
        // appear after the text.
        mGiftLayoutInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                iv_avatar_from.setVisibility(View.GONE);
                iv_gift_cover.setVisibility(View.GONE);
                giftTextContainerLayout.setVisibility(View.VISIBLE);
                isRunGiftInAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_avatar_from.setVisibility(View.VISIBLE);
                iv_avatar_from.startAnimation(mIconScaleAnim);

                iv_gift_cover.setVisibility(View.VISIBLE);
                iv_gift_cover.startAnimation(mIconScaleAnim);

                giftNumView.setVisibility(View.VISIBLE);
                // The counter tag was set by setData to gift_count, so a single gift first shows
                // 1.
                giftNumView.setCount((Integer) giftNumView.getTag());
                startComboAnim(giftNumView);

                isRunGiftInAnim = false;
            }
        });

        if (mAnimMessage != null) {
            setData(mAnimMessage);
        }
    }


    /**
     * Rebinds the views and restarts the entry slide-in; the message goes into the view tag so the
     * view model can find and merge into it.
     */
    public void setData(AnimMessage model) {

        GlideUtil.getInstance().loadImageApplication(model.getAvatar_from(),iv_avatar_from);
        GlideUtil.getInstance().loadImageApplication(model.getAvatar_to(),iv_avatar_to);
        GlideUtil.getInstance().loadImageApplication(model.getGift_cover(),iv_gift_cover);

        fromName.setText(model.getName_from());
        toName.setText(model.getName_to());

        giftNumView.setTag(model.getGift_count());

        // Resetting the total to gift_count and stamping the time starts this row's 3000 ms
        // lifetime from now.
        model.setCombo_count(model.getGift_count());
        model.setUpdateTime(System.currentTimeMillis());

        setTag(model);

        giftTextContainerLayout.startAnimation(mGiftLayoutInAnim);

    }

    /**
     * The animator set is built once and reused; each run scales the counter from 1.8 to 1.0 over
     * 10 ms. Trace: gift_count 1 merged with one more gives combo_count 2; a run raises the tag to
     * 2, which is not below 2, so the loop stops.
     */
    public void startComboAnim(final View timerView) {

        if (animSet == null) {
            anim1 = ObjectAnimator.ofFloat(timerView, "scaleX", 1.8f, 1.0f);
            anim2 = ObjectAnimator.ofFloat(timerView, "scaleY", 1.8f, 1.0f);
            animSet = new AnimatorSet();
            animSet.setDuration(10L);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(anim1, anim2);
            anim1.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                    // Fires once per run because it sits on anim1 only; the bound keeps the
                    // counter from passing combo_count.
                    int currentCount = (Integer) timerView.getTag();
                    currentCount += 1;

                    AnimMessage gift = (AnimMessage) getTag();
                    if (currentCount <= gift.getCombo_count()) {
                        timerView.setTag(currentCount);
                        ((GiftCountView) timerView).setCount(currentCount);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            animSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int currentCount = (Integer) timerView.getTag();
                    int index = ((AnimMessage) getTag()).getCombo_count();

                    ((AnimMessage) getTag()).setUpdateTime(System.currentTimeMillis());

                    // Restarts itself until the shown count catches up with the total, so each
                    // merge adds one visible step per run.
                    if (currentCount < index) { // 启动动画
                        startComboAnim(timerView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        animSet.start();
    }




    /// 本类动画未执行完，不执行下一动画
    public boolean isShowComboAnim() {
        boolean isAnimRuning = false;

        if (animSet != null && animSet.isRunning()) {
            isAnimRuning = true;
        }
        return isAnimRuning || isRunGiftInAnim;
    }

    /**
     * Set and cleared by the entry slide-in listener.
     */
    boolean isRunGiftInAnim = false;


}
