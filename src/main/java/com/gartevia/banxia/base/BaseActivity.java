/*
 * Wraps every subclass layout inside a shared frame that holds a custom title bar, a content
 * container and two overlay banners, one for gifts and one for VIP notices. onCreate installs that
 * frame first, so later setContentView calls only replace the children of the content container,
 * and the title helpers can find their views. The ban and male-call dialog helpers each keep one
 * live instance and dismiss the previous one before showing another. flutter plays queued
 * notifications one at a time: it shows the head entry, removes it, and after six seconds runs
 * again on whatever is left. giftFlutter and vipFlutter run the slide-in and slide-out animations
 * that fill that six-second window.
 */
package com.gartevia.banxia.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.title.StatusBarUtil;
import com.gartevia.banxia.base.title.Title;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.model.news.GiftFlutterBean;
import com.gartevia.banxia.model.news.VipFlutterBean;
import com.gartevia.banxia.util.ImageSizeViewUtils;
import com.gartevia.banxia.view.homepage.dialog.BanAccountDialog;
import com.gartevia.banxia.view.homepage.dialog.MaleCallDialog;
import com.gartevia.banxia.view.homepage.dialog.RedBagDialog;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * The title, content and banner views are looked up once in onCreate and reused by every helper
 * below, so those helpers must only run after onCreate.
 */
public class BaseActivity<P> extends RxAppCompatActivity implements IBaseDelegate{

    /**
     * Title bar and content container from activity_base; both stay null until onCreate has run.
     */
    private Title mTitle;
    private ViewGroup mContent;
    private RedBagDialog mRedBagDialog;
    /**
     * Holding one reference per dialog kind lets the next show call dismiss the dialog shown
     * before it.
     */
    private BanAccountDialog mBanAccountDialog;
    private MaleCallDialog mMaleCallDialog;
    /**
     * Banner roots that giftFlutter and vipFlutter move with translationX animations.
     */
    private LinearLayout mLl_gift;
    private LinearLayout mLl_vip;
    private TextView mTv_from_nickname, mTv_to_nickname, mTv_gift_name, mTv_vip_nickname, mTv_msg;
    private TextView mTv_gift_count;
    private ImageView mIv_gift;
    private RelativeLayout mRlBaseBack;
    private final Handler mFlutterHandler = new Handler();
    private boolean mFlutterPending;

    @Override
    public <T> LifecycleTransformer<T> bindLifeEventFrm(FragmentEvent event) {
        return null;
    }

    /**
     * Returns a transformer that ends the bound stream when this activity reaches the given
     * lifecycle event.
     */
    @Override
    public <T> LifecycleTransformer<T> bindLifeEventAct(ActivityEvent event) {
        return this.bindUntilEvent(event);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The activity itself serves as the Context for callers of the delegate interface.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before any content is set, so it precedes installing
        // the base layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls the superclass version directly, because this class's override routes layouts into
        // mContent, which is still null here and would cause the frame to be dropped.
        super.setContentView(R.layout.activity_base);
        mTitle = findViewById(R.id.base_title);
        mContent = findViewById(R.id.base_content);
        // The title helpers need mTitle, so they run only after it has been found.
        setDefaultTitle();
        tranStatus();

        // The banner views belong to activity_base, so they are looked up here rather than in
        // subclass layouts.
        mLl_gift = findViewById(R.id.ll_gift);
        mTv_from_nickname = findViewById(R.id.tv_from_nickname);
        mTv_to_nickname = findViewById(R.id.tv_to_nickname);
        mTv_gift_name = findViewById(R.id.tv_gift_name);
        mIv_gift = findViewById(R.id.iv_gift);
        mTv_gift_count = findViewById(R.id.tv_gift_count);
        mLl_vip = findViewById(R.id.ll_vip);
        mTv_vip_nickname = findViewById(R.id.tv_vip_nickname);
        mTv_msg = findViewById(R.id.tv_msg);
    }

    @Override
    public void setContentView(View view) {
        // Before onCreate has assigned mContent, the view is ignored instead of being attached.
        if (mContent == null) {
            return;
        }
        // Clearing the container first means each call replaces the earlier subclass content
        // instead of stacking views on top of it.
        mContent.removeAllViews();
        mContent.addView(view);
    }

    public void setTitleBgColor(int reourseId) {
        mTitle.setTitleBackground(reourseId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the root view gets default layout params when addView
        // attaches it.
        setContentView(View.inflate(this, layoutResID, null));
    }



    public Title getCustomTitle() {
        return mTitle;
    }

    /**
     * 默认的title设置返回键
     */
    public void setDefaultTitle() {
        // Resets the title background to fully opaque (alpha 255 of 255).
        mTitle.findViewById(R.id.title_bg).getBackground().setAlpha(255);
        ((ImageView) mTitle.findViewById(R.id.left_image)).setImageResource(R.mipmap.ic_return);
        mRlBaseBack = mTitle.findViewById(R.id.rl_base_back);
        // The choice is read each time this runs, including the reruns from the right-button
        // helpers, and the listener installed here replaces the previous one.
        if (isOverrideLeftClick()) {
            mRlBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick();
                }
            });
        } else {
            mRlBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置状态栏
     */
    public void tranStatus() {
        StatusBarUtil.setMyStatus(this);
    }

    public void dismissTitleBottomLine() {
        mTitle.dismissBottomLine();
    }

    public void showTitleBottomLine() {
        mTitle.showBottomLine();
    }

    /**
     * 设置标题
     *
     * @param titleStr
     */
    public void setTitleName(String titleStr) {
        mTitle.setTitle(titleStr);
    }

    /**
     * 是否重写left点击事件 默认不重写
     *
     * @return
     */
    public boolean isOverrideLeftClick() {
        return false;
    }

    /**
     * 当isOverrideLeftClick返回true时，走到此回调
     */
    public void leftClick() {

    }

    /**
     * Relies on mRlBaseBack, which setDefaultTitle assigns during onCreate.
     */
    public void hideLeftBack() {
        mRlBaseBack.setVisibility(View.GONE);
    }

    public void hideTitleBar() {
        mTitle.setVisibility(View.GONE);
    }


    /**
     * 右面自定义文字
     */
    public void setRightCustomTextTitle(String title, String textStr, View.OnClickListener listener) {
        // Reruns setDefaultTitle, which reinstalls the back listener, before showing the
        // right-hand text and attaching its listener.
        setDefaultTitle();
        setTitleName(title);
        TextView tvRight = mTitle.findViewById(R.id.right_text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(textStr);
        tvRight.setOnClickListener(listener);
    }

    /**
     * 右面自定义文字颜色
     */
    public void setRightCustomTextTitle(String title, String textStr, int selectColor, View.OnClickListener listener) {
        setDefaultTitle();
        setTitleName(title);
        TextView tvRight = mTitle.findViewById(R.id.right_text);
        tvRight.setVisibility(View.VISIBLE);
        // selectColor goes to setTextColor, so it is a resolved color value, not a resource id.
        tvRight.setTextColor(selectColor);
        tvRight.setText(textStr);
        tvRight.setOnClickListener(listener);
    }

    /**
     * 右面自定义图片
     */
    public void setRightCustomImageTitle(String msg, int reourseId, View.OnClickListener listener) {
        setDefaultTitle();
        setTitleName(msg);
        ImageView ivRight = mTitle.findViewById(R.id.right_image);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(listener);
        ivRight.setImageResource(reourseId);
    }

    public void showRedBagDialog(CustomNotificationBean customNotificationBean) {
        mRedBagDialog = new RedBagDialog(this, R.style.SelectiveDialog);
        mRedBagDialog.show();
        // The data is applied after show(), as in the other dialog helpers.
        mRedBagDialog.setData(customNotificationBean);
    }

    /*
     * 显示封禁弹窗
     * */
    public void showBanAccountBag(CustomNotificationBean customNotificationBean, Activity activity) {
        // Any ban dialog already showing is closed first, so at most one is held.
        if (mBanAccountDialog != null) {
            mBanAccountDialog.dismiss();
            mBanAccountDialog = null;
        }
        // Only status 1 opens a new dialog; any other status just closes the previous one.
        // getData() must not return null here.
        if(customNotificationBean.getData().getStatus()==1){
            mBanAccountDialog = new BanAccountDialog(this, R.style.SelectiveDialog);
            // Neither a touch outside nor the back key closes this dialog.
            mBanAccountDialog.setCanceledOnTouchOutside(false);
            mBanAccountDialog.setCancelable(false);
            mBanAccountDialog.show();
            mBanAccountDialog.setData(customNotificationBean, activity);
        }
    }

    public void showBanAccountBag() {
        if (mBanAccountDialog != null) {
            mBanAccountDialog.dismiss();
            mBanAccountDialog = null;
        }
        // Shows the same non-cancellable dialog without attaching notification data.
        mBanAccountDialog = new BanAccountDialog(this, R.style.SelectiveDialog);
        mBanAccountDialog.setCanceledOnTouchOutside(false);
        mBanAccountDialog.setCancelable(false);
        mBanAccountDialog.show();
    }

    /*
     * 根据通知类型显示男性端通话弹窗
     * */
    public void showMaleDialog(CustomNotificationInfoBean customNotificationBean, int id) {
        if (mMaleCallDialog != null) {
            mMaleCallDialog.dismiss();
            mMaleCallDialog = null;
        }
        mMaleCallDialog = new MaleCallDialog(this, R.style.SelectiveDialog);
        mMaleCallDialog.show();
        // Only ids 10009, 10011 and 10012 fill the dialog; any other id shows it with no data set.
        if (id == 10009) {
            mMaleCallDialog.setData(customNotificationBean);
        }else if(id == 10011){
            mMaleCallDialog.setDataApi(customNotificationBean, id);
        }else if(id == 10012){
            mMaleCallDialog.setData10012UI(customNotificationBean);
        }
    }

    /*
     * 礼物/vip飘屏，按队列逐条播放
     * */
    public void flutter(List<CustomNotificationBean> list) {
        // The list must hold at least one entry; the head entry is the one played now.
        CustomNotificationInfoBean data = list.get(0).getData();
        if (data != null) {
            // Type 0 plays the gift banner and type 1 the VIP banner. Other types, or missing
            // screen data, play nothing but still use up the six-second slot.
            if (data.getType() == 0) {//礼物
                GiftFlutterBean giftScreen = data.getGiftScreen();
                if (giftScreen != null) {
                    giftFlutter(giftScreen);
                }
            } else if (data.getType() == 1) {//vip
                VipFlutterBean vipScreen = data.getVipScreen();
                if (vipScreen != null) {
                    vipFlutter(vipScreen);
                }
            }
        }
        // The head is removed before scheduling, so the next run sees the following entry; the
        // caller's list is changed in place.
        list.remove(0);
        // setPost stays true for the whole six-second slot and is set back to false just before
        // the next entry plays.
        BaseApplication.getInstance().setPost(true);
        mFlutterPending = true;
        // mFlutterHandler binds to the Looper of the thread that created this activity, so the
        // callback runs on that thread. The
        // 6000 ms delay matches the banner cycle: 2000 ms to slide in, a hold until 4000 ms, then
        // 2000 ms to slide out, ending at 6000 ms.
        mFlutterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlutterPending = false;
                BaseApplication.getInstance().setPost(false);
                // The recursion stops when the list is empty; entries added to the same list
                // during the wait are picked up by the next run.
                if (list.size() > 0) {
                    flutter(list);
                }
            }
        }, 6000);

    }

    @Override
    protected void onDestroy() {
        mFlutterHandler.removeCallbacksAndMessages(null);
        if (mFlutterPending) {
            mFlutterPending = false;
            BaseApplication.getInstance().setPost(false);
        }
        super.onDestroy();
    }




    /**
     * 礼物飘屏动画
     */
    public void giftFlutter(GiftFlutterBean giftScreen) {
        mTv_from_nickname.setText(giftScreen.getFromNickname());
        mTv_to_nickname.setText(giftScreen.getToNickname());
        mTv_gift_name.setText(giftScreen.getGiftName());
        // Adds a size suffix from ImageSizeViewUtils to the icon URL, built from a 70dp square
        // converted to pixels.
        GlideUtil.getInstance().loadImage(giftScreen.getIconUrl()+ImageSizeViewUtils.getSize(UIUtil.dip2px(this,70),UIUtil.dip2px(this,70)),mIv_gift);
        // Counts above 1 show as "x" plus the number, so 3 becomes x3; a count of 1 or less hides
        // the label.
        if (giftScreen.getCount() > 1) {
            mTv_gift_count.setVisibility(View.VISIBLE);
            mTv_gift_count.setText("x" + giftScreen.getCount());
        }else{
            mTv_gift_count.setVisibility(View.GONE);
        }
        // A zero-duration animation jumps the banner 2000 px to the right before it becomes
        // visible, so it never appears at its resting spot.
        ObjectAnimator.ofFloat(mLl_gift, "translationX", 0.0f, 2000f).setDuration(0).start();
        mLl_gift.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mLl_gift, "translationX", 2000f, 0.0f).setDuration(2000).start();
        // At 4000 ms the banner slides 2000 px to the left over 2000 ms. It is moved, not hidden,
        // and the next play moves it back to the right first.
        mFlutterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator.ofFloat(mLl_gift, "translationX", 0.0f, -2000f).setDuration(2000).start();
            }
        }, 4000);
    }

    /**
     * vip飘屏动画
     */
    public void vipFlutter(VipFlutterBean vipScreen) {
        mTv_vip_nickname.setText(vipScreen.getNickname());
        mTv_msg.setText(vipScreen.getMsg());
        // Same timing as giftFlutter: jump right, slide in over 2000 ms, then slide out to the
        // left starting at 4000 ms.
        ObjectAnimator.ofFloat(mLl_vip, "translationX", 0.0f, 2000f).setDuration(0).start();
        mLl_vip.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mLl_vip, "translationX", 2000f, 0.0f).setDuration(2000).start();
        mFlutterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator.ofFloat(mLl_vip, "translationX", 0.0f, -2000f).setDuration(2000).start();
            }
        }, 4000);
    }


}
