/*
 * Centered notice dialog that shows the person_auth_dialog layout with a single action: tapping
 * its tv_edit_avatar view closes the dialog and then tells the registered listener to start an
 * avatar upload. The window is stretched to full width, sized to its content, and uses
 * share_animation.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class PersonAuthTipDialog extends Dialog {
    private Context mContext;
    private TextView mTv_edit_avatar;

    public PersonAuthTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PersonAuthTipDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected PersonAuthTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    /**
     * initView runs right after setContentView because it looks up the action view in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_auth_dialog);
        initView();
        Window window = getWindow();
        //居中
        window.setGravity(Gravity.CENTER);
        //获取属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    /**
     * Dismisses before notifying, so the dialog is already closing when onUploadAvatar runs. With
     * no listener, the tap only closes it.
     */
    private void initView() {
        mTv_edit_avatar = findViewById(R.id.tv_edit_avatar);
        mTv_edit_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onUploadAvatar();
                }
            }
        });
    }


    public interface OnItemOnclick{
        void onUploadAvatar();
    }
    private OnItemOnclick mOnItemOnclick;

    /**
     * The listener is read at tap time, so it may be set before or after show().
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }
}
