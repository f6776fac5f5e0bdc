/*
 * Shows a centered, full-width notice that lists the explanations of denied permissions,
 * highlighted in red, with cancel and settings buttons. The permissions passed to the constructor
 * are rendered through setData during onCreate, and button taps are reported through
 * OnClickSetListener. Cancel dismisses the dialog before notifying the listener. The settings
 * button only notifies, so any dismissal is left to the listener.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 权限被拒绝提示弹窗
 * ================================================
 */


public class PermissionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTv_clear_cache_close;
    private TextView tv_content;
    private TextView mTv_clear_cache_sure;
    private String[] permissions;
    public static final String DENIED_MESSAGE_EXTRA = "denied_message_extra";


    public PermissionDialog(@NonNull Context context, String[] permissions) {
        super(context);
        mContext = context;
        this.permissions = permissions;
    }

    public PermissionDialog(@NonNull Context context, String[] permissions, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.permissions = permissions;
    }

    protected PermissionDialog(@NonNull Context context, String[] permissions, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.permissions = permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permisson_dialog);
        WindowManager.LayoutParams layoutParams;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
        // initView runs after the window setup and calls setData, which may dismiss the dialog
        // straight away when no permissions were given.
        initView();
    }

    private void initView() {
        mTv_clear_cache_close = findViewById(R.id.tv_clear_cache_close);
        mTv_clear_cache_sure = findViewById(R.id.tv_clear_cache_sure);
        tv_content = findViewById(R.id.tv_content);
        setData(permissions);
        mTv_clear_cache_close.setOnClickListener(this);
        mTv_clear_cache_sure.setOnClickListener(this);
    }

    /**
     * This needs tv_content, which is assigned only in initView, so a call before onCreate has no
     * view to fill.
     */
    public void setData(String[] permissions) {
        // A null or empty array gives no message to show, so the dialog is dismissed instead of
        // showing partial text.
        if (permissions == null || permissions.length < 1) {
            dismiss();
            return;
        }
        List<String> permissionList = new ArrayList<>();
        StringBuilder messageResult = new StringBuilder();
        for (String permission : permissions) {
            // Permissions are grouped by their explanation text, so several permissions with the
            // same explanation appear once; explanations X, Y, X produce "X、Y、".
            if (permissionList.contains(PermissionHelper.getPermissionExplain(permission)))
                continue;
            permissionList.add(PermissionHelper.getPermissionExplain(permission));
            messageResult.append(PermissionHelper.getPermissionExplain(permission));
            messageResult.append("、");
        }
        // At least one explanation was appended, so the builder ends with a trailing 、 that this
        // removes, turning "X、Y、" into "X、Y".
        messageResult.deleteCharAt(messageResult.length() - 1);
        String content = "由于一些必要的权限被拒绝了，相应的功能无法使用！" + "请前往设置中打开";


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        // start marks where the explanations begin, so only they are colored red;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the suffix appended afterwards from taking on the color.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(messageResult);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),start,spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("权限后使用。");

        tv_content.setText(spannableStringBuilder);

    }


    @Override
    public void onClick(View v) {
        if (v == mTv_clear_cache_close) {
            dismiss();
            if (mOnClickSetListener != null) {
                mOnClickSetListener.onClickCancel();
            }
        } else if (v == mTv_clear_cache_sure) {
            if (mOnClickSetListener != null) {
                mOnClickSetListener.onClickSetListener();
            }
        }
    }

    /**
     * The listener is optional; with none set, the buttons do nothing beyond the dismiss on
     * cancel.
     */
    private OnClickSetListener mOnClickSetListener;

    public void setOnClickSetListener(OnClickSetListener onClickSetListener) {
        this.mOnClickSetListener = onClickSetListener;
    }

    public interface OnClickSetListener {
        void onClickCancel();

        void onClickSetListener();
    }
}
