/*
 * A bottom-sheet dialog for buying gold. On creation it loads the gold packages, the two payment
 * modes and the wallet balance from the server, and shows the packages in a three-column grid.
 * Taps on a package or a payment row update two shared fields, mGoodId and mChannel. The confirm
 * button sends both to goldRecharge, which asks the server for an order and passes the result to
 * WeChat, Alipay or the PayUtil cashier, depending on the channel number. The dialog subscribes to
 * EventBus in onCreate and unsubscribes in dismiss, and an EventFinishDialogRecharge event closes
 * it.
 */
package com.gartevia.banxia.view.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class VoiceRechargeThreeDialog extends Dialog {

    private Context mContext;
    private TextView mTv_time;
    private TextView mTv_wx_pay;
    private ImageView mIv_wx_pay;
    private TextView mTv_ali_pay;
    private ImageView mIv_ali_pay;
    private TextView mTv_know;
    private OnItemClick mOnItemClick;
    private RecyclerView mRv_list;
    private VoiceRechargeAdapter mVoiceRechargeAdapter;
    private ImageView mIv_wx_select_img;
    private ImageView mIv_ali_select_img;
    private LinearLayout mRl_wx_pay_layout;
    private LinearLayout mRl_ali_pay_layout;
    /**
     * Both payment modes come from the package-list response. The two row click listeners read
     * their channel numbers, so both stay null until chatGoldList succeeds.
     */
    private PayModeDTO mAliPay;
    private PayModeDTO mWechatPay;
    /**
     * Channel number sent with the recharge request. chatGoldList sets it to the WeChat channel,
     * and the payment rows overwrite it. It is 0 until the list loads.
     */
    private int mChannel;
    /**
     * Id of the highlighted package. It is set from the server's default index on load and
     * replaced on each grid tap, then sent to goldRecharge as a decimal string.
     */
    private int mGoodId;
    private TextView mTv_gold_num;
    private TextView mTv_recharge_xy;

    /**
     * Every constructor keeps the context in mContext, because the WeChat API objects are created
     * from it rather than from getContext().
     */
    public VoiceRechargeThreeDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public VoiceRechargeThreeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected VoiceRechargeThreeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_recharge_bottom_dialog);
        // Registration here pairs with the unregister call in dismiss, so onGetMessage can close
        // the dialog while it is showing.
        EventBus.getDefault().register(this);
        initRechargeView();
        //处理底部对齐
        Window window = this.getWindow();
        // Pins the window to the bottom at full screen width, with a height that wraps the
        // content, so the layout shows as a bottom sheet with its own enter and exit animation.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
    }

    private void initRechargeView() {
        mTv_time = findViewById(R.id.tv_time);
        mRv_list = findViewById(R.id.rv_list);
        // Three columns, with scrolling turned off in both directions. The grid therefore lays out
        // every package at once and takes its height from the dialog's wrap-content window rather
        // than scrolling inside it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                //是否滚动垂直
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                //是否滚动水平
                return false;
            }
        };
        mRv_list.setLayoutManager(gridLayoutManager);
        // The adapter's data starts empty and is filled only by chatGoldList. Selection
        // highlighting is driven through setIsSelect and the items' selected flags.
        mVoiceRechargeAdapter = new VoiceRechargeAdapter(R.layout.item_voice_bottom_no_gold, getContext());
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

        // Shows the tick on the WeChat row, hides the Alipay tick and switches the channel that
        // the confirm button will send.
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWechatPay == null) {
                    return;
                }
                mIv_wx_select_img.setVisibility(View.VISIBLE);
                mIv_ali_select_img.setVisibility(View.GONE);
                mChannel = mWechatPay.getChannel();
            }
        });
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAliPay == null) {
                    return;
                }
                mIv_wx_select_img.setVisibility(View.GONE);
                mIv_ali_select_img.setVisibility(View.VISIBLE);
                mChannel = mAliPay.getChannel();
            }
        });
        // The list request starts after the views exist, because its callback writes into the tick
        // images, the adapter and the balance text.
        chatGoldList();
        mVoiceRechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Looks the tapped package up in the adapter's current data. setIsSelect then
                // moves the highlight to it, and its id becomes the goods id for the next
                // recharge.
                ChatGoldListBean.ListDTO item = (ChatGoldListBean.ListDTO) adapter.getData().get(position);
                mVoiceRechargeAdapter.setIsSelect(position);
                mGoodId = item.getId();
            }
        });
        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever channel and package are current at the moment of the tap. For
                // example, WeChat chosen and package id 5 become goldRecharge(2, "5") when the
                // WeChat mode's channel is 2.
                goldRecharge(mChannel, mGoodId + "");
            }
        });
        mTv_recharge_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleWebViewActivity.toWebView(HttpConfig.HTTP_GOLD_RECHARGE);
            }
        });
    }

    /**
     * Fetches the package list, payment modes and wallet in one request. Each level of the
     * response is null-checked before use. An API error shows the server message and closes the
     * dialog, because there is nothing to choose from.
     */
    private void chatGoldList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .chatGoldList()
                .compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<ChatGoldListBean>>() {
                    @Override
                    public void onSuccess(@Nullable BaseResult<ChatGoldListBean> chatGoldListBaseResult) {
                        if (chatGoldListBaseResult != null) {
                            ChatGoldListBean chatGoldListBean = chatGoldListBaseResult.getData();
                            if (chatGoldListBean != null) {
                                List<ChatGoldListBean.ListDTO> list = chatGoldListBean.getList();
                                mAliPay = chatGoldListBean.getAliPay();
                                mWechatPay = chatGoldListBean.getWechatPay();
                                // WeChat is the preselected payment mode, so its tick is shown and
                                // the Alipay tick hidden, whichever row was tapped earlier.
                                mChannel = mWechatPay.getChannel();
                                mIv_ali_select_img.setVisibility(View.GONE);
                                mIv_wx_select_img.setVisibility(View.VISIBLE);
                                if (list != null && list.size() > 0) {
                                    // getSelected is a zero-based index into the list. With three
                                    // packages and selected = 1, the second item gets selected = 1
                                    // and supplies mGoodId, and the other two get 0. An index
                                    // outside the list marks nothing and leaves mGoodId unchanged.
                                    for (int i = 0; i < list.size(); i++) {
                                        int selectOnZero = chatGoldListBean.getSelected();
                                        if (i == selectOnZero) {
                                            list.get(i).setSelected(1);
                                            mGoodId = list.get(i).getId();
                                        } else {
                                            list.get(i).setSelected(0);
                                        }
                                    }
                                    mVoiceRechargeAdapter.setList(list);
                                }
                                WalletDTO wallet = chatGoldListBean.getWallet();
                                if (wallet != null) {
                                    // Appending an empty string turns the numeric gold value into
                                    // text, so setText is not given a resource id.
                                    mTv_gold_num.setText(wallet.getGold() + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        dismiss();
                    }
                });
    }

    /**
     * Refreshes only the balance label from the wallet endpoint and leaves the packages and
     * selection alone. An API error only shows a toast, and the dialog stays open.
     */
    public void selfWallet() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .selfWallet()
                .compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<WalletBean>>() {

                    @Override
                    public void onSuccess(BaseResult<WalletBean> walletBeanBaseResult) {
                        if (walletBeanBaseResult != null) {
                            WalletBean data = walletBeanBaseResult.getData();
                            if (data != null) {
                                WalletDTO wallet = data.getWallet();
                                if (wallet != null) {
                                    mTv_gold_num.setText(wallet.getGold() + "");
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

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemPayClick(PayModeDTO payMode);
    }

    /**
     * Creates an order for the package on the given channel, then branches on the same channel
     * number. 2 builds a WeChat PayReq, 1 runs the Alipay task, and 11 or 12 opens the PayUtil
     * cashier. Any other channel receives the order but does nothing with it.
     */
    public void goldRecharge(int channel, String goodsId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .goldRecharge(channel, goodsId)
                .compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {

                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> vipRechargeBeanBaseResult) {
                        if (vipRechargeBeanBaseResult != null) {
                            VipRechargeBean vipRechargeBean = vipRechargeBeanBaseResult.getData();
                            if (channel == 2) {//微信
                                // The WeChat app must be installed, because sendReq hands the
                                // request over to it. Without the app the user only gets a toast.
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, ConsKey.WXAPPID);
                                boolean isInstall = api.isWXAppInstalled();
                                VipRechargeBean.WechatInfoDTO wechatInfo = vipRechargeBean.getWechatInfo();
                                if (isInstall) {
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    // Every PayReq field except the app id and the fixed package
                                    // value is copied from the server's signed order, so the order
                                    // is passed on exactly as signed.
                                    request.partnerId = wechatInfo.getPartnerid();
                                    request.prepayId = wechatInfo.getPrepayid();
                                    request.nonceStr = wechatInfo.getNoncestr();
                                    request.timeStamp = wechatInfo.getTimestamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfo.getSign();
                                    api.sendReq(request);
                                } else {
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }
                            } else if (channel == 1) {//支付宝
                                String aliPayInfo = vipRechargeBean.getAliPayInfo();
                                aliPay(aliPayInfo);
                            } else if (channel == 11 || channel == 12) {//杉德支付
                                sandePay(vipRechargeBean.getSandPayInfo());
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
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its raw result
     * string is posted to mHandler as what = 1 to get back to the handler's thread. The catch
     * block only covers starting the thread and reports failure as what = 2.
     */
    public void aliPay(String payInfo) {
        final Message message = new Message();
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getOwnerActivity());
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 2;
            message.obj = "支付失败";
            mHandler.sendMessage(message);
        }
    }

    /**
     * 支付宝
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // The result status string decides the toast. "9000" and "4001" are shown as
                    // success, "8000" and "6004" as a result still being confirmed, and any other
                    // value, including null, as failure.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.showCenter("支付结果确认中");
                        } else {
                            ToastUtil.showCenter("支付失败");
                        }
                    }
                    break;
                }
                case 2: {
                    ToastUtil.showCenter("支付失败");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens a WeChat mini program for an order returned by the PayUtil cashier. The order's app id
     * is registered first, then the token id is appended to its path. The mini program type
     * arrives as a string, and Integer.parseInt throws NumberFormatException if it is not numeric.
     */
    public static void startWxpay(Context activityContext, OrderInfo orderInfo) {
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activityContext, wxAppId);
        wxapi.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        String path = orderInfo.getPathUrl();
        req.path = path + "token_id=" + orderInfo.getTokenId();
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        wxapi.sendReq(req);
    }

    /**
     * Hands the server's payment data to the PayUtil cashier with the owner activity. Only a
     * success callback whose product code equals "02010005" continues, into startWxpay. Other
     * product codes and every error callback end the flow here without a message.
     */
    public void sandePay(String payInfo) {
        PayUtil.CashierPaySingle(getOwnerActivity(), payInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo info) {
                //支付成功返回
                if ("02010005".equals(info.getProductCode())) {
                    VoiceRechargeThreeDialog.startWxpay(mContext,info);    //微信支付
                }
            }

            @Override
            public void onError(String code, String msg) {
                //支付失败回调
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (BaseApplication.getInstance().isVideo()) {
            EventBus.getDefault().post(new EventBackgroundToFront());
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, whichever thread posts the event, so dismiss always touches the
     * window from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventFinishDialogRecharge eventFinishDialogRecharge) {
        dismiss();
    }
}
