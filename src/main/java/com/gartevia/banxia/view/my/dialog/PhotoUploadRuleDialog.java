/*
 * Centered dialog that shows photo upload rule text in the photo_upload_rule_dialog layout and
 * closes when its tv_know view is tapped. The caller shows it first, which runs onCreate and binds
 * the views, and then passes the text to setData. The window is full width, sized to its content,
 * and uses share_animation.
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
import com.gartevia.banxia.view.my.adapter.InviteRuleAdapter;

public class PhotoUploadRuleDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTv_know;
    private TextView mTv_rule_list;
    private InviteRuleAdapter mInviteRuleAdapter;

    public PhotoUploadRuleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PhotoUploadRuleDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected PhotoUploadRuleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    /**
     * The layout is inflated and bound before the window is adjusted, so setData has a bound text
     * view once the dialog has been shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_upload_rule_dialog);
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
     * Only the close action is wired: tapping it dismisses the dialog without any callback.
     */
    private void initView() {
        mTv_know = findViewById(R.id.tv_know);
        mTv_rule_list = findViewById(R.id.tv_rule_list);
        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the rule text with the given string. mTv_rule_list is bound in onCreate, so this
     * must be called after the dialog has been shown.
     */
    public void setData(String norm){
        mTv_rule_list.setText(norm);
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemOnclick{
        void onSure(String id);
    }
    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }
}
