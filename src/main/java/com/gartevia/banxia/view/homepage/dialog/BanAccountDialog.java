/*
 * Shows a centred dialog built from the ban_account_dialog layout. Its content text comes from a
 * custom notification's block info, and styled spans in that text can be tapped to navigate
 * through NavToUtils. The customer-service button opens a web page. The exit button sends a logout
 * bean to UserManager and closes the dialog. setData writes into a view that initView looks up
 * during onCreate, so setData only works once the dialog has been created, for example after
 * show().
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.model.login.LoginOutTypeBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.util.text.RenderColorBean;
import com.gartevia.banxia.util.text.RulerColorNavOnClick;
import com.gartevia.banxia.util.text.TextViewUtil;
import com.gartevia.banxia.view.login.UserManager;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

public class BanAccountDialog extends Dialog {
    private Context mContext;

    private ColorRulerTextView mTv_content;


    public BanAccountDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BanAccountDialog(Context context, int themeResId) {
        // Both this constructor and the three-argument one always apply R.style.SelectiveDialog as
        // the theme.
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected BanAccountDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);

        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ban_account_dialog);

        // The window is centred and given share_animation before initView runs, so the views are
        // bound only after the window has been set up.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();

        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(params);

        initView();
    }


    private void initView() {
        mTv_content = findViewById(R.id.tv_content);
        TextView tv_custom = findViewById(R.id.tv_custom);
        TextView tv_exit_login = findViewById(R.id.tv_exit_login);

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the customer-service web page launches, so returning
                // from that page shows the dialog again.
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CUSTOMER_HOME);
            }
        });

        tv_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh LoginOutTypeBean is passed to UserManager's listeners, and the dialog is
                // then dismissed.
                LoginOutTypeBean loginOutTypeBean =new LoginOutTypeBean();
                UserManager.getInstance().notifyUserInfoChanged(loginOutTypeBean);
                dismiss();
            }
        });

    }


    /**
     * customNotificationBean must be non-null. If its data or block info is null, or the content
     * is empty, the content view is left unchanged. Span taps navigate using the given activity,
     * not the dialog's context.
     */
    public void setData(CustomNotificationBean customNotificationBean,Activity activity) {
        CustomNotificationInfoBean data = customNotificationBean.getData();
        if (data!=null){
            CustomNotificationInfoBean.BlockInfo blockInfo = data.getBlockInfo();
            if (blockInfo!=null){
                String content = blockInfo.getContent();
                if (!TextUtils.isEmpty(content)){
                    // Click handling is switched on for mTv_content before setData hands over the
                    // text, its render rules and the tap callback.
                    TextViewUtil.setOpenRulerClick(mTv_content);
                    mTv_content.setData(content, blockInfo.getRender(), new RulerColorNavOnClick() {
                        @Override
                        public void onClick(RenderColorBean renderColorBean) {
                            NavToUtils.navTo(activity,renderColorBean.getNavTo());

                        }
                    });
                }
            }
        }
    }


}
