/*
 * Runs as a dialog-styled activity that sells gold packages under a countdown and starts payment
 * for the chosen one. onCreate reads the allowed seconds and builds the views and timer, and
 * chatGoldList loads the packages along with WeChat and Alipay channel data, which seeds mChannel
 * and mGoodId. The two pay rows and list taps change those fields, and the confirm button sends
 * them to goldRecharge. The server reply is routed by channel to the WeChat SDK, to Alipay on a
 * worker thread that reports back through mHandler, or to a cashier that may open a WeChat mini
 * program.
 */
package com.gartevia.banxia.view.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.ChatGoldListBean;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.vip.PayResult;
import com.gartevia.banxia.view.news.adapter.VoiceRechargeAdapter;

import java.util.List;

public class VoiceRechargeDialog extends BaseDialogActivity {

    private RelativeLayout mRl_close_layout;
    private RecyclerView mRv_list;
    private VoiceRechargeAdapter mVoiceRechargeAdapter;
    private RelativeLayout mRl_wx_pay_layout;
    private ImageView mIv_wx_select_img;
    private RelativeLayout mRl_ali_pay_layout;
    private ImageView mIv_ali_select_img;
    private TextView mTv_know;
    private RelativeLayout mRl_right_layout;
    /**
     * mChannel and mGoodId together form the pending order; both are written by the list response
     * and by user taps, and read only when the confirm button is pressed.
     */
    private int mChannel;
    /**
     * Filled only by a successful chatGoldList response and null before that.
     */
    private PayModeDTO mWechatPay;
    private PayModeDTO mAliPay;
    private int mGoodId;
    /**
     * Milliseconds the dialog stays open before the timer closes it.
     */
    private int mRemainTime;
    private CountDownTimer mTimer;
    private TextView mTv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_recharge_dialog);
        hideTitleBar();
        // The "time" extra is in seconds, so 45 becomes 45000 ms; a missing extra yields 0, and
        // the timer then finishes at once and closes the dialog.
        mRemainTime = getIntent().getIntExtra("time", 0) * 1000;
        initRechargeView();
        Window wnd = getWindow();
        wnd.setGravity(Gravity.CENTER);
        // Full width, content height and centered, with the share animation on show and hide.
        WindowManager.LayoutParams lp =  wnd.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wnd.setWindowAnimations(R.style.share_animation);
        wnd.setAttributes(lp);
    }

    private void initRechargeView() {
        mRl_close_layout = findViewById(R.id.rl_close_layout);
        mTv_time = findViewById(R.id.tv_time);
        mRv_list = findViewById(R.id.rv_list);
        // Packages lie in a single horizontal row, and vertical scrolling is switched off.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRv_list.setLayoutManager(linearLayoutManager);
        mVoiceRechargeAdapter = new VoiceRechargeAdapter(R.layout.item_voice_no_gold, getContext());
        mRv_list.setAdapter(mVoiceRechargeAdapter);
        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mIv_wx_select_img = findViewById(R.id.iv_wx_select_img);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mIv_ali_select_img = findViewById(R.id.iv_ali_select_img);
        mTv_know = findViewById(R.id.tv_know);
        mRl_right_layout = findViewById(R.id.rl_right_layout);
        mRl_close_layout.setOnClickListener(v -> finish());
        // The initial icons show WeChat as chosen, matching the default channel set when the list
        // loads.
        mIv_ali_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
        mIv_wx_select_img.setImageResource(R.mipmap.icon_pay_agree);
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the list response has arrived, since mWechatPay is set there;
                // the Alipay row below waits for mAliPay the same way.
                if (mWechatPay == null) {
                    return;
                }
                mIv_ali_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_wx_select_img.setImageResource(R.mipmap.icon_pay_agree);
                mChannel = mWechatPay.getChannel();
            }
        });
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAliPay == null) {
                    return;
                }
                mIv_wx_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_ali_select_img.setImageResource(R.mipmap.icon_pay_agree);
                mChannel = mAliPay.getChannel();
            }
        });
        // The request is asynchronous, so the handlers below are registered before any data
        // arrives and the adapter is filled later.
        chatGoldList();
        mVoiceRechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped row becomes the only highlighted item, and its id becomes the package
                // to buy.
                ChatGoldListBean.ListDTO listDTO = (ChatGoldListBean.ListDTO) adapter.getData().get(position);
                mVoiceRechargeAdapter.setIsSelect(position);
                mGoodId = listDTO.getId();
            }
        });
        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whichever channel and package are current; "" + mGoodId turns the id into
                // the string the API takes, giving "0" if nothing was ever loaded.
                goldRecharge(mChannel, "" + mGoodId);
            }
        });
        mRl_right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the right arrow scrolls the horizontal list 300px further.
                mRv_list.smoothScrollBy(300, 0);
            }
        });
        // onTick runs about every 1000 ms, and integer division shows whole seconds, so 29600 ms
        // left displays "29s"; when time runs out the dialog closes whether or not payment
        // started.
        mTimer = new CountDownTimer(mRemainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTv_time.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        mTimer.start();
    }

    private void chatGoldList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .chatGoldList()
                .compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<ChatGoldListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatGoldListBean> bean) {
                        if (bean != null) {
                            ChatGoldListBean data = bean.getData();
                            if (data != null) {
                                List<ChatGoldListBean.ListDTO> list = data.getList();
                                mAliPay = data.getAliPay();
                                mWechatPay = data.getWechatPay();
                                // WeChat is the default channel, matching the initial icons.
                                mChannel = mWechatPay.getChannel();
                                if (list != null && list.size() > 0) {
                                    // data.getSelected() is a list position: with 3 items and
                                    // selected 1, the second item gets flag 1 and its id becomes
                                    // mGoodId while the others get 0; a position outside the list
                                    // leaves every item at 0 and mGoodId unchanged.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == data.getSelected()) {
                                            list.get(i).setSelected(1);
                                            mGoodId = list.get(i).getId();
                                        } else {
                                            list.get(i).setSelected(0);
                                        }
                                    }
                                    mVoiceRechargeAdapter.setList(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        // A failed list load closes the dialog, since there is then nothing to
                        // buy.
                        finish();
                    }
                });
    }

    public void goldRecharge(final int channel, String goods_id) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goldRecharge(channel, goods_id)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> bean) {
                        if (bean != null) {
                            VipRechargeBean data = bean.getData();
                            // The channel passed in, not the reply, picks the route: 2 builds a
                            // WeChat pay request from the returned prepay fields, 1 hands the
                            // order string to Alipay, and 11 or 12 go to the sand cashier; any
                            // other value does nothing.
                            if (channel == 2) {
                                IWXAPI api = WXAPIFactory.createWXAPI(VoiceRechargeDialog.this, ConsKey.WXAPPID);
                                // Without the WeChat app installed, no request is sent and only a
                                // toast is shown.
                                boolean installed = api.isWXAppInstalled();
                                VipRechargeBean.WechatInfoDTO wechatInfo = data.getWechatInfo();
                                if (installed) {
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    request.partnerId = wechatInfo.getPartnerid();
                                    request.prepayId = wechatInfo.getPrepayid();
                                    request.nonceStr = wechatInfo.getNoncestr();
                                    request.timeStamp = wechatInfo.getTimestamp();
                                    // "Sign=WXPay" is the fixed package value the WeChat pay
                                    // request expects.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfo.getSign();
                                    api.sendReq(request);
                                } else {
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }
                            } else if (channel == 1) {
                                String aliPayInfo = data.getAliPayInfo();
                                aliPay(aliPayInfo);
                            } else if (channel == 11 || channel == 12) {
                                sandePay(data.getSandPayInfo());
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
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread and posts the raw result
     * string to mHandler as what 1, to be handled on the main thread.
     */
    public void aliPay(final String payInfo) {
        Message msg = new Message();
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(VoiceRechargeDialog.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            // The catch covers only building and starting the thread; such a failure posts what 2,
            // which shows the failure toast.
            e.printStackTrace();
            msg.what = 2;
            msg.obj = "支付失败";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created without a looper argument while the activity is being constructed, so it handles
     * messages on the main thread, where toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签总结果中提取
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”代表支付成功，具体状态码代表含义可参考接口文档
                    String memo = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // The status is compared as a string: "9000" or "4001" shows the success
                    // toast, "8000" or "6004" the pending toast, and anything else, including
                    // null, the failure toast.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.showCenter("支付结果确认中");
                    } else {
                        ToastUtil.showCenter("支付失败");
                    }
                    break;
                case 2:
                    ToastUtil.showCenter("支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so it needs only a context and the cashier's order; it registers the app id with the
     * WeChat SDK before sending the mini program launch request.
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        String appId = orderInfo.getWxAppId();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
        // The path is built by plain concatenation, so getPathUrl must already end with its
        // separator, e.g. "pages/pay?" and token "abc" give "pages/pay?token_id=abc";
        // getMiniProgramType must be a numeric string, or Integer.parseInt throws
        // NumberFormatException.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //拉起小程序的username，以gh_开头的原始ID
        req.userName = orderInfo.getGhOriId();
        //跳转路径，拉起后的页面
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        wxApi.sendReq(req);
    }

    /**
     * Hands the sand pay info to the PayUtil cashier; only a successful result with product code
     * "02010005" goes on to open the WeChat mini program, and other results end there.
     */
    public void sandePay(String payInfo) {
        PayUtil.CashierPaySingle(this, payInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                if ("02010005".equals(orderInfo.getProductCode()))
                    startWxpay(VoiceRechargeDialog.this, orderInfo);
            }

            @Override
            public void onError(String errorcode, String message) {
            }
        });
    }

    @Override
    protected boolean getIsFinsh() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
