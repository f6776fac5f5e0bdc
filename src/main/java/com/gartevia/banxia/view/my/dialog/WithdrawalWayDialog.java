/*
 * Shows a bottom-anchored sheet for choosing Alipay or WeChat as the withdrawal method. initView,
 * run from onCreate, attaches listeners: the close icon only dismisses, and each method row
 * dismisses and then calls the matching OnItemOnclick method. setData, called after the dialog is
 * shown, restyles the WeChat row and its tip text based on MyAuthListBean's WeChat channel flag.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.MyAuthListBean;

public class WithdrawalWayDialog extends Dialog {


    private Context mContext;
    private ImageView mIv_close;
    private RelativeLayout mRl_ali_pay_layout;
    private RelativeLayout mRl_wx_pay_layout;
    private TextView mTv_tips;
    private TextView mTv_wx;

    public WithdrawalWayDialog(Context context) {
        super(context);
        mContext=context;
    }

    public WithdrawalWayDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }
    protected WithdrawalWayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads views from this layout, so it must be inflated first.
        setContentView(R.layout.withdrawal_way_dialog);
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
        // The width, height and gravity changes on wl only apply once written back.
        window.setAttributes(wl);
    }

    private void initView() {
        mIv_close = findViewById(R.id.iv_close);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mTv_tips = findViewById(R.id.tv_tips);
        mTv_wx = findViewById(R.id.tv_wx);

        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row dismisses the sheet before calling back. With no callback set, a tap
                // only closes it.
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onAliPay();
                }
            }
        });
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onWxPay();
                }
            }
        });
    }



    /**
     * Call after show(): the views it styles are looked up in onCreate.
     */
    public void setData(MyAuthListBean dataData) {
        // A WeChat channel of 0 greys out the row and text and shows the tip from the bean. Any
        // other value uses white text, the WeChat background and hides the tip.
        if (dataData.getWeChatChannel() == 0) {
            // Only the appearance changes here; the row's click listener from initView stays
            // attached in both branches.
            mRl_wx_pay_layout.setBackgroundResource(R.drawable.shape_button_disable);
            mTv_wx.setTextColor(getContext().getResources().getColor(R.color.color_subtitle_9ea7b6));
            mTv_tips.setTextColor(getContext().getResources().getColor(R.color.color_subtitle_9ea7b6));
            mTv_tips.setVisibility(View.VISIBLE);
            mTv_tips.setText(dataData.getWeChatTips());
        }else {
            mTv_wx.setTextColor(getContext().getResources().getColor(R.color.white));
            mTv_tips.setTextColor(getContext().getResources().getColor(R.color.white));
            mRl_wx_pay_layout.setBackgroundResource(R.drawable.shape_wx_pay_btn_bg);
            mTv_tips.setVisibility(View.GONE);
        }
    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    /**
     * onAliPay and onWxPay match the two rows; the close icon calls neither.
     */
    public interface OnItemOnclick {
        void onAliPay();
        void onWxPay();
    }
}
