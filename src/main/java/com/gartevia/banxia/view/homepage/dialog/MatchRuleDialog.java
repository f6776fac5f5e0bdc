/*
 * Shows a centered, full-width dialog that displays a block of rule text. Both the close area and
 * the confirm button only dismiss it. The text is supplied through setData once the dialog has
 * been created.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;

public class MatchRuleDialog extends Dialog {
    private final Context mContext;
    private RelativeLayout mRl_close_layout;
    private TextView mTv_sure;
    /**
     * The TextView that receives the rule text from setData.
     */
    private TextView mRv_rule_list;

    public MatchRuleDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public MatchRuleDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;

    }

    protected MatchRuleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_rule_dialog);
        initView();
        // Width fills the screen and height wraps the content; setAttributes applies these
        // changes.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.share_animation); // 添加动画
        dialogWindow.setAttributes(params);
    }

    private void initView() {
        this.mRl_close_layout = findViewById(R.id.rl_close_layout);
        this.mTv_sure = findViewById(R.id.tv_sure);
        this.mRv_rule_list = findViewById(R.id.rv_rule_list);

        // The close area and the confirm button behave the same: each just dismisses.
        this.mRl_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * mRv_rule_list is assigned in onCreate, so this must be called after show() has created the
     * dialog; any earlier call finds the field null.
     */
    public void setData(String content) {
        this.mRv_rule_list.setText(content);
    }
}
