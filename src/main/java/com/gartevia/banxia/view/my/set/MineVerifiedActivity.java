/*
 * Shows the user's verification and account-binding status, and routes taps on unfinished items to
 * the screen that completes them. Each onStart sends two requests. The auth-list result goes to
 * showUI, which switches every row between a prompt and a done icon. The WeChat binding result is
 * cached in mDataData; onClick later passes it to a dialog whose callback launches a WeChat mini
 * program through openWxLaunchMini. initView must run before any response arrives, because showUI
 * writes straight into the view fields.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.BindWeChatBean;
import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.activity.VoiceSignActivity;
import com.gartevia.banxia.view.my.dialog.WxWithdrawalDialog;

/**
 * 我的认证
 */
public class MineVerifiedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers. onClick tells them apart by reference, so a row responds only after showUI
     * has attached this activity as its listener.
     */
    private LinearLayout mLl_real_layout, mLl_voice_layout, mLl_card_layout, mLl_bind_phone_layout,
            mLl_bind_wx_layout, mLl_bind_alipay_layout;
    /**
     * Prompts shown while an item is unfinished. mTv_alipay and mTv_phone are labels that showUI
     * rewrites to include the bound account.
     */
    private TextView mTv_btn_voice_pay, mTv_btn_card, mTv_btn_real,
            mTv_btn_bind_phone, mTv_btn_bind_wx, mTv_btn_bind_alipay, mTv_alipay, mTv_phone;
    /**
     * Icons shown in place of the matching prompt once an item's status is non-zero.
     */
    private ImageView mIcBtnCard, mIcBtnReal, mIcBtnVoice, mIcBtnPhone, mIcBtnWx, mIcBtnAlipay;
    /**
     * Held so that a dialog still open from an earlier tap can be dismissed before a new one
     * replaces it.
     */
    private WxWithdrawalDialog mWxWithdrawalDialog;
    private BindWeChatBean.TipsDTO mTips;
    /**
     * Payload of the last successful bindWeChat call; while it is null, taps on the WeChat row do
     * nothing.
     */
    private BindWeChatBean mDataData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_verified);

        setTitleBgColor(getResources().getColor(R.color.white));
        // The right-hand title icon opens the HTTP_PROTOCOL_AUTH page in the web view activity.
        setRightCustomImageTitle("我的认证", R.mipmap.ic_gift_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_PROTOCOL_AUTH);
            }
        });
        // Runs after setContentView, because findViewById can only resolve ids in the inflated
        // layout.
        initView();
    }

    private void initView() {
        mLl_voice_layout = findViewById(R.id.ll_voice_layout);
        mLl_card_layout = findViewById(R.id.ll_card_layout);
        mLl_real_layout = findViewById(R.id.ll_real_layout);
        mLl_bind_phone_layout = findViewById(R.id.ll_bind_phone_layout);
        mLl_bind_wx_layout = findViewById(R.id.ll_bind_wx_layout);
        mLl_bind_alipay_layout = findViewById(R.id.ll_bind_alipay_layout);

        mTv_btn_voice_pay = findViewById(R.id.tv_btn_voice_pay);
        mTv_btn_card = findViewById(R.id.tv_btn_card);
        mTv_btn_real = findViewById(R.id.tv_btn_real);
        mTv_btn_bind_phone = findViewById(R.id.tv_btn_bind_phone);
        mTv_btn_bind_wx = findViewById(R.id.tv_btn_bind_wx);
        mTv_btn_bind_alipay = findViewById(R.id.tv_btn_bind_alipay);

        mTv_alipay = findViewById(R.id.tv_alipay);
        mTv_phone = findViewById(R.id.tv_phone);

        mIcBtnCard = findViewById(R.id.ivBtnCard);
        mIcBtnReal = findViewById(R.id.ivBtnReal);
        mIcBtnVoice = findViewById(R.id.ivBtnVoicePay);
        mIcBtnPhone = findViewById(R.id.ivBtnPhone);
        mIcBtnWx = findViewById(R.id.ivBtnWx);
        mIcBtnAlipay = findViewById(R.id.ivBtnAlipay);

    }

    @Override
    protected void onStart() {
        // Both requests run on every start, not once in onCreate, so returning from a verification
        // or binding screen refreshes the statuses. The two requests are independent and may
        // complete in either order.
        super.onStart();
        userMyAuth();
        bindWeChat();
    }

    // 我的认证信息列表
    public void userMyAuth() {
        // Uses the service variant that adds headers. A successful response goes to showUI, and an
        // API error shows its message in a centred toast.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userMyAuth()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MyAuthListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MyAuthListBean> data) {
                        // A null wrapper or null payload leaves the views as the previous fetch
                        // left them.
                        if (data != null) {
                            MyAuthListBean dataData = data.getData();
                            if (dataData != null) {
                                showUI(dataData);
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

    // 微信绑定
    public void bindWeChat() {
        // Only caches the payload; nothing is redrawn until the user taps the WeChat row.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .bindWeChat()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<BindWeChatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<BindWeChatBean> data) {
                        if (data != null) {
                            mDataData = data.getData();
                            mTips = mDataData.getTips();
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
     * Builds the WeChat API from the appid in the response. Only when WeChat is installed does it
     * send a mini program launch request filled from userName, path and miniProgramType. Otherwise
     * it shows a toast. Any exception while creating or sending the request is caught and dropped,
     * so such a failure shows no message.
     */
    private void openWxLaunchMini(BindWeChatBean dataData) {
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, dataData.getAppid());
            if (iwxapi.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = dataData.getUserName(); // 填小程序原始id
                req.path = dataData.getPath();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = dataData.getMiniProgramType();// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(req);
            } else {
                ToastUtil.showCenter("未安装微信");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every status field treats 0 as unfinished and any other value as done. For example,
     * getBindMobile() == 0 shows the prompt, hides the icon, makes the row clickable and sets the
     * plain label. A value of 1 shows the icon and appends the mobile number to the label.
     * Listeners are added here for unfinished rows and removed for completed ones.
     */
    private void showUI(MyAuthListBean dataData) {
        // 人脸认证
        if (dataData.getPersonAuth() == 0) {
            // 未认证
            mTv_btn_real.setVisibility(View.VISIBLE);
            mIcBtnReal.setVisibility(View.GONE);
            // Rows become clickable only in the unfinished branch, so tapping a completed row does
            // nothing.
            mLl_real_layout.setOnClickListener(this);
        } else {
            // 已认证
            mTv_btn_real.setVisibility(View.GONE);
            mIcBtnReal.setVisibility(View.VISIBLE);
            mLl_real_layout.setOnClickListener(null);
        }

        // 绑定手机号码
        if (dataData.getBindMobile() == 0) {
            // 未认证
            mTv_btn_bind_phone.setVisibility(View.VISIBLE);
            mIcBtnPhone.setVisibility(View.GONE);
            mLl_bind_phone_layout.setOnClickListener(this);
            mTv_phone.setText("绑定手机号");
        } else {
            // 已认证
            mTv_btn_bind_phone.setVisibility(View.GONE);
            mIcBtnPhone.setVisibility(View.VISIBLE);
            mLl_bind_phone_layout.setOnClickListener(null);
            // Puts the server-returned mobile number in brackets after the label.
            mTv_phone.setText("绑定手机号(" + dataData.getMobile() + ")");
        }

        // 身份证认证
        if (dataData.getNameAuth() == 0) {
            // 未认证
            mTv_btn_card.setVisibility(View.VISIBLE);
            mIcBtnCard.setVisibility(View.GONE);
            mLl_card_layout.setOnClickListener(this);
        } else {
            // 已认证
            mTv_btn_card.setVisibility(View.GONE);
            mIcBtnCard.setVisibility(View.VISIBLE);
            mLl_card_layout.setOnClickListener(null);
        }


        // 录制语音签名
        if (dataData.getVoiceSign() == 0) {
            // 未认证
            mTv_btn_voice_pay.setVisibility(View.VISIBLE);
            mIcBtnVoice.setVisibility(View.GONE);
            mLl_voice_layout.setOnClickListener(this);
        } else {
            // 已认证
            mTv_btn_voice_pay.setVisibility(View.GONE);
            mIcBtnVoice.setVisibility(View.VISIBLE);
            mLl_voice_layout.setOnClickListener(null);
        }


        // 微信绑定
        if (dataData.getBindWeChat() == 0) {
            // 未认证
            mTv_btn_bind_wx.setVisibility(View.VISIBLE);
            mIcBtnWx.setVisibility(View.GONE);
            mLl_bind_wx_layout.setOnClickListener(this);
        } else {
            // 已认证
            mTv_btn_bind_wx.setVisibility(View.GONE);
            mIcBtnWx.setVisibility(View.VISIBLE);
            mLl_bind_wx_layout.setOnClickListener(null);
        }


        // 支付宝绑定
        if (dataData.getBindAlipay() == 0) {
            // 未认证
            mTv_btn_bind_alipay.setVisibility(View.VISIBLE);
            mIcBtnAlipay.setVisibility(View.GONE);
            // Makes the row open BindAliPayActivity through onClick.
            mLl_bind_alipay_layout.setOnClickListener(this);
            mTv_alipay.setText("绑定支付宝");
        } else {
            // 已认证
            mTv_btn_bind_alipay.setVisibility(View.GONE);
            mIcBtnAlipay.setVisibility(View.VISIBLE);
            mLl_bind_alipay_layout.setOnClickListener(null);
            // Shows the Alipay account exactly as the server returned it.
            mTv_alipay.setText("绑定支付宝(" + dataData.getAlipayAccount() + ")");
        }

    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity with the row fields; every unfinished row opens
        // its own activity, WeChat its dialog.
        if (v == mLl_voice_layout) {
            // 语音签名
            startActivity(new Intent(this, VoiceSignActivity.class));
        } else if (v == mLl_card_layout) {
            // 身份证认证
            startActivity(new Intent(this, VerifiedActivity.class));
        } else if (v == mLl_real_layout) {
            // 真人认证
            startActivity(new Intent(this, PeopleAuthActivity.class));
        } else if (v == mLl_bind_phone_layout) {
            // 绑定手机
            startActivity(new Intent(this, BindPhoneActivity.class));
        } else if (v == mLl_bind_wx_layout) {
            // 绑定微信
            if (mDataData != null) {
                // Dismisses and drops a previous dialog before creating a new one, so repeated
                // taps never leave two dialogs stacked.
                if (mWxWithdrawalDialog != null) {
                    mWxWithdrawalDialog.dismiss();
                    mWxWithdrawalDialog = null;
                }
                mWxWithdrawalDialog = new WxWithdrawalDialog(this, R.style.SelectiveDialog);
                // A touch outside the dialog does not close it.
                mWxWithdrawalDialog.setCanceledOnTouchOutside(false);
                mWxWithdrawalDialog.show();
                mWxWithdrawalDialog.setData(mDataData);
                mWxWithdrawalDialog.setOnItemOnclick(new WxWithdrawalDialog.OnItemOnclick() {
                    @Override
                    public void onBindWxLaunchMini() {
                        // Launches the mini program with the same cached response that was passed
                        // to the dialog through setData.
                        openWxLaunchMini(mDataData);
                    }
                });
            }

        } else if (v == mLl_bind_alipay_layout) {
            // 绑定支付宝
            startActivity(new Intent(this, BindAliPayActivity.class));
        }
    }
}
