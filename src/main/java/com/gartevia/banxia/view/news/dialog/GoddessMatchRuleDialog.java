/*
 * Shows a centered, fixed rules popup whose text comes entirely from the layout
 * goddess_match_rule_dialog; nothing is passed in or filled at runtime. initView runs from
 * onCreate after setContentView and wires the know button and the close icon to the same onClick.
 * Both only dismiss the popup, and nothing is reported back to the caller.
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
 * 文件描述：女神匹配 弹窗
 */
public class GoddessMatchRuleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mIv_close;
    private TextView mTv_content;
    private View mBt_know;
    private String mContent;

    /**
     * Uses the default dialog theme; the other two constructors always apply
     * R.style.SelectiveDialog and do not read their extra arguments.
     */
    public GoddessMatchRuleDialog(@NonNull Context context) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
    }

    public GoddessMatchRuleDialog(@NonNull Context context,  int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected GoddessMatchRuleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.goddess_match_rule_dialog);
        // 找控件 注册点击事件
        initView();
        // The attributes are read and written back unchanged, so only the centered gravity and the
        // animation style alter the window.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);

    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mIv_close = findViewById(R.id.iv_close);
        mTv_content = findViewById(R.id.tv_content);

        mBt_know.setOnClickListener(this);
        mIv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches end the same way, so either view simply closes the popup.
        if (v == mBt_know) {
            dismiss();
        } else if (v == mIv_close) {
            dismiss();
        }
    }


}
