/*
 * Lets the user buy gold. It shows the current gold balance and a three-column grid of recharge
 * tiers, lets one tier and one payment channel be picked, then starts the payment. onCreate
 * registers on the default EventBus and calls initView, which binds the views and fires
 * mallGoldList and selfWallet. mallGoldList fills the grid, stores both pay modes and preselects a
 * tier, while tier and pay-row clicks update mGoldId, mPrice and channel. The pay button calls
 * goldRecharge, which by channel hands the returned order to the WeChat SDK, to Alipay on a worker
 * thread, or to the Sand cashier. A success reported through mHandler, onNewIntent or an EventPay
 * event shows a toast, reloads balance and tiers, and calls openReport.
 */
package com.gartevia.banxia.view.my.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.event.EventBackgroundToFront;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventPay;
import com.gartevia.banxia.model.mine.MallGoldListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.AppUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.adapter.GoldRechangeAdapter;
import com.gartevia.banxia.view.my.dialog.GoldRechangeDialog;
import com.gartevia.banxia.view.my.vip.PayResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 金币充值
 */
public class GoldRechangeActivity extends BaseActivity {

    private TextView mTv_num;
    private TextView mTv_rechange_xy;
    private TextView mTv_connect_customer;
    private ImageView mIv_wx_pay;
    private ImageView mIv_ali_pay;
    private TextView mTv_go_btn;
    private RelativeLayout mRl_wx_pay_layout;
    private RelativeLayout mRl_ali_pay_layout;
    private RecyclerView mRv_view_list;
    private GoldRechangeAdapter mGoldRechangeAdapter;
    /**
     * Lock for the pay button. It is cleared when an order request is sent and set again in
     * goldRecharge's success callback (when data is non-null) or in its API-error callback, so
     * taps while a request is open are ignored.
     */
    private boolean isRecharge = true;
    /**
     * The channel passed to goldRecharge, which picks the payment path from it. It starts at 1, is
     * replaced by the WeChat mode's channel when the tier list loads, and by either mode's channel
     * when that row is tapped.
     */
    private int channel = 1;
    /**
     * Id and price of the selected tier, set either by a tier click or by the default selection in
     * mallGoldList. The pay button sends mGoldId and openReport reads mPrice.
     */
    private String mGoldId;
    private String mPrice;
    /**
     * The launching intent's "type" extra, 0 when absent; finish checks it.
     */
    private int mType;
    private GoldRechangeDialog mGoldRechangeDialog;

    //充值方式
    private PayModeDTO mAliPay;
    /**
     * Pay modes from the tier-list response. Each stays null until mallGoldList succeeds, and the
     * row click handlers take a channel only from one that is set.
     */
    private PayModeDTO mWechatPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rechange);
        setTitleBgColor(getResources().getColor(R.color.color_edeff2));
        setRightCustomTextTitle("金币充值", "收支记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored so that only one bill screen opens. The "type"
                // extra 2 is passed to MineBillActivity as is.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(GoldRechangeActivity.this, MineBillActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so eventGift receives EventPay only
        // between those two points.
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        mTv_num = findViewById(R.id.tv_num);
        mTv_connect_customer = findViewById(R.id.tv_connect_customer);
        mTv_rechange_xy = findViewById(R.id.tv_rechange_xy);
        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mIv_wx_pay = findViewById(R.id.iv_wx_pay);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mIv_ali_pay = findViewById(R.id.iv_ali_pay);
        mTv_go_btn = findViewById(R.id.tv_go_btn);
        mRv_view_list = findViewById(R.id.rv_view_list);
        // Three tiers per row.
        mRv_view_list.setLayoutManager(new GridLayoutManager(this, 3));
        mGoldRechangeAdapter = new GoldRechangeAdapter(R.layout.item_gold_rechange);
        mRv_view_list.setAdapter(mGoldRechangeAdapter);
        // Loads the tiers and pay modes. mGoldId and mPrice stay null until this preselects a tier
        // or the user taps one.
        mallGoldList();//充值列表

        //充值协议
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("《充值协议》");
        // The range 0 to 6 underlines all six characters of the agreement text, and 0 to 5 below
        // covers all five characters of the customer-service text.
        spannableStringBuilder.setSpan(new UnderlineSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_rechange_xy.setText(spannableStringBuilder);

        //请联系客服
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("请联系客服");
        spannableStringBuilder1.setSpan(new UnderlineSpan(), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_connect_customer.setText(spannableStringBuilder1);

        mGoldRechangeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter's item is cast back to the tier type to read its id and price, and
                // selectItem then marks that position in the grid.
                MallGoldListBean.ListDTO listDTO = (MallGoldListBean.ListDTO) adapter.getData().get(position);
                mGoldId = listDTO.getId();
                mPrice = listDTO.getPrice();
                mGoldRechangeAdapter.selectItem(position);
            }
        });

        //充值协议
        mTv_rechange_xy.setOnClickListener((v) -> {
            RecycleWebViewActivity.toWebView(HttpConfig.HTTP_GOLD_RECHARGE);
        });

        //连接客服
        mTv_connect_customer.setOnClickListener((v) -> {
            RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CUSTOMER_HOME);
        });

        // The balance loads alongside the tier list. WeChat is shown as the chosen method by
        // default, matching the channel that mallGoldList takes from the WeChat mode.
        selfWallet();
        mIv_wx_pay.setVisibility(View.VISIBLE);
        mIv_ali_pay.setVisibility(View.GONE);

        //微信
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check icons and channel change here. If the modes have not loaded yet,
                // channel keeps its previous value.
                mIv_wx_pay.setVisibility(View.VISIBLE);
                mIv_ali_pay.setVisibility(View.GONE);
                if (mWechatPay != null) {
                    channel = mWechatPay.getChannel();
                }
            }
        });

        //支付宝
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIv_wx_pay.setVisibility(View.GONE);
                mIv_ali_pay.setVisibility(View.VISIBLE);
                if (mAliPay != null) {
                    channel = mAliPay.getChannel();
                }
            }
        });

        //去支付
        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are two guards: fast repeat taps are dropped, and isRecharge blocks a
                // second order while the first request is open. The channel and tier id are read
                // at tap time.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (isRecharge) {
                        isRecharge = false;
                        goldRecharge(channel, mGoldId);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 充值列表
     */
    private void mallGoldList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .mallGoldList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<MallGoldListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MallGoldListBean> data) {
                        // Each level of the response is checked for null before use. An empty or
                        // missing list leaves the grid and the current selection as they were.
                        if (data != null) {
                            MallGoldListBean mallGoldListBean = data.getData();
                            if (mallGoldListBean != null) {
                                List<MallGoldListBean.ListDTO> list = mallGoldListBean.getList();
                                mAliPay = mallGoldListBean.getAliPay();
                                mWechatPay = mallGoldListBean.getWechatPay();
                                // The default channel comes from the WeChat mode, matching the
                                // WeChat check icon made visible in initView.
                                channel = mallGoldListBean.getWechatPay().getChannel();
                                if (list != null && list.size() > 0) {
                                    mGoldRechangeAdapter.setList(list);
                                    //默认选中第一个带首充说明的档位
                                    for (int i = 0; i < list.size(); i++) {
                                        // Picks the first tier whose first-charge remark is
                                        // non-empty. For remarks "", "bonus", "x", index 1 is
                                        // selected and its id and price stored. If no tier has a
                                        // remark, nothing is preselected and mGoldId and mPrice
                                        // keep their earlier values.
                                        if (!TextUtils.isEmpty(list.get(i).getFirstChargeRemark())) {
                                            mGoldRechangeAdapter.selectItem(i);
                                            mGoldId = ((MallGoldListBean.ListDTO) mGoldRechangeAdapter.getData().get(i)).getId();
                                            mPrice = ((MallGoldListBean.ListDTO) mGoldRechangeAdapter.getData().get(i)).getPrice();
                                            break;
                                        }
                                    }
                                }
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

    public void selfWallet() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfWallet()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {
                    @Override
                    public void onSuccess(BaseResult<WalletBean> data) {
                        // A missing response, wallet bean or wallet leaves the old balance text in
                        // place. The gold value is shown through string concatenation.
                        if (data != null) {
                            WalletBean walletBean = data.getData();
                            if (walletBean != null) {
                                WalletDTO wallet = walletBean.getWallet();
                                if (wallet != null) {
                                    mTv_num.setText("" + wallet.getGold());
                                }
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

    public void goldRecharge(int channel, String goodsId) {
        // The callback reads the channel parameter, not the field, so the branch taken matches the
        // channel sent with this order even if the user switches rows meanwhile.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goldRecharge(channel, goodsId)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> data) {
                        if (data != null) {
                            // The lock is released as soon as an order arrives, before the payment
                            // itself finishes.
                            isRecharge = true;
                            VipRechargeBean vipRechargeBean = data.getData();
                            // Channel 2 goes to the WeChat SDK, 1 to Alipay, and 11 or 12 to the
                            // Sand cashier. Any other value receives the order but starts no
                            // payment.
                            if (channel == 2) {
                                IWXAPI api = WXAPIFactory.createWXAPI(GoldRechangeActivity.this, ConsKey.WXAPPID);
                                boolean isSupport = AppUtil.isWeixinInstall();//判断是否安装了微信
                                VipRechargeBean.WechatInfoDTO wechatInfoDTO = vipRechargeBean.getWechatInfo();
                                if (isSupport) {
                                    // The PayReq is filled from the order's WeChat fields plus the
                                    // fixed package value, then sent through the API created with
                                    // the app's WeChat id. Without WeChat installed, only a toast
                                    // is shown.
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    request.partnerId = wechatInfoDTO.getPartnerid();
                                    request.prepayId = wechatInfoDTO.getPrepayid();
                                    request.nonceStr = wechatInfoDTO.getNoncestr();
                                    request.timeStamp = wechatInfoDTO.getTimestamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfoDTO.getSign();
                                    api.sendReq(request);
                                } else {
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }

                            } else if (channel == 1) {
                                String aliPayInfo = vipRechargeBean.getAliPayInfo();
                                aliPay(aliPayInfo);
                            } else if (channel == 11 || channel == 12) {
                                sandePay(vipRechargeBean.getSandPayInfo());
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        isRecharge = true;
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 支付宝支付结果处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built while the activity is constructed on the main thread, so this
            // runs there and may show toasts and start requests. what 1 carries Alipay's raw
            // result string, and what 2 signals a failure to start the pay thread.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // The status strings fall into three outcomes. The first pair counts as paid
                    // and triggers the same refresh and report as the other success paths, the
                    // second pair only says the result is being confirmed, and anything else is
                    // shown as a failure.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                        selfWallet();
                        mallGoldList();
                        openReport();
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
     * 支付宝充值
     */
    public void aliPay(String payInfo) {
        // This message is sent only from the catch block; the worker thread builds its own.
        final Message msg = new Message();
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow returns, which is why it runs on
                    // its own thread rather than the main one.
                    PayTask alipay = new PayTask(GoldRechangeActivity.this);
                    String result = alipay.pay(payInfo, true);

                    Message resultMsg = new Message();
                    resultMsg.what = 1;
                    resultMsg.obj = result;
                    // The result string is handed back to the main thread through mHandler as what
                    // 1.
                    mHandler.sendMessage(resultMsg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            // Only failures while building or starting the thread land here, and they reach the
            // handler as what 2.
            ex.printStackTrace();
            msg.what = 2;
            msg.obj = "支付失败";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 通过微信小程序支付
     *
     * @param context 上下文
     * @param order   杉德返回的订单信息
     */
    public static void startWxpay(Context context, OrderInfo order) {
        // The app id comes from the Sand order rather than from the app's own constant, so the API
        // is created and registered for that id before the mini-program request is sent.
        String wxAppId = order.getWxAppId();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        // 将应用的wxappid注册到微信
        api.registerApp(wxAppId);
        // 创建微信小程序支付请求类的实例
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = order.getGhOriId(); //这里填写后台返回的小程序原始ID
        // The path is joined without a separator, so the returned path URL must already end in "?"
        // or "&". For example, "pages/pay?" with token "t1" gives "pages/pay?token_id=t1".
        req.path = order.getPathUrl() + "token_id=" + order.getTokenId();//拉起小程序页面的可带参路径
        // The mini-program type arrives as a string, and parseInt throws NumberFormatException if
        // it is not an integer.
        req.miniprogramType = Integer.parseInt(order.getMiniProgramType());
        //执行调起小程序
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A payment return can arrive as a new intent whose data URI carries payCode. Only the
        // value "2" is treated as success, and any other value or a missing URI is ignored.
        Uri uri = intent.getData();
        if (uri != null) {
            String payCode = uri.getQueryParameter("payCode");
            if ("2".equals(payCode)) {
                ToastUtil.showCenter("支付成功");
                selfWallet();
                mallGoldList();
                openReport();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop arriving once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(EventPay eventPay) {

        // EventPay.PaySuccess runs the common success steps, and any other type is reported as a
        // failure.
        if (eventPay.getType() == EventPay.PaySuccess) {

            ToastUtil.showCenter("支付成功");
            selfWallet();
            mallGoldList();
            openReport();
        } else {
            ToastUtil.showCenter("支付失败");
        }
    }

    /**
     * 杉德充值
     */
    public void sandePay(String model) {
        // The Sand cashier takes the order string. On success, only the product code checked below
        // continues to a WeChat mini program through startWxpay, and other codes are just logged.
        // On error, the first message is toasted, with a null message shown as the text "null".
        PayUtil.CashierPaySingle(GoldRechangeActivity.this, model,
                new OnPayResultListener() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        Log.v("yh_http", "onSuccess = " + new Gson().toJson(orderInfo));
                        if ("02010005".equals(orderInfo.getProductCode())) {
                            //微信小程序支付
                            startWxpay(GoldRechangeActivity.this, orderInfo);
                        }
                    }

                    @Override
                    public void onError(String string, String str2) {
                        //支付失败
                        ToastUtil.showBottom(string + "");
                        Log.v("yh_http", "string = " + string + "---str2 =" + str2);
                    }
                });
    }

    /**
     * 上报充值事件
     */
    public void openReport() {
        //金币充值次数
        OpenInstall.reportEffectPoint("recharge_count", 1L);
        //金币充值额

        if (mPrice.contains(".")) {
            // The split takes a regex, so the dot is escaped. The whole-unit part is stored back
            // into mPrice, so "68.50" becomes "68", while a price without a dot is used as is.
            String[] split = mPrice.split("\\.");
            mPrice = split[0];
        }

        // The count point is reported as 1 on every call, and the amount is the whole-unit price
        // times 100, so "68.50" is reported as 6800.
        OpenInstall.reportEffectPoint("recharge_android", Integer.parseInt(mPrice) * 100);
    }

    @Override
    public void finish() {
        super.finish();
        // EventBackgroundToFront is posted after super.finish() only when the activity was opened
        // with type 1 and the application reports isVideo.
        if (mType == 1 && BaseApplication.getInstance().isVideo()) {
            EventBus.getDefault().post(new EventBackgroundToFront());
        }
    }
}
