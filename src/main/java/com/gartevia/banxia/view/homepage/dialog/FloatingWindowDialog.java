/*
 * Shows the dialog_floating_window layout with cancel and confirm views, and handles both clicks
 * itself through one onClick. Either view dismisses the dialog. Confirm then calls the optional
 * OnClickConfirmListener, so the caller reacts only to a confirmed choice.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gartevia.banxia.R;

/**
 * 悬浮窗未打开弹窗
 */
public class FloatingWindowDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private View mTv_cancel;
    private View mTv_confirm;
    private OnClickConfirmListener mOnClickConfirmListener;

    public FloatingWindowDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public FloatingWindowDialog(Context mContext, int themeResId) {
        // Both this constructor and the three-argument one always apply R.style.SelectiveDialog as
        // the theme.
        super(mContext, R.style.SelectiveDialog);
        this.mContext = mContext;
    }

    protected FloatingWindowDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_window);

        initView();
    }

    private void initView() {
        mTv_cancel = findViewById(R.id.tv_cancel);
        mTv_confirm = findViewById(R.id.tv_confirm);
        // Both views share this dialog as their listener, and onClick tells them apart by
        // identity.
        mTv_cancel.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_cancel) {
            dismiss();
        } else if (v == mTv_confirm) {
            // The dialog is dismissed before the listener runs. If no listener is set, confirm
            // behaves just like cancel.
            dismiss();
            if (mOnClickConfirmListener != null) {
                mOnClickConfirmListener.onClickConfirmListener();
            }
        }
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.mOnClickConfirmListener = onClickConfirmListener;
    }

    public interface OnClickConfirmListener {
        void onClickConfirmListener();
    }
}
