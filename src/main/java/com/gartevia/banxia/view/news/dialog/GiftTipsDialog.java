/*
 * Shows a centered tip popup built from a GiftTipsBean. The notice title and content, plus a link
 * title, fill the text views, and one onClick handles all three taps. Tapping the tip row opens
 * the bean's link URL in RecycleWebViewActivity and leaves the popup open. The think button only
 * dismisses. The send button dismisses and then calls the OnClickSendListener set through
 * setOnClickSendListener. The bean is read in onCreate and on taps, so it and its notice and link
 * parts must be non-null by the time the dialog is shown.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.GiftTipsBean;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

/**
 * 文件描述：礼物tips 弹窗
 */
public class GiftTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTv_title;
    private TextView mTv_content;
    private TextView mTv_url;
    private TextView mTv_think;
    private TextView mTv_send;
    private LinearLayout mLl_tips;
    private GiftTipsBean mGiftTipsBean;
    private OnClickSendListener mOnClickSendListener;

    /**
     * Uses the platform default dialog theme, unlike the other two constructors.
     */
    public GiftTipsDialog(@NonNull Context context, GiftTipsBean mGiftTipsBean ) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
        this.mGiftTipsBean = mGiftTipsBean;
    }

    /**
     * Always applies R.style.SelectiveDialog; themeResId is not read.
     */
    public GiftTipsDialog(@NonNull Context context, GiftTipsBean mGiftTipsBean, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mGiftTipsBean = mGiftTipsBean;
    }

    protected GiftTipsDialog(@NonNull Context context, GiftTipsBean mGiftTipsBean, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mGiftTipsBean = mGiftTipsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.dialog_gift_tips);
        // 找控件 注册点击事件
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);
    }

    private void initView() {
        mTv_title = findViewById(R.id.tv_title);
        mTv_content = findViewById(R.id.tv_content);
        mLl_tips = findViewById(R.id.ll_tips);
        mTv_url = findViewById(R.id.tv_url);
        mTv_think = findViewById(R.id.tv_think);
        mTv_send = findViewById(R.id.tv_send);

        // Reads the nested notice and link info, so a null getNoticeInfo() or getLinkInfo() throws
        // here, during onCreate.
        mTv_title.setText(mGiftTipsBean.getNoticeInfo().getTitle());
        mTv_content.setText(mGiftTipsBean.getNoticeInfo().getContent());
        mTv_url.setText(mGiftTipsBean.getLinkInfo().getLinkTitle());

        mLl_tips.setOnClickListener(this);
        mTv_think.setOnClickListener(this);
        mTv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView, so each tap reaches at
        // most one branch.
        if (v == mLl_tips) {
            // 去 h5
            RecycleWebViewActivity.toWebView(mGiftTipsBean.getLinkInfo().getUrl());
        } else if (v == mTv_think) {
            dismiss();
        } else if (v == mTv_send) {
            // Dismissing first means the listener runs with this popup already closed; with no
            // listener set, send behaves like think.
            dismiss();
            if (mOnClickSendListener != null) {
                mOnClickSendListener.onClickSendListener();
            }
        }
    }

    /**
     * The field is only read at tap time, so the listener may be set before or after show().
     */
    public void setOnClickSendListener(OnClickSendListener onClickSendListener){
        mOnClickSendListener = onClickSendListener;
    }

    public interface OnClickSendListener{
        void onClickSendListener();
    }
}
