/*
 * Shows a centered prompt whose text is supplied by the caller. It offers a button that opens
 * VerifiedActivity and two controls that only close the dialog. The text is stored at construction
 * and applied in initView, which onCreate calls right after inflating the layout.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.set.VerifiedActivity;

/**
 * ================================================
 * 实名认证
 * ================================================
 */


public class RealNameAutoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mBt_know;
    private View mIv_close;
    private TextView mTv_content;
    private String mContent;

    public RealNameAutoDialog(@NonNull Context context, String content) {
        super(context);
        mContext = context;
        this.mContent = content;
    }

    public RealNameAutoDialog(@NonNull Context context, String content, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mContent = content;
    }

    protected RealNameAutoDialog(@NonNull Context context, String content, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mContent = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name_auto);
        initView();
        WindowManager.LayoutParams layoutParams;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        layoutParams = window.getAttributes();
        // Only the gravity and the animation change; the attributes are written back as read, so
        // the size comes from the layout and the theme.
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mIv_close = findViewById(R.id.iv_close);

        mTv_content = findViewById(R.id.tv_content);
        // The content is applied exactly as passed in; a null string leaves the TextView empty.
        mTv_content.setText(mContent);
        mBt_know.setOnClickListener(this);
        mIv_close.setOnClickListener(this);
        // ivCancel gets its own listener instead of going through onClick, and, like iv_close, it
        // only dismisses.
        findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == mBt_know) {
            // The activity is started from mContext before the dialog is dismissed, so the dialog
            // is still showing at the moment the new screen is launched.
            mContext.startActivity(new Intent(mContext, VerifiedActivity.class));
            dismiss();
        } else if (v == mIv_close) {
            dismiss();

        }
    }
}
