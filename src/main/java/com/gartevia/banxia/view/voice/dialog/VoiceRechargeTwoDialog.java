/*
 * A bottom-anchored dialog activity where the user picks a gold package and a payment channel,
 * then starts the payment. On create, chatGoldList loads the packages, the wallet gold and the two
 * channel objects. It preselects the package at the index the server marks and defaults the
 * channel to the WeChat-pay one; item clicks and the two pay rows then overwrite goodId and
 * mChannel. The confirm button passes both to goldRecharge, whose response is routed by channel
 * number to the WeChat SDK, to Alipay's PayTask through a background thread and mHandler, or to
 * PayUtil's cashier. The activity is registered with EventBus from onCreate until onDestroy and
 * closes on EventFinishDialogRecharge.
 */
package com.gartevia.banxia.view.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseDialogActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.event.EventBackgroundToFront;
import com.gartevia.banxia.event.EventFinishDialogRecharge;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.message.ChatGoldListBean;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.WalletDTO;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.vip.PayResult;
import com.gartevia.banxia.view.news.adapter.VoiceRechargeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceRechargeTwoDialog extends BaseDialogActivity {
    private Context mContext;
    private TextView mTv_time;
    private RecyclerView mRv_list;
    private LinearLayout mRl_wx_pay_layout;
    private ImageView mIv_wx_select_img;
    private LinearLayout mRl_ali_pay_layout;
    private ImageView mIv_ali_select_img;
    private TextView mTv_recharge_xy;
    private VoiceRechargeAdapter mVoiceRechargeAdapter;
    private TextView mTv_gold_num;
    /**
     * Channel number sent to goldRecharge. It stays 0 until chatGoldList's response or a pay-row
     * click sets it, and 0 matches none of the branches in goldRecharge's onSuccess.
     */
    private int mChannel;
    /**
     * Filled only by chatGoldList's response, like mWechatPay below; the pay-row click listeners
     * read their channel, so both are null until that response arrives.
     */
    private PayModeDTO mAliPay;
    private PayModeDTO mWechatPay;
    private TextView mTv_wx_pay;
    private ImageView mIv_wx_pay;
    private TextView mTv_ali_pay;
    private ImageView mIv_ali_pay;
    private TextView mTv_know;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initRechargeView, whose findViewById calls look views up in this
        // content.
        setContentView(R.layout.voice_recharge_bottom_dialog);

        // Needed for onGetMessage to receive EventFinishDialogRecharge; paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);



        hideTitleBar();

        initRechargeView();

        // 底部弹出样式
        Window window = this.getWindow();
        // Together with the MATCH_PARENT width and WRAP_CONTENT height below, this makes the
        // window a full-width panel at the bottom of the screen, sized to its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置展示内容的框宽占比屏幕宽
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置展示内容的框高占比屏幕高
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 动画播放
        window.setWindowAnimations(R.style.share_animation);
        // Changes to params take effect only once they are written back to the window here.
        window.setAttributes(params);

    }

    /**
     * Id of the selected package, sent as a string to goldRecharge. chatGoldList sets it to the
     * server-preselected item and item clicks overwrite it; it is 0 until either happens.
     */
    private int goodId;

    private void initRechargeView() {
        mTv_time = findViewById(R.id.tv_time);

        mRv_list = findViewById(R.id.rv_list);
        // Three columns, with scrolling refused in both directions, so the grid itself never
        // scrolls inside the dialog.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRv_list.setLayoutManager(layoutManager);
        mVoiceRechargeAdapter = new VoiceRechargeAdapter(R.layout.item_voice_bottom_no_gold,getContext());
        mRv_list.setAdapter(mVoiceRechargeAdapter);

        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mIv_wx_select_img = findViewById(R.id.iv_wx_select_img);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mIv_ali_select_img = findViewById(R.id.iv_ali_select_img);
        mTv_recharge_xy = findViewById(R.id.tv_recharge_xy);
        mTv_gold_num = findViewById(R.id.tv_gold_num);
        mTv_wx_pay = findViewById(R.id.tv_wx_pay);
        mIv_wx_pay = findViewById(R.id.iv_wx_pay);
        mTv_ali_pay = findViewById(R.id.tv_ali_pay);
        mIv_ali_pay = findViewById(R.id.iv_ali_pay);
        mTv_know = findViewById(R.id.tv_know);


        // Shows the WeChat check and hides the Alipay one; the channel is read from mWechatPay, so
        // this relies on chatGoldList having answered.
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIv_ali_select_img.setVisibility(View.GONE);
                mIv_wx_select_img.setVisibility(View.VISIBLE);

                mChannel = mWechatPay.getChannel();
            }
        });

        // Mirror of the WeChat row: shows the Alipay check and takes the channel from mAliPay.
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIv_ali_select_img.setVisibility(View.VISIBLE);
                mIv_wx_select_img.setVisibility(View.GONE);

                mChannel = mAliPay.getChannel();
            }
        });

        // Fills the grid, the gold count and the channel objects, and sets the default selection.
        chatGoldList();


        // item点击
        mVoiceRechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                                    int position) {
                // Reads the tapped package from the adapter's data. setIsSelect moves the
                // highlight, and goodId records the id for the confirm button. Tapping the third
                // cell (position 2) makes goodId the id of list entry 2.
                ChatGoldListBean.ListDTO itemData = (ChatGoldListBean.ListDTO)adapter.getData().get(
                        position);
                mVoiceRechargeAdapter.setIsSelect(position);

                goodId = itemData.getId();
            }
        });

        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns the int id into the goodsId string, e.g. 15 becomes
                // "15".
                goldRecharge(mChannel, goodId+""); // 金币充值
            }
        });

        mTv_recharge_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page at HttpConfig.HTTP_GOLD_RECHARGE in RecycleWebViewActivity.
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_GOLD_RECHARGE);
            }
        });
    }


    private OnItemClick mOnItemClick;

    /**
     * 金币明细
     */
    private void chatGoldList() {
                // Loads everything the dialog shows in one call. On an API error it shows the
                // server message and closes the dialog through finish, which also runs the
                // background-to-front check there.
                RetrofitClient.getHttpServiceHeader(WorkService.class).chatGoldList()
                        .compose(RxNetUtils.kkTransformer())
                        .subscribe(new RxCallback<BaseResult<ChatGoldListBean>>(

                        ) {
                            @Override
                            public void onSuccess(BaseResult<ChatGoldListBean> data) {
                                if (data != null) {
                                    ChatGoldListBean info = data.getData();
                                    if (info != null){

                                        List<ChatGoldListBean.ListDTO> list =
                                                info.getList(); // 充值列表
                                        mAliPay = info.getAliPay();
                                        mWechatPay = info.getWechatPay();

                                        // WeChat becomes the default channel, and the check icons
                                        // below are set to match.
                                        mChannel = mWechatPay.getChannel();

                                        mIv_ali_select_img.setVisibility(View.GONE);
                                        mIv_wx_select_img.setVisibility(View.VISIBLE);

                                        if (list != null){
                                            if (list.size() > 0){

                                                // Flags exactly the entry whose index equals
                                                // info.getSelected() with 1 and the rest with 0, and
                                                // takes its id as goodId. With three items and
                                                // selected 1, the flags become 0,1,0. If the index
                                                // is outside the list, no entry is flagged and
                                                // goodId keeps its earlier value.
                                                for (int i = 0; i < list.size(); i++) {
                                                    if (i == info.getSelected()) {
                                                        list.get(i).setSelected(1);

                                                        goodId = list.get(i).getId();
                                                    } else {
                                                        list.get(i).setSelected(0);

                                                    }
                                                }
                                                // Reached only for a non-empty list; for a null or
                                                // empty list the adapter keeps its current data.
                                                mVoiceRechargeAdapter.setList(list);

                                            }
                                        }


                                        // 金币数量
                                        WalletDTO wallet = info.getWallet();
                                        if (wallet != null){
                                            // Prefixing with "" turns the gold value into a String
                                            // for setText.
                                            mTv_gold_num.setText("" + wallet.getGold());
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onApiException(ApiException e) {
                                super.onApiException(e);
                                ToastUtil.showCenter(e.getMsg());
                                finish();
                            }
                        });
    }

    /**
     * 钱包
     */
    public void selfWallet() {
                // Refreshes only the gold count. Unlike chatGoldList, an API error here shows a
                // toast but leaves the dialog open.
                RetrofitClient.getHttpServiceHeader(WorkService.class).selfWallet()
                        .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                        .subscribe(new RxCallback<BaseResult<WalletBean>>(

                        ) {
                            @Override
                            public void onSuccess(BaseResult<WalletBean> data) {
                                if (data != null) {
                                    WalletBean info = data.getData();
                                    if (info != null){

                                        // 金币数量
                                        WalletDTO wallet = info.getWallet();
                                        if (wallet != null){
                                            mTv_gold_num.setText("" + wallet.getGold());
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

    /**
     * Stores the listener in mOnItemClick.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemPayClick(PayModeDTO info);
    }

    /**
     * 金币充值
     */
    public void goldRecharge(int channel,String goodsId) {
                // Posts the channel and package id, showing a loading indicator through
                // kkNetTransformerLoading. On success it branches on the channel argument, not on
                // the response: 2 builds a WeChat PayReq, 1 passes the Alipay order string to
                // aliPay, and 11 or 12 pass the string to sandePay. Any other value does nothing.
                RetrofitClient.getHttpServiceHeader(WorkService.class).goldRecharge(channel,goodsId)
                        .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                        .subscribe(new RxCallback<BaseResult<VipRechargeBean>>(

                        ) {
                            @Override
                            public void onSuccess(BaseResult<VipRechargeBean> data) {
                                if (data != null) {
                                    VipRechargeBean info = data.getData();


                                    // In this branch the request is built only when WeChat is
                                    // installed; otherwise the user gets a toast.
                                    if (channel == 2){
                                        // 微信 需要创建这个api,构造pay，然后调用sendReq
                                        IWXAPI api = WXAPIFactory.createWXAPI(VoiceRechargeTwoDialog.this, ConsKey.WXAPPID);

                                        //2启动微信支付
                                        boolean wxIsInstalled = api.isWXAppInstalled();
                                        VipRechargeBean.WechatInfoDTO wechatInfo =
                                                info.getWechatInfo();
                                        if (wxIsInstalled) {
                                            // 构造pay
                                            PayReq request = new PayReq();
                                            request.appId = ConsKey.WXAPPID;
                                            request.partnerId = wechatInfo.getPartnerid();
                                            request.prepayId = wechatInfo.getPrepayid();
                                            request.nonceStr = wechatInfo.getNoncestr();
                                            request.timeStamp = wechatInfo.getTimestamp();
                                            // A fixed package value, while the other fields are
                                            // copied from the server's wechatInfo. The
                                            // server-computed sign covers these values, so they
                                            // must be passed through unchanged.
                                            request.packageValue = "Sign=WXPay";
                                            request.sign = wechatInfo.getSign();

                                            // Hands the request to the WeChat app; the payment
                                            // outcome is not reported back through this method.
                                            api.sendReq(request);

                                        } else {
                                            ToastUtil.showCenter("未安装微信，不能支付");
                                        }
                                    }else if (channel == 1){
                                        // 支付宝
                                        String aliPayInfo = info.getAliPayInfo();
                                        // Starts the Alipay flow on a worker thread; its result
                                        // arrives later through mHandler.
                                        aliPay(aliPayInfo);

                                    }else if (channel == 11 || channel == 12){
                                        // 杉德
                                        String sandPayInfo = info.getSandPayInfo();
                                        // Opens PayUtil's cashier with the server-provided string.
                                        sandePay(sandPayInfo);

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
     * 通过调用支付宝SDK极简版完成支付
     * @param body 请求后台返回的数据
     */
    public void aliPay(final String body) {
        // This outer message is used only if creating or starting the thread throws; it then posts
        // what=2, the failure toast.
        Message msg = new Message();

        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(VoiceRechargeTwoDialog.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(body, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // Posts the raw result as what=1, so the toasts run on the handler's thread
                    // rather than on the worker.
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


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult splits the raw result string; only the status decides which toast
                    // is shown.
                    PayResult payResult = new PayResult((String)msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);

                    // Status 9000 or 4001 gives the success toast, 8000 or 6004 the pending toast,
                    // and anything else, including null, the failure toast. TextUtils.equals
                    // compares null without throwing.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus,
                                                                                   "4001")) { // 支付成功
                        ToastUtil.showCenter("支付成功");

                    } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(
                            resultStatus,
                            "6004")) { // 支付结果确认中
                        ToastUtil.showCenter("支付结果确认中");

                    } else { // 支付失败
                        ToastUtil.showCenter("支付失败");

                    }
                    break;

                // Posted by aliPay when the payment thread could not be started.
                case 2:
                    ToastUtil.showCenter("支付失败");

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 启动微信支付
     *
     * @param context 调用该方法的上下文(最好传activity)
     * @param pay     后台返回的支付数据
     */
    public static void startWxpay(Context context, OrderInfo pay) {
        // Launches a WeChat mini program rather than a direct payment. The WeChat app id, the
        // mini-program id, the path and the type all come from the OrderInfo returned by PayUtil.
        String wxAppId = pay.getWxAppId();         //微信AppID数据
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
        wxApi.registerApp(wxAppId);

        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        //小程序原始的ID
        launchMiniProgramReq.userName = pay.getGhOriId();
        // The token is appended to the given path: pathUrl "p?" and tokenId "t1" give
        // "p?token_id=t1".
        launchMiniProgramReq.path = pay.getPathUrl() + "token_id=" + pay.getTokenId();               //拉起小程序页面的可带参数路径
        // parseInt throws NumberFormatException if the type string is null or not numeric, and the
        // request is then never sent.
        launchMiniProgramReq.miniprogramType = Integer.parseInt(
                pay.getMiniProgramType());// /正式版:0，测试版:1，体验版:2

        wxApi.sendReq(launchMiniProgramReq);
    }


    /**
     * 杉德pay
     */
    public void sandePay(String sandPayInfo) {

        // onSuccess hands off to startWxpay only when the product code equals "02010005". Other
        // codes, and every onError, lead to nothing further here.
        PayUtil.CashierPaySingle(this, sandPayInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo pay) {
                if ("02010005".equals(pay.getProductCode())) {
                    startWxpay(VoiceRechargeTwoDialog.this, pay);
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    @Override
    public void finish() {
        // Every close goes through here, including the API-error path and the finish event. When
        // BaseApplication reports isVideo, EventBackgroundToFront is posted after the activity
        // finishes.
        super.finish();

        if (BaseApplication.getInstance().isVideo()){
            EventBus.getDefault().post(new EventBackgroundToFront());

        }
    }

    /**
     * MAIN mode delivers the event on the UI thread whichever thread posted it, so finish runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventFinishDialogRecharge event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean getIsFinsh() {
        return true;
    }
}
