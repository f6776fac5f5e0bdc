/*
 * Shows a two-button dialog in which cancel only dismisses and confirm dismisses and then notifies
 * an optional OnClickConfirmListener. One onClick method serves both buttons by checking which
 * view was tapped.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;

/**
 * Implements the click interface itself, so both buttons share the single onClick below.
 */
public class NoticePermissionDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private View mTv_confirm;
    private View mTv_cancel;
    private OnClickConfirmListener mOnClickConfirmListener;

    public NoticePermissionDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public NoticePermissionDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;

    }

    protected NoticePermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window sizing is done here, so the layout and the theme decide the dialog's size.
        setContentView(R.layout.dialog_notice_permission);
        initView();

    }


    private void initView() {
        this.mTv_cancel = findViewById(R.id.tv_cancel);
        this.mTv_confirm = findViewById(R.id.tv_confirm);
        this.mTv_cancel.setOnClickListener(this);
        this.mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields; a click from any other view is
        // ignored.
        if (v == mTv_cancel) {
            dismiss();
        } else if (v == mTv_confirm) {
            // dismiss is called before the callback, so the listener runs after the dialog has
            // been asked to close. With no listener set, confirm behaves like cancel.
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
