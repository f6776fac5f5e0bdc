/*
 * Shows a centred, full-width prompt about teenager mode with two buttons. The "go set" button
 * dismisses the dialog and opens TeenagerModeActivity with the extra "type" set to 0. The confirm
 * button only dismisses. Both handlers are wired in initView during onCreate.
 */
package com.gartevia.banxia.view.my.dialog;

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

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.set.teenager.TeenagerModeActivity;

public class TeenagerModeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTv_sure;
    private TextView mTv_go_set;

    public TeenagerModeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TeenagerModeDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected TeenagerModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teenager_mode_dialog);
        initView();
        // Width MATCH_PARENT and height WRAP_CONTENT stretch the dialog across the screen at its
        // content height.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        // The edited params take effect only once they are written back with setAttributes.
        window.setAttributes(lp);

    }

    private void initView() {
        mTv_sure = findViewById(R.id.tv_sure);
        mTv_go_set = findViewById(R.id.tv_go_set);
        // Dismisses first, then starts the activity with the dialog's context.
        mTv_go_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent mIntent = new Intent(getContext(), TeenagerModeActivity.class);
                mIntent.putExtra("type", 0);
                getContext().startActivity(mIntent);

            }
        });
        // Confirm just closes the dialog; the stored OnItemOnclick is never invoked anywhere in
        // this class.
        mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnItemOnclick {
        void onSure();
    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    @Override
    public void onClick(View v) {
    }
}
