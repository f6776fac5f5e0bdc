/*
 * Shows a centered popup with a caller-supplied title and body. The constructors store the two
 * strings; onCreate inflates the layout, and initView copies the strings into the text views. The
 * know button dismisses and then notifies the optional OnClickKnowListener. The close icon only
 * dismisses, with no notice, which lets a caller tell an acknowledgement apart from a plain close.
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
 * 文件描述：亲密攻略 弹窗
 */
public class IntimateStrategyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mIv_close;
    private TextView mTv_title;
    private TextView mTv_content;
    private View mBt_know;
    private String mContent;
    private String mTitle;
    private OnClickKnowListener mOnClickKnowListener;

    /**
     * Default dialog theme; a null title or content makes setText show empty text.
     */
    public IntimateStrategyDialog(@NonNull Context context, String content,String title) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    /**
     * R.style.SelectiveDialog is applied regardless of themeResId.
     */
    public IntimateStrategyDialog(@NonNull Context context, String content,String title, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    protected IntimateStrategyDialog(@NonNull Context context,String content,String title, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        mContent = content;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.msg_intimate_strategy_dialog);
        // 找控件 注册点击事件
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);

    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mIv_close = findViewById(R.id.iv_close);
        mTv_title = findViewById(R.id.tv_title);
        mTv_content = findViewById(R.id.tv_content);

        // Text is set once here from the values captured at construction; there is no setter to
        // change it later.
        mTv_title.setText(mTitle);
        mTv_content.setText(mContent);
        mBt_know.setOnClickListener(this);
        mIv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBt_know) {
            dismiss();
            // The listener runs after dismiss, so it can open another dialog without this one
            // still on screen.
            if (mOnClickKnowListener != null) {
                mOnClickKnowListener.onClickKnowListener();
            }
        } else if (v == mIv_close) {
            dismiss();
        }
    }

    /**
     * Can be set any time before the tap; passing null turns the callback off.
     */
    public void setOnClickKnowListener(OnClickKnowListener mOnClickKnowListener) {
        this.mOnClickKnowListener = mOnClickKnowListener;
    }

    public interface OnClickKnowListener{
        void onClickKnowListener();
    }

}
