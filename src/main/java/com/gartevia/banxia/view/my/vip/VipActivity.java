/*
 * Shows the user's VIP status and privileges, lets them choose a plan in a dialog, and starts
 * payment through one of several channels. onStart loads the VIP detail into showUI, whose button
 * calls vipList to open the plan dialog. Confirming in the dialog calls vipRecharge, which
 * branches on the channel to WeChat app pay, Alipay (native or web view), or the PayUtil cashier
 * that leads on to a WeChat mini program. Results come back through four routes: the Alipay
 * handler, an EventBus EventPay, a deep-link intent in onNewIntent, and onActivityResult. The
 * success routes refresh the user config, which reloads the detail, and then call openReport. The
 * isRecharge flag stops overlapping recharge requests, and mPrice carries the chosen price from
 * the dialog to openReport.
 */
package com.gartevia.banxia.view.my.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.fm.openinstall.OpenInstall;
import com.luck.picture.lib.tools.DoubleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventPay;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.model.mine.vip.PrivilegeDTO;
import com.gartevia.banxia.model.mine.vip.VipDetailBean;
import com.gartevia.banxia.model.mine.vip.VipListBean;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.adapter.vip.VipDetailAdapter;
import com.gartevia.banxia.view.my.dialog.WhoSeeMeDialog;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to EventBus between onCreate and onDestroy so payment results posted elsewhere reach
 * eventGift while the page exists.
 */
public class VipActivity extends BaseActivity {
    private RelativeLayout mRl_return;
    private RoundedImageView mRv_avatar;
    private RoundedImageView ri_avatar_border;
    private TextView mTv_nike;
    private TextView mTv_content;
    private ImageView mIv_vip_img;
    private RecyclerView mVip_content_list;
    private VipDetailAdapter mVipDetailAdapter;
    private TextView mTv_btn_vip;
    private WhoSeeMeDialog mWhoSeeMeDialog;
    /**
     * Read from the "type" intent extra with a default of 0. A value of 1 makes finish post
     * EventBackgroundToFront when the application reports video.
     */
    private int mType;
    /**
     * Set to 1 in vipRecharge when a cashier order (channel 11 or 12) starts. onStart then
     * refreshes the config and reports the purchase instead of only reloading the detail.
     */
    private int isOpenVip=0;
    /**
     * Price string handed over by the dialog at confirmation and later trimmed in place by
     * openReport. It stays null until a plan has been confirmed.
     */
    private String mPrice;
    /**
     * Cleared when a recharge request is sent and set back in both request callbacks, so a second
     * confirm is ignored while one request is pending.
     */
    private boolean isRecharge=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Must happen before any EventPay is posted, or eventGift misses the payment result.
        EventBus.getDefault().register(this);
        hideTitleBar();
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        mRl_return = findViewById(R.id.rl_return);
        mRv_avatar = findViewById(R.id.rv_avatar);
        ri_avatar_border = findViewById(R.id.ri_avatar_border);
        mTv_nike = findViewById(R.id.tv_nike);
        mTv_content = findViewById(R.id.tv_content);
        mIv_vip_img = findViewById(R.id.iv_vip_img);
        mVip_content_list = findViewById(R.id.vip_content_list);
        // Privileges are laid out three per row.
        mVip_content_list.setLayoutManager(new GridLayoutManager(this, 3));
        mVipDetailAdapter = new VipDetailAdapter(R.layout.item_vip_detail);
        mVip_content_list.setAdapter(mVipDetailAdapter);
        mTv_btn_vip = findViewById(R.id.tv_btn_vip);
        mRl_return.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user comes back from an external payment app or mini program,
        // so the page reloads its data every time it becomes visible.
        if (isOpenVip==1){
            userConfig();
            openReport();
        }else {
            vipDetail();
        }

    }

    /**
     * Fetches the member detail and passes a non-null body to showUI. A null result or body leaves
     * the current views unchanged, and API errors only show the server message.
     */
    public void vipDetail() {
        WorkService workService = RetrofitClient.getHttpServiceHeader(WorkService.class);
        workService.vipDetail()
                .compose(RxNetUtils.<BaseResult<VipDetailBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<VipDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipDetailBean> data) {
                        if (data != null) {
                            VipDetailBean detailBean = data.getData();
                            if (detailBean != null) {
                                showUI(detailBean);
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
    public void userConfig(){
        WorkService workService = RetrofitClient.getHttpServiceHeader(WorkService.class);
        workService.userConfig()
                .compose(RxNetUtils.<BaseResult<UserConfigBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<UserConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserConfigBean> data) {
                        if (data!=null){
                            UserConfigBean mUserConfigBean = data.getData();
                            if (mUserConfigBean!=null){
                                // Stores the membership validity under the preference key "vip" so
                                // other screens can read the refreshed expiry.
                                SPClearUtils.saveLong(VipActivity.this,"vip",mUserConfigBean.getVipValidity());
                            }
                        }
                        // Called whenever the config request succeeds, even with an empty body, so
                        // the header and button always reflect the latest status after a payment.
                        vipDetail();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    private void showUI(VipDetailBean detailBean) {
        // The avatar border stays hidden until real detail data has arrived.
        ri_avatar_border.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImage(detailBean.getAvatarUrl(), mRv_avatar);
        mTv_nike.setText(detailBean.getNickname());
        // An isVip of 0 means no membership: the server text is shown as is with the "get now"
        // label. Any other value treats the text as an expiry date and switches to the renew label
        // and red nickname.
        if (detailBean.getIsVip() == 0) {
            mTv_content.setText(detailBean.getText());
            mIv_vip_img.setImageResource(R.mipmap.icon_no_vip);
            mTv_btn_vip.setText("立即获取");
            mTv_nike.setTextColor(Color.parseColor("#2c2e35"));
        } else {
            mTv_content.setText("有效期至:"+detailBean.getText());
            mIv_vip_img.setImageResource(R.mipmap.icon_is_vip);
            mTv_btn_vip.setText("立即续费");
            mTv_nike.setTextColor(Color.parseColor("#FE2042"));
        }
        // A null or empty privilege list keeps whatever the adapter already shows.
        if (detailBean.getPrivilege() != null && detailBean.getPrivilege().size() > 0) {
            mVipDetailAdapter.setList(detailBean.getPrivilege());
        }
        // Rebinding on every showUI replaces the previous listener, so each click still triggers
        // only one vipList request.
        mTv_btn_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipList();
            }
        });
    }

    public void vipList() {
        WorkService workService = RetrofitClient.getHttpServiceHeader(WorkService.class);
        workService.vipList()
                .compose(RxNetUtils.<BaseResult<VipListBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<VipListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipListBean> data) {
                        if (data != null) {
                            VipListBean listBean = data.getData();
                            if (listBean != null) {
                                // Any dialog left from an earlier click is dismissed first, so
                                // repeated clicks never stack dialogs.
                                if (null != mWhoSeeMeDialog) {
                                    mWhoSeeMeDialog.dismiss();
                                    mWhoSeeMeDialog = null;
                                }
                                mWhoSeeMeDialog = new WhoSeeMeDialog(VipActivity.this, R.style.SelectiveDialog);
                                mWhoSeeMeDialog.show();
                                mWhoSeeMeDialog.setData(listBean);
                                Banner banner = mWhoSeeMeDialog.getBanner();
                                // Fills the dialog's banner with the same privilege list that the
                                // plan data carries.
                                dialogBeanner(banner, listBean);
                                mWhoSeeMeDialog.setOnItemOnclick(new WhoSeeMeDialog.OnItemOnclick() {
                                    @Override
                                    public void onSure(int goodIds, int payChannelId, int status,String price) {
                                        // A negative channel id means the user has not picked a
                                        // payment method yet.
                                        if (payChannelId<0){
                                            ToastUtil.showCenter("请选择支付方式");
                                            return;
                                        }
                                        // Two guards must both pass: the fast double-click filter
                                        // rejects a rapid second tap, and isRecharge rejects a tap
                                        // while a request is still pending.
                                        if (!DoubleUtils.isFastDoubleClick()) {

                                            if (isRecharge){
                                                isRecharge=false;
                                                // The price is captured before the request so that
                                                // openReport can use it once any payment route
                                                // reports success.
                                                mPrice = price;
                                                vipRecharge(payChannelId, goodIds, status);
                                            }
                                        }


                                    }
                                });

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

    private void dialogBeanner(Banner banner, VipListBean data) {
        // Binding the banner to the activity lifecycle lets it start and stop auto-play with the
        // page.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(this));
        banner.setAdapter(new BannerAdapter<PrivilegeDTO, RecyclerView.ViewHolder>(data.getPrivilege()) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Inflating with a null parent discards the root's layout params, so MATCH_PARENT
                // params are set explicitly to make each page fill the banner.
                View inflate = LayoutInflater.from(VipActivity.this).inflate(R.layout.item_vip_dialog_banner, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                inflate.setLayoutParams(layoutParams);
                return new MyViewHolder(inflate);
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder viewHolder, PrivilegeDTO data, int position, int size) {
                //绑定
                MyViewHolder holder = (MyViewHolder) viewHolder;
                // Each banner page uses the privilege's second icon URL together with its title
                // and content.
                GlideUtil.getInstance().loadImage(data.getIcon2Url(), holder.mIv_img);
                holder.mTv_content.setText(data.getContent());
                holder.mTv_title.setText(data.getTitle());
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                private final ImageView mIv_img;
                private final TextView mTv_title;
                private final TextView mTv_content;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    mIv_img = itemView.findViewById(R.id.iv_img);
                    mTv_title = itemView.findViewById(R.id.tv_title);
                    mTv_content = itemView.findViewById(R.id.tv_content);
                }
            }
        });
    }

    public void vipRecharge(int channel, int goodsId, int autoRenew) {
        WorkService workService = RetrofitClient.getHttpServiceHeader(WorkService.class);
        workService.vipRecharge(channel,goodsId,autoRenew)
                .compose(RxNetUtils.<BaseResult<VipRechargeBean>>kkNetTransformerLoading(this,false))
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> data) {
                        // The guard is released as soon as any response arrives, so a failed or
                        // cancelled payment can be retried from the same dialog.
                        isRecharge=true;
                        if (data != null) {
                            // The dialog closes only when a response object exists; a null
                            // response leaves it open for another attempt.
                            mWhoSeeMeDialog.dismiss();
                            VipRechargeBean rechargeBean = data.getData();
                              // Channel 2 is WeChat app pay. The request is built from the
                              // server-signed prepay fields, and nothing is sent when WeChat is
                              // not installed.
                              if (channel==2){
                                  final IWXAPI msgApi = WXAPIFactory.createWXAPI(VipActivity.this, ConsKey.WXAPPID);
                                  boolean wxInstall = msgApi.isWXAppInstalled();
                                  VipRechargeBean.WechatInfoDTO wechatInfo = rechargeBean.getWechatInfo();
                                  if (wxInstall){
                                      PayReq request = new PayReq();
                                      request.appId = ConsKey.WXAPPID;
                                      request.partnerId =  wechatInfo.getPartnerid();
                                      request.prepayId= wechatInfo.getPrepayid();
                                      request.nonceStr= wechatInfo.getNoncestr();
                                      request.timeStamp= wechatInfo.getTimestamp();
                                      // WeChat app payment expects this fixed package value
                                      // alongside the signed fields.
                                      request.packageValue = "Sign=WXPay";
                                      request.sign= wechatInfo.getSign();
                                      msgApi.sendReq(request);
                                  }else {
                                      ToastUtil.showCenter("未安装微信，不能支付");
                                  }
                            } else if (channel==1){
                                String aliPayInfo = rechargeBean.getAliPayInfo();
                                // With auto-renew set to 1, the Alipay payload is opened in the
                                // web view. Otherwise it goes to the native PayTask flow in
                                // aliPay.
                                if (autoRenew==1){
                                    RecycleWebViewActivity.toWebView(aliPayInfo);
                                }else{
                                    aliPay(aliPayInfo);
                                }
                            } else if (channel==11||channel==12){
                                  isOpenVip=1;
                                  sandePay(rechargeBean.getSandPayInfo());
                              }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        isRecharge=true;
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and sends its raw
     * result string to mHandler with what = 1.
     */
    public void aliPay(String aliPayInfo) {
        final String orderInfo = aliPayInfo;   // 订单信息
        // This outer message is used only when creating or starting the thread throws. In that
        // case it reports a failure with what = 2.
        Message msg = new Message();
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(VipActivity.this);
                    String result = alipay.pay(orderInfo, true);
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
            e.printStackTrace();
            msg.what = 2;
            msg.obj = "支付失败";
            mHandler.sendMessage(msg);
        }
    }
    //阿里返回支付回调
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw result string, and only its status code decides
                    // which message appears and whether the config refresh and report follow.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String resultMemo = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // resultStatus 为“9000”或“4001”时按支付成功处理
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenter("支付成功");
                        userConfig();
                        openReport();
                    } else if (TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                        userConfig();
                        openReport();
                    }else {
                        // “8000”和“6004”按结果确认中处理
                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.showCenter("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.showCenter("支付失败");
                        }
                    }
                    break;
                }
                case 2: {
                    ToastUtil.showCenter("支付失败");
                    break;
                }
            }
        }
    };
    /**
     * Opens the WeChat mini program named by the cashier's original id. The token is appended
     * straight after pathUrl, so pathUrl must already end in a separator: for example "pages/pay?"
     * and "abc" give "pages/pay?token_id=abc". parseInt throws if the mini-program type is not
     * numeric.
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, orderInfo.getWxAppId());
        msgApi.registerApp(orderInfo.getWxAppId());

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();//调用接口获取的原始id
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId(); //调用接口获取的path路径
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType()); //可选打开 开发版，体验版和正式版
        msgApi.sendReq(req);
    }

    /**
     * The mini program returns to this activity through a deep link. A payCode of "2" counts as
     * success, while any other or missing code is ignored without a message.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //处理微信小程序支付结果
        Uri data = intent.getData();
        if (data!=null){
            String payCode=data.getQueryParameter("payCode");
            if ("2".equals(payCode)){
                ToastUtil.showCenter("支付成功");
                userConfig();
                openReport();
            }
        }
    }

    /**
     * Receives payment results posted on EventBus. PaySuccess refreshes the config and reports the
     * purchase, and every other type shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void eventGift(EventPay eventPay) {
        if (eventPay.getType()==EventPay.PaySuccess){
            ToastUtil.showCenter("支付成功");
            userConfig();
            openReport();

        }else {
            ToastUtil.showCenter("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the server's cashier payload to PayUtil. The listener continues only for product code
     * "02010005", which is the mini-program route. Other successful codes do nothing here, and
     * errors show the first message string.
     */
    public void sandePay(String sandPayInfo){
        OnPayResultListener cashierResultListener = new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                if ("02010005".equals(orderInfo.getProductCode())) {
                    // 微信小程序
                    startWxpay(VipActivity.this, orderInfo);
                }
            }
            @Override
            public void onError(String s, String s1) {
                ToastUtil.showCenter(s);
            }
        };
        PayUtil.CashierPaySingle(this, sandPayInfo, cashierResultListener);
    }

    /**
     * A result with RESULT_OK and request code 100 carries an OrderInfo, which opens the mini
     * program only if its token id is not empty. Any other result code shows the "retMsg" extra
     * when present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                if ((orderInfo != null) && (!TextUtils.isEmpty(orderInfo.getTokenId()))) {
                    startWxpay(VipActivity.this, orderInfo);
                }
            }
        } else {
            String retMsg= data != null ? data.getStringExtra("retMsg") : null;
            if (!TextUtils.isEmpty(retMsg)){
                Toast.makeText(this,retMsg,Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Sends two OpenInstall effect points: one recharge count and the amount in hundredths of the
     * integer price. For example, "29.90" becomes "29", which is reported as 2900. Because mPrice
     * is overwritten with the integer part, a later call reads the already-trimmed value.
     */
    public  void openReport(){
        //上报充值次数
        OpenInstall.reportEffectPoint("recharge_count",1L);
        //上报充值金额，只取整数部分再乘以100
        if (mPrice.contains(".")){
            String[] split = mPrice.split("\\.");
            mPrice=split[0];
        }
        OpenInstall.reportEffectPoint("vip_android",Integer.parseInt(mPrice)*100);
    }
    /**
     * The event is posted after super.finish, and only when the page was opened with type 1 while
     * the application reports video.
     */
    @Override
    public void finish() {
        super.finish();
        if (mType==1){
            if (BaseApplication.getInstance().isVideo()){
                EventBus.getDefault().post(new EventBackgroundToFront());
            }
        }
    }
}
