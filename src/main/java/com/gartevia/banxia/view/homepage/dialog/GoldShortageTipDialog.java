/*
 * Shows a centered, full-width pop-up that offers three ways onward (a recharge screen, a task
 * list and a VIP screen) and then fills an optional banner from a network call. onCreate sizes the
 * window, wires the buttons in initView, and only afterwards calls selfGetPopInfo, because the
 * network callback writes into mRv_banner, which initView must already have looked up. Every
 * button dismisses the dialog before it starts the next activity.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.GetGoldShortPopBean;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.TaskListActivity;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.widget.GlideUtil;

public class GoldShortageTipDialog extends Dialog {
    private Context mContext;
    private RelativeLayout mRl_close_layout;
    private TextView mTv_boy_get_gold;
    private RoundedImageView mRv_banner;
    private TextView mTv_day_vip;
    private OnItemClick mOnItemClick;

    public GoldShortageTipDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Both this and the protected constructor apply R.style.SelectiveDialog as the window style;
     * the one-argument constructor uses the platform default dialog theme instead.
     */
    public GoldShortageTipDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;

    }

    protected GoldShortageTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_shortage_tip_dialog);
        // The window attributes are changed only after setContentView. Edits to params take effect
        // once setAttributes pushes them back, so that call must stay after the width and height
        // assignments.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.share_animation); // 添加动画
        dialogWindow.setAttributes(params);
        initView();
        // Must follow initView: the success callback touches mRv_banner, which is null until
        // initView assigns it.
        selfGetPopInfo();

    }

    /**
     * Looks up the views and attaches click handlers. The recharge button stays a local variable
     * because nothing outside its own listener needs it.
     */
    private void initView() {
        this.mRl_close_layout=findViewById(R.id.rl_close_layout);
        TextView mTv_go_recharge=findViewById(R.id.tv_go_recharge);
        mRv_banner=findViewById(R.id.rv_banner);
        this.mTv_day_vip=findViewById(R.id.tv_open_vip);
        this.mTv_boy_get_gold=findViewById(R.id.tv_boy_get_gold);
        mTv_go_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到金币充值页面
                dismiss();
                // dismiss runs first, so the pop-up closes as the new screen is launched from the
                // dialog's own context.
                getContext().startActivity(new Intent(getContext(), GoldRechangeActivity.class));

            }
        });
        this.mTv_boy_get_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(getContext(), TaskListActivity.class));
            }
        });
        this.mTv_day_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(getContext(), VipActivity.class));

            }
        });
        this.mRl_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The label comes from the stored "user_gender" int. A value of 1 and a value of 2 each
        // set their own text, and any other value leaves the text that the layout supplies.
        if (SPClearUtils.getInt(getContext(), "user_gender") == 1) {
            this.mTv_boy_get_gold.setText("免费赚金币");
        } else if (SPClearUtils.getInt(getContext(), "user_gender") == 2) {
            this.mTv_boy_get_gold.setText("免费赚积分");
        }
    }
    /**
     * Requests pop-up info with the argument 0 through the header-carrying Retrofit service,
     * passes the stream through RxNetUtils.kkTransformer and delivers it to an RxCallback. It is
     * public, so it can be called again to refresh the banner.
     */
    public void selfGetPopInfo() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfGetPopInfo(0)
                .compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<GetGoldShortPopBean>>() {
                    @Override
                    public void onSuccess(BaseResult<GetGoldShortPopBean> data) {
                        // A null result or null payload leaves the banner as the layout shows it.
                        // Only a present payload whose bannerInfo is null hides the banner with
                        // GONE.
                        if (data != null) {
                            GetGoldShortPopBean data1 = data.getData();
                            if (data1 != null) {
                                data1.getWallet();
                                GetGoldShortPopBean.BannerInfoDTO bannerInfo = data1.getBannerInfo();
                                if (bannerInfo != null) {
                                    mRv_banner.setVisibility(View.VISIBLE);
                                    GlideUtil.getInstance().loadImage(bannerInfo.getImageUrl(), mRv_banner);
                                    mRv_banner.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                            // The destination string comes from
                                            // bannerInfo.getNavTo() and is resolved against the
                                            // activity that ActivityManager reports as current,
                                            // not against the dialog's context.
                                            NavToUtils.navTo(ActivityManager.getInstance().getCurrent(),bannerInfo.getNavTo());
                                        }
                                    });
                                }else{
                                    mRv_banner.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // After the base handling, the server message is shown as a centered
                        // toast. The banner keeps its layout state in this case.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick();
    }
}
