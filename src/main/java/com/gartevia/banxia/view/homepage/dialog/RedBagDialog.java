/*
 * Shows a reward popup for a custom notification. onCreate inflates the layout and makes the
 * window full width. setData fills both a closed and an opened content layout from the
 * notification's info bean. Tapping the closed layout plays an animator that swaps it for the
 * opened one. Views are only found in onCreate, which runs when the dialog is first shown, so
 * setData must come after show or it does nothing. The close area and the confirm button both just
 * dismiss the dialog.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;

public class RedBagDialog extends Dialog {

    private Context mContext;
    private LinearLayout invisibletext, visibletext;
    private LinearLayout mLl_content_layout;
    private LinearLayout mLl_content_open_layout;
    private ImageView mIv_img;
    private TextView mTv_get_txt,mTv_num,mTv_num_dw,mTv_desc,mTv_content,mTv_sure_btn;
    private OnItemClick mOnItemClick;

    public RedBagDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RedBagDialog(Context context,int theme) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected RedBagDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_bag_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The size is edited on the window's own attributes and written back by setAttributes
        // below, which is what makes the full width and wrap-content height take effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        RelativeLayout mRl_close = findViewById(R.id.rl_close);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mTv_content = findViewById(R.id.tv_content);
        mTv_get_txt = findViewById(R.id.tv_get_txt);
        mTv_sure_btn = findViewById(R.id.tv_sure_btn);

        mLl_content_open_layout = findViewById(R.id.ll_content_open_layout);
        mIv_img = findViewById(R.id.iv_img);
        mTv_num = findViewById(R.id.tv_num);
        mTv_num_dw = findViewById(R.id.tv_num_dw);
        mTv_desc = findViewById(R.id.tv_desc);
        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTv_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setData(CustomNotificationBean notificationBean) {
        CustomNotificationInfoBean infoBean = notificationBean.getData();
        if(infoBean == null){
            return;
        }
        // mLl_content_layout stays null until initView has run from onCreate. This guard turns a
        // call made before the first show into a no-op instead of a crash, and the notification
        // data is not kept for later.
        if(mLl_content_layout == null ){
            return;
        }
        mTv_content.setText(infoBean.getContent());
        // Type 1 is shown as gold coins, and every other type falls to the second branch. For
        // example, type 1 with qty 50 gives the header 获得50金币, the big number 50 and the unit 金币.
        if(infoBean.getType() == 1){
            mTv_get_txt.setText("获得" + infoBean.getQty() + "金币");
            mIv_img.setImageResource(R.mipmap.icon_sign_gold);
            mTv_num_dw.setText("金币");
            mTv_desc.setText("金币已成功存入你的账户");
        }else {
            mTv_get_txt.setText("获得" + infoBean.getQty() + "元");
            mIv_img.setImageResource(R.mipmap.ic_red_integer_img);
            mTv_num_dw.setText("元");
            mTv_desc.setText("积分已成功存入你的账户");
        }
        mTv_num.setText(infoBean.getQty() + "");

        // The tap handler is attached only once data has been filled. Every tap on the closed
        // layout starts the animation again.
        mLl_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAnim();
                setCameraDistance();
            }
        });
    }

    public void setAnim() {
// Set up the animation
        final AnimatorSet setRight = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.anim_task_envelope);
        setRight.setTarget(mLl_content_layout);
        setRight.start();
        // When the animation ends, the closed layout is set to GONE so it leaves the layout, and
        // the opened layout becomes visible in its place.
        setRight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLl_content_layout.setVisibility(View.GONE);
                mLl_content_open_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    // 添加 3D 视角
    private void setCameraDistance() {
        int distance = 16000;
        // Camera distance is given in pixels, so 16000 is scaled by screen density; at a density
        // of 3.0 this is 48000. Both layouts get the same value, so they match during any rotation
        // the animator applies.
        float scale = mContext.getResources().getDisplayMetrics().density * distance;
        mLl_content_open_layout.setCameraDistance(scale);
        mLl_content_layout.setCameraDistance(scale);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick{
        void itemClick(String type,String note,int messageId);
    }

}
