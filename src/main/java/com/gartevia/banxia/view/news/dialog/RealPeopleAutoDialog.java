/*
 * Shows a centered prompt with caller-supplied text, a button that leads to PeopleAuthActivity,
 * and a close icon. The text is kept from the constructor and applied in initView once the layout
 * is inflated. Both buttons are handled by the single onClick method.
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
import com.gartevia.banxia.view.my.set.PeopleAuthActivity;

/**
 * ================================================
 * 真人认证
 * ================================================
 */


public class RealPeopleAutoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mBt_know;
    private View mIv_close;
    private TextView mTv_content;
    private String mContent;

    public RealPeopleAutoDialog(@NonNull Context context, String content) {
        super(context);
        mContext = context;
        this.mContent = content;
    }

    public RealPeopleAutoDialog(@NonNull Context context, String content, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mContent = content;
    }

    protected RealPeopleAutoDialog(@NonNull Context context, String content, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.mContent = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_people_auto);
        initView();
        WindowManager.LayoutParams layoutParams;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        layoutParams = window.getAttributes();
        // Gravity and animation are the only window changes; the width and height come from the
        // layout and the theme.
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mIv_close = findViewById(R.id.iv_close);

        mTv_content = findViewById(R.id.tv_content);
        // The content is applied exactly as passed in; a null string leaves the text view empty.
        mTv_content.setText(mContent);
        mBt_know.setOnClickListener(this);
        mIv_close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mBt_know) {
            // Here the dialog is dismissed before PeopleAuthActivity is started, the reverse of
            // the order in RealNameAutoDialog; both happen within the same click, so the new
            // screen still opens.
            dismiss();
            mContext.startActivity(new Intent(mContext, PeopleAuthActivity.class));
        } else if (v == mIv_close) {
            // Closing only dismisses; nothing is started or stored.
            dismiss();

        }
    }
}
