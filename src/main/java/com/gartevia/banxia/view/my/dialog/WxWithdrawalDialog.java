/*
 * Shows a centred dialog with rule text and a confirm button, used to bind WeChat before
 * withdrawing. initView, run in onCreate, wires the confirm button to dismiss and then call
 * OnItemOnclick.onBindWxLaunchMini, and the close area to dismiss only. setData, called after
 * show(), fills the rule text from the bean's tips.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.BindWeChatBean;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.util.text.RenderColorBean;
import com.gartevia.banxia.util.text.RulerColorNavOnClick;
import com.gartevia.banxia.util.text.TextViewUtil;

public class WxWithdrawalDialog extends Dialog implements View.OnClickListener {


    private TextView mTv_sure;
    private Context mContext;
    private RelativeLayout mRl_close_layout;
    private ColorRulerTextView mRv_rule_list;

    public WxWithdrawalDialog(Context context) {
        super(context);
        mContext=context;
    }

    public WxWithdrawalDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }
    protected WxWithdrawalDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_withdrawal_dialog);
        initView();
        Window window = this.getWindow();
        // Unlike the sibling sheets, this dialog is centred, not bottom-anchored.
        window.setGravity(Gravity.CENTER);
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
        mTv_sure = findViewById(R.id.tv_sure);
        mRv_rule_list = findViewById(R.id.rv_rule_list);
        mRl_close_layout = findViewById(R.id.rl_close_layout);

        mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then asks the caller to start the WeChat binding. With no
                // callback set, it only closes.
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onBindWxLaunchMini();
                }
            }
        });
        mRl_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A null bean or null tips leaves the rule text as the layout defined it.
     */
    public void setData(BindWeChatBean dataData) {
        if (dataData != null) {
            BindWeChatBean.TipsDTO tips = dataData.getTips();
            if (tips!=null) {
                //点击事件设置
                TextViewUtil.setOpenRulerClick(mRv_rule_list);
                // The callback passed here has an empty body, so this dialog takes no action of
                // its own on those events.
                mRv_rule_list.setData(tips.getContent(),tips.getRender(), new RulerColorNavOnClick() {
                    @Override
                    public void onClick(RenderColorBean login) {

                    }
                });
            }
        }
    }


    /**
     * Left empty; both clickable views have their own listeners from initView.
     */
    @Override
    public void onClick(View v) {

    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    /**
     * Set through setOnItemOnclick and called only from the confirm button, after dismissal.
     */
    public interface OnItemOnclick {
        void onBindWxLaunchMini();
    }
}
