/*
 * A bottom-sheet Dialog that uses the photograph_tip_dialog layout and leaves the upload action to
 * the caller through OnItemClick. The close button dismisses the dialog. The upload button only
 * calls itemClick and does not dismiss, so the caller decides whether to close the dialog. With no
 * listener set, that button does nothing.
 */
package com.gartevia.banxia.view.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartevia.banxia.R;

/**
 * @Description : 通用dialog
 */
public class PhotographTipDialog extends Dialog  {

    private Context mContext;
    private OnItemClick mOnItemClick;

    /**
     * This constructor uses the default dialog theme. The other two pass R.style.SelectiveDialog.
     */
    public PhotographTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PhotographTipDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected PhotographTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photograph_tip_dialog);
        Window window = getWindow();
        // Bottom gravity, full width and content height, applied through setAttributes, give the
        // same sheet shape as the activity variant.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置动画
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
        TextView tv_go_upload_avatar = findViewById(R.id.tv_go_upload_avatar);
        TextView tv_close = findViewById(R.id.tv_close);
        tv_go_upload_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call. The caller must dismiss it if the sheet
                // should close.
                if(mOnItemClick!=null){
                    mOnItemClick.itemClick();
                }
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick){
        mOnItemClick = onItemClick;
    }


    public interface OnItemClick{
        void itemClick();
    }
}
