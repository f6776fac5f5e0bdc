/*
 * Shows a centered rules popup whose title and body are passed to the constructor and copied into
 * the layout's text views when onCreate runs initView. The know button and the close icon both
 * only dismiss, and nothing is reported back to the caller.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;

/**
 * 文件描述：积分规则 弹窗
 */
public class MsgIntegralRuleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mIv_close;
    private TextView mTv_title;
    private TextView mTv_content;
    private View mBt_know;
    private String mContent;
    private String mTitle;

    /**
     * Default theme; a null title or content leaves that text view empty.
     */
    public MsgIntegralRuleDialog(@NonNull Context context, String content, String title) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    /**
     * Always uses R.style.SelectiveDialog and does not read themeResId. The protected constructor
     * likewise does not apply cancelable or cancelListener.
     */
    public MsgIntegralRuleDialog(@NonNull Context context, String content, String title, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    protected MsgIntegralRuleDialog(@NonNull Context context, String content, String title, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.msg_integral_rule_dialog);
        // 找控件 注册点击事件
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // The attributes are written back unchanged; only gravity and the animation style alter
        // the window.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);

    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mIv_close = findViewById(R.id.iv_close);
        mTv_title = findViewById(R.id.tv_title);
        mTv_content = findViewById(R.id.tv_content);

        // The strings are applied once at creation and have no setter, so new text needs a new
        // dialog.
        mTv_title.setText(mTitle);
        mTv_content.setText(mContent);
        mBt_know.setOnClickListener(this);
        mIv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either view closes the popup the same way.
        if (v == mBt_know) {
            dismiss();
        } else if (v == mIv_close) {
            dismiss();
        }
    }


}
