/*
 * Shows a centered notice whose body is the string given to the constructor, with a single know
 * button that dismisses it. The content is set once in initView during onCreate. The views are
 * local there because nothing else touches them after setup.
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
 * 文件描述：付费关系弹窗
 */
public class MsgPayRelationDialog extends Dialog {

    private Context mContext;
    private String mContent;

    public MsgPayRelationDialog(@NonNull Context context, String content) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
        mContent = content;
    }

    /**
     * Always applies R.style.SelectiveDialog; this constructor and the protected one do not use
     * themeResId, cancelable or cancelListener.
     */
    public MsgPayRelationDialog(@NonNull Context context, String content, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
    }

    protected MsgPayRelationDialog(@NonNull Context context, String content, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.msg_pay_attention_dialog);
        // 找控件 注册点击事件
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // The attributes are written back unchanged, so only gravity and animation affect the
        // window.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);

    }

    private void initView() {
        TextView mTv_content = findViewById(R.id.tv_content);
        View mTv_know = findViewById(R.id.tv_know);

        // A null content leaves the text view empty.
        mTv_content.setText(mContent);
        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No callback is offered here; closing goes through dismiss() like any Dialog.
                dismiss();
            }
        });
    }




}
