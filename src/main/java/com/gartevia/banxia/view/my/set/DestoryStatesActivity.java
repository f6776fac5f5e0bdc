/*
 * Shows the account-deletion checklist and sends the final deletion request. The first detail
 * fetch passes 0. showUi then draws four condition rows: coins and points, auto-renewal, a
 * security flag and a report flag. It also stores the server's unmet-condition count in
 * dissatisfyNum and passes it to updateBtn, which enables submit only when that count is not above
 * zero. Agreeing to abandon earnings refetches with 1 and redraws everything, while confirming
 * auto-renewal is off posts a separate check that updates only the renewal row.
 */
package com.gartevia.banxia.view.my.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.set.DestoryCheckDetailBean;
import com.gartevia.banxia.util.ActivityManager;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;

public class DestoryStatesActivity extends BaseActivity {

    private ImageView mIv_cc_img;
    private TextView mTv_cc_content;
    private TextView mTv_cc_fq;
    private ImageView mIv_vip_img;
    private TextView mTv_vip_content;
    private TextView mTv_vip_close;
    private ImageView mIv_member_img;
    private TextView mTv_go_kf;
    private ImageView mIv_jb_img;
    private TextView mTv_go_jb_kf;
    private TextView mTv_start_btn;
    /**
     * Count of unmet deletion conditions from the latest detail response; written in showUi,
     * lowered by one when the auto-renewal confirmation succeeds, and read by updateBtn.
     */
    int dissatisfyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destory_states);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("注销账号");
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout; it also starts the first detail request.
        initView();
    }

    private void initView() {
        mIv_cc_img = findViewById(R.id.iv_cc_img);
        mTv_cc_content = findViewById(R.id.tv_cc_content);
        mTv_cc_fq = findViewById(R.id.tv_cc_fq);
        mIv_vip_img = findViewById(R.id.iv_vip_img);
        mTv_vip_content = findViewById(R.id.tv_vip_content);
        mTv_vip_close = findViewById(R.id.tv_vip_close);
        mIv_member_img = findViewById(R.id.iv_member_img);
        mTv_go_kf = findViewById(R.id.tv_go_kf);
        mIv_jb_img = findViewById(R.id.iv_jb_img);
        mTv_go_jb_kf = findViewById(R.id.tv_go_jb_kf);
        mTv_start_btn = findViewById(R.id.tv_start_btn);
        // The first load passes 0; only the abandon-earnings confirmation passes 1. All views are
        // bound before this call because the asynchronous success path writes to them.
        destroyAccountCheckDetail(0);

    }

    /**
     * Requests the checklist for isAbandonWallet and renders it. showUi runs only when both the
     * result wrapper and its payload are non-null, so an empty response leaves the screen
     * unchanged. API errors only show the server message in a centred toast.
     */
    public void destroyAccountCheckDetail(int isAbandonWallet) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .destroyAccountCheckDetail(isAbandonWallet).compose(RxNetUtils.
                kkNetTransformerLoading(DestoryStatesActivity.this, false))
                .subscribe(new RxCallback<BaseResult<DestoryCheckDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<DestoryCheckDetailBean> data) {
                        if (data != null) {
                            DestoryCheckDetailBean data1 = data.getData();
                            if (data1 != null) {
                                showUi(data1);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Can run more than once per screen, because each refetch calls it again. Each branch
     * therefore resets text, icon, colour and listener rather than relying on what an earlier
     * render left behind.
     */
    private void showUi(DestoryCheckDetailBean dataData) {
        dataData.getGoldTotal();//总金币
        dataData.getIntegral();//总积分
        dissatisfyNum = dataData.getDissatisfyNum();//未满足条件数
        mTv_cc_content.setText("剩余金币和积分均小于100");
        // A value of 0 marks earnings as already abandoned: checked icon and a grey label that
        // cannot be clicked. Any other value shows the blue, tappable abandon label.
        if (dataData.getIsShowAbandonBtn() == 0) {
            mTv_cc_fq.setVisibility(View.VISIBLE);
            mTv_cc_fq.setText("已放弃");
            mTv_cc_fq.setTextColor(getResources().getColor(R.color.color_8C93A0));
            mIv_cc_img.setImageResource(R.mipmap.ic_login_selected_agreement);
            // Clearing the listener matters on a refetch, where the previous render may have
            // attached the dialog listener to this same view.
            mTv_cc_fq.setOnClickListener(null);
        } else {
            mTv_cc_fq.setVisibility(View.VISIBLE);
            mTv_cc_fq.setText("放弃");
            mTv_cc_fq.setTextColor(getResources().getColor(R.color.color_0084FF));
            mIv_cc_img.setImageResource(R.mipmap.ic_destory_tip);
            mTv_cc_fq.setOnClickListener(v -> {
                BaseMessageDialog dialog = new BaseMessageDialog.Builder(DestoryStatesActivity.this)
                        .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                        .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                        .setMessageColor("#2c2e35")
                        .setMessageSize(15)
                        .setMessageBold(false)
                        .setMessage("本人同意自愿放弃已有及后续可能产生的收益")
                        .setNegative("取消")
                        .setNegativeIsBold(false)
                        .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositive("同意")
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Refetching with 1 reloads the whole checklist, so the coin row,
                                // dissatisfyNum and the submit button are all refreshed from the
                                // server's answer.
                                destroyAccountCheckDetail(1);
                            }
                        }).build();
                // Outside taps cannot dismiss the dialog, so the user must choose cancel or agree.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        }
        // Only status 1 counts as still enabled; every other value is shown as closed, with the
        // close link hidden.
        if (dataData.getAutoRenewStatus() == 1) {
            mTv_vip_close.setVisibility(View.VISIBLE);
            mIv_vip_img.setImageResource(R.mipmap.ic_destory_tip);
            mTv_vip_content.setText("会员自动续费功能未关闭");
            mTv_vip_close.setOnClickListener(v -> {
                BaseMessageDialog dialog = new BaseMessageDialog.Builder(DestoryStatesActivity.this)
                        .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                        .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                        .setMessageColor("#2c2e35")
                        .setMessageSize(15)
                        .setMessageBold(false)
                        .setMessage("会员自动续费功能确认已关闭")
                        .setNegative("取消")
                        .setNegativeIsBold(false)
                        .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositive("确认")
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Unlike the abandon flow, this posts type 2 to a different
                                // endpoint; on success it updates this row and the submit button.
                                destroyAccountCheck(2);
                            }
                        }).build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        } else {
            mTv_vip_close.setVisibility(View.GONE);
            mIv_vip_img.setImageResource(R.mipmap.ic_login_selected_agreement);
            mTv_vip_content.setText("会员自动续费功能已关闭");
        }
        // Security and report flags use 1 for an unmet condition. Neither can be cleared on this
        // screen; the link only opens the online customer-service screen.
        if (dataData.getIsSecurity() == 1) {
            mIv_member_img.setImageResource(R.mipmap.ic_destory_tip);
            mTv_go_kf.setVisibility(View.VISIBLE);
            mTv_go_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.getInstance().finishAfter(AccountPhoneActivity.class);
                    ConsultSource source = new ConsultSource(null, null, null);
                    Unicorn.openServiceActivity(DestoryStatesActivity.this, "在线客服", source);
                }
            });
        } else {
            mIv_member_img.setImageResource(R.mipmap.ic_login_selected_agreement);
            // Hidden when the condition is met; a listener from an earlier render is not cleared,
            // but a GONE view receives no taps.
            mTv_go_kf.setVisibility(View.GONE);
        }
        if (dataData.getIsReport() == 1) {
            mIv_jb_img.setImageResource(R.mipmap.ic_destory_tip);
            mTv_go_jb_kf.setVisibility(View.VISIBLE);
            mTv_go_jb_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.getInstance().finishAfter(AccountPhoneActivity.class);
                    ConsultSource source = new ConsultSource(null, null, null);
                    Unicorn.openServiceActivity(DestoryStatesActivity.this, "在线客服", source);
                }
            });
        } else {
            mIv_jb_img.setImageResource(R.mipmap.ic_login_selected_agreement);
            mTv_go_jb_kf.setVisibility(View.GONE);
        }
        // Uses the count read at the top of this method, so the button always matches this
        // response.
        updateBtn(dissatisfyNum);
    }

    /**
     * Reports one checklist item as handled; type is passed straight to the service, and the only
     * caller here sends 2 for auto-renewal. Success ignores the response body, marks the
     * renewal row as closed and counts one condition fewer on the submit button. Errors toast the
     * server message and leave the row unchanged.
     */
    public void destroyAccountCheck(int type) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .destroyAccountCheck(type).compose(RxNetUtils.
                kkNetTransformerLoading(DestoryStatesActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        mTv_vip_close.setVisibility(View.GONE);
                        mIv_vip_img.setImageResource(R.mipmap.ic_login_selected_agreement);
                        mTv_vip_content.setText("会员自动续费功能已关闭");
                        updateBtn(--dissatisfyNum);
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Example: a count of 2 gives the grey disabled style, text saying two conditions remain, and
     * no click listener. A count of 0 or any negative count gives the enabled style and wires the
     * submit action. The parameter shadows the field of the same name.
     */
    public void updateBtn(int dissatisfyNum) {
        if (dissatisfyNum > 0) {
            mTv_start_btn.setText("还有" + dissatisfyNum + "项条件未满足");
            mTv_start_btn.setTextColor(getResources().getColor(R.color.color_subtitle_9ea7b6));
            mTv_start_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_disable));
            // Removing the listener stops a button enabled by an earlier render from still
            // submitting after a refetch reports unmet items.
            mTv_start_btn.setOnClickListener(null);
        } else {
            mTv_start_btn.setTextColor(getResources().getColor(R.color.white));
            mTv_start_btn.setBackground(getResources().getDrawable(R.drawable.shape_button_enable));
            mTv_start_btn.setText("提交注销申请");
            mTv_start_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyAccount();
                }
            });
        }
    }

    /**
     * Submits the deletion with no arguments; whether it is allowed is decided by the server. On
     * success it only starts DestorySuccessActivity, which clears the local session itself. This
     * activity is not finished here.
     */
    public void destroyAccount() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .destroyAccount().compose(RxNetUtils.
                kkNetTransformerLoading(DestoryStatesActivity.this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        startActivity(new Intent(DestoryStatesActivity.this, DestorySuccessActivity.class));
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

}
