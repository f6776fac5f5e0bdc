/*
 * Shows a centered tip dialog with a confirm button and a tappable row that toggles a check icon.
 * The toggle state lives in isSelect, which starts at 1. That state is written to persistent
 * storage under the key msg_send_image_tip only when the confirm button is pressed, so closing the
 * dialog any other way leaves the stored value unchanged.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.sp.SPNoClearUtils;

/**
 * ================================================
 * 消息发送图片提示
 * ================================================
 */


public class MsgSendImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mBt_know;
    private View mLl_select;
    private ImageView mIv_select_agreement;
    //0 不显示  1显示
    private int isSelect = 1;

    public MsgSendImageDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public MsgSendImageDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected MsgSendImageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because initView looks up its views by id.
        setContentView(R.layout.msg_send_image_dialog);
        initView();
        WindowManager.LayoutParams layoutParams;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The attributes are read and written back unchanged, so only the gravity and the window
        // animation are customised here.
        layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mBt_know = findViewById(R.id.bt_know);
        mLl_select = findViewById(R.id.ll_select);
        mIv_select_agreement = findViewById(R.id.iv_select_agreement);
        mBt_know.setOnClickListener(this);
        mLl_select.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mBt_know) {
            // Dismissing first does not skip the save below, which records the current isSelect: 1
            // unless the row was tapped an odd number of times.
            dismiss();
            //0 不显示  1显示
            SPNoClearUtils.saveInt(mContext, "msg_send_image_tip", isSelect);
        } else if (v == mLl_select) {
            // Each tap flips isSelect between 0 and 1 and swaps the icon to match; starting from
            // 1, one tap gives 0 with the unselected icon, and a second tap returns to 1.
            if (isSelect == 0) {
                isSelect = 1;
                mIv_select_agreement.setBackgroundResource(R.mipmap.ic_login_selected_agreement);
            } else {
                isSelect = 0;
                mIv_select_agreement.setBackgroundResource(R.mipmap.ic_login_select_agreement);
            }
        }
    }

}
