/*
 * Shows a bottom-anchored prompt sheet with a single button. That button closes the sheet and then
 * calls the caller's OnItemOnclick.onSure, if one was set, so the caller can continue, for example
 * by opening the membership sheet.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class WhoSeeVipTipDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private TextView mTv_go_open_vip;

    public WhoSeeVipTipDialog(Context context) {
        super(context);
        mContext=context;
    }

    public WhoSeeVipTipDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }
    protected WhoSeeVipTipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button used by initView lives in this layout, so setContentView must come first.
        setContentView(R.layout.who_see_me_vip_tip_dialog);
        initView();
        Window window = this.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口动画
        window.setWindowAnimations(R.style.share_animation);
        // The attributes changed on wl only take effect once they are written back here.
        window.setAttributes(wl);
    }

    private void initView() {
        mTv_go_open_vip = findViewById(R.id.tv_go_open_vip);
        mTv_go_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, so any dialog the callback opens is not stacked
                // on this one.
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure();
                }
            }
        });

    }



    /**
     * Left empty; the only button has its own listener in initView.
     */
    @Override
    public void onClick(View v) {

    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    /**
     * Set through setOnItemOnclick. If none is set, the button only closes the sheet.
     */
    public interface OnItemOnclick {
        void onSure();
    }
}
