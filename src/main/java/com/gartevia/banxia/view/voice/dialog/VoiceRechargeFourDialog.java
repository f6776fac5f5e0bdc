/*
 * Shows a centered recharge dialog that loads purchasable items and two payment options from the
 * server, lets the user pick one of each, and starts the payment in the matching client SDK.
 * Creation wires the views, requests the item list and starts a countdown shown in seconds. The
 * list response fills the adapter and seeds the default channel and item, which the click handlers
 * then overwrite. Confirming posts the channel and item id, and the response is routed by channel
 * number to a WeChat pay request, an Alipay task on a worker thread, or the PayUtil cashier.
 * Alipay results come back through mHandler, and dismiss cancels the countdown.
 */
package com.gartevia.banxia.view.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * Alipay and cashier payments both pass getOwnerActivity() to their SDK, so the dialog needs an
 * owning Activity for those channels.
 */
public class VoiceRechargeFourDialog extends Dialog {
    /**
     * Close button, the two payment option rows, and a control that scrolls the item list
     * sideways.
     */
    private RelativeLayout mRl_close_layout, mRl_wx_pay_layout, mRl_ali_pay_layout,mRl_right_layout;
    private TextView mTv_time;
    private RecyclerView mRv_list;
    private ImageView mIv_wx_select_img,mIv_ali_select_img;

    private VoiceRechargeAdapter mVoiceRechargeAdapter;
    /**
     * Countdown length in milliseconds; each constructor multiplies the given seconds by 1000, so
     * 30 becomes 30000.
     */
    private int mRemainTime;
    /**
     * Payment options from the list response; they are null until that response arrives, and the
     * row click handlers read their channel.
     */
    private PayModeDTO mAliPay,mWechatPay;
    /**
     * Channel and item id sent by the confirm button; both are 0 until the list response or a
     * click assigns them.
     */
    private int mChannel,mGoodId;
    /**
     * Started in initRechargeView, and cancelled and cleared in dismiss.
     */
    private CountDownTimer mTimer;
    private TextView mTv_know;

    /**
     * All constructors only store the duration; the timer is not created until onCreate runs.
     */
    public VoiceRechargeFourDialog(Context context, int remainTime) {
        super(context);
        mRemainTime = remainTime * 1000;
    }

    public VoiceRechargeFourDialog(Context context, int themeResId,int remainTime) {
        super(context, themeResId);
        mRemainTime = remainTime * 1000;
    }

    protected VoiceRechargeFourDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,int remainTime) {
        super(context, cancelable, cancelListener);
        mRemainTime = remainTime * 1000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRechargeView, since every findViewById there reads
        // from it.
        setContentView(R.layout.voice_recharge_dialog);
        initRechargeView();

        // The dialog spans the full screen width, keeps its content height, sits centred and uses
        // the share_animation style.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        // Changes to the attributes take effect only once they are written back here.
        window.setAttributes(layoutParams);
    }

    private void initRechargeView() {
        mRl_close_layout = findViewById(R.id.rl_close_layout);
        mTv_time = findViewById(R.id.tv_time);
        mRv_list = findViewById(R.id.rv_list);
        // Refuses vertical scrolling but still allows horizontal movement, which the right-arrow
        // control relies on.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView上下滑动的操作
                return false;
            }
        };
        recyclerViewLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRv_list.setLayoutManager(recyclerViewLayoutManager);
        // The adapter stays empty until chatGoldList delivers data.
        mVoiceRechargeAdapter = new VoiceRechargeAdapter(R.layout.item_voice_no_gold, getContext());
        mRv_list.setAdapter(mVoiceRechargeAdapter);

        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mIv_wx_select_img = findViewById(R.id.iv_wx_select_img);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mIv_ali_select_img = findViewById(R.id.iv_ali_select_img);
        mTv_know = findViewById(R.id.tv_know);
        mRl_right_layout = findViewById(R.id.rl_right_layout);
        mRl_close_layout.setOnClickListener(v -> {
            dismiss();
        });

        // Initial icons show the WeChat row as chosen, matching the default channel that
        // chatGoldList later copies from the WeChat option.
        mIv_ali_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
        mIv_wx_select_img.setImageResource(R.mipmap.icon_pay_agree);
        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWechatPay == null) return;
                mIv_ali_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_wx_select_img.setImageResource(R.mipmap.icon_pay_agree);
                // Takes the channel from the list response's WeChat option, which is set once
                // chatGoldList succeeds.
                mChannel = mWechatPay.getChannel();
            }
        });

        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the two icons the other way and switches to the Alipay option's channel.
                if (mAliPay == null) return;
                mIv_wx_select_img.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_ali_select_img.setImageResource(R.mipmap.icon_pay_agree);
                mChannel = mAliPay.getChannel();
            }
        });

        // The request runs asynchronously, so the list and the default choice arrive after the
        // listeners below are attached.
        chatGoldList();
        mVoiceRechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped item's id replaces whatever the list response preselected, and
                // setIsSelect moves the highlight to this row.
                ChatGoldListBean.ListDTO listDTO = (ChatGoldListBean.ListDTO) adapter.getData().get(position);
                mVoiceRechargeAdapter.setIsSelect(position);
                mGoodId = listDTO.getId();
            }
        });

        mTv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choice as it stands; mGoodId is turned into a string, so with
                // no selection yet this sends "0".
                goldRecharge(mChannel,mGoodId+"");
            }
        });

        mRl_right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap scrolls the list 300 pixels to the right; user swipes still move it
                // either way.
                mRv_list.smoothScrollBy(300,0);
            }
        });

        // Ticks once a second over mRemainTime; onFinish does nothing, so the dialog stays open
        // when the count reaches zero.
        mTimer = new CountDownTimer(mRemainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 12500 ms left shows 12s.
                mTv_time.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void chatGoldList() {
        // Runs on every dialog creation; success fills the list and default choice, and an API
        // error shows its message and closes the dialog.
        RetrofitClient.getHttpServiceHeader(WorkService.class).chatGoldList().compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<ChatGoldListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatGoldListBean> baseResult) {
                        if (baseResult != null) {
                            ChatGoldListBean chatGoldListBean = baseResult.getData();
                            if (chatGoldListBean != null) {
                                List<ChatGoldListBean.ListDTO> listDTOS = chatGoldListBean.getList();
                                mAliPay = chatGoldListBean.getAliPay();
                                mWechatPay = chatGoldListBean.getWechatPay();
                                // The default channel is always the WeChat option's, reset on each
                                // successful response.
                                mChannel = mWechatPay.getChannel();
                                if (listDTOS != null && listDTOS.size() > 0) {
                                    for (int i = 0; i < listDTOS.size(); i++) {
                                        // Marks only the item whose index equals getSelected; with
                                        // three items and getSelected 1, item 1 gets 1, items 0
                                        // and 2 get 0, and mGoodId becomes item 1's id. An index
                                        // outside the list marks nothing and leaves mGoodId
                                        // unchanged.
                                        if (i == chatGoldListBean.getSelected()) {
                                            listDTOS.get(i).setSelected(1);
                                            mGoodId = listDTOS.get(i).getId();
                                        } else {
                                            listDTOS.get(i).setSelected(0);
                                        }
                                    }
                                    // The flags are set before the data is handed over so the
                                    // preselected row renders highlighted.
                                    mVoiceRechargeAdapter.setList(listDTOS);
                                }
                            }
                        }
                    }
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                        // Closing here also stops the countdown through the dismiss override.
                        dismiss();
                    }
                });
    }

    /**
     * The channel number picks the payment path in onSuccess; any number other than 1, 2, 11 or 12
     * does nothing after the order call.
     */
    public void goldRecharge(int channel,String goodId) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).goldRecharge(channel,goodId).compose(RxNetUtils.kkTransformer())
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> baseResult) {
                        if (baseResult != null) {
                            VipRechargeBean vipRechargeBean = baseResult.getData();
                            if (channel == 2) {
                                // A new API object is created for each purchase, using the fixed
                                // app id from ConsKey.
                                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), ConsKey.WXAPPID);

                                boolean installed = api.isWXAppInstalled();
                                VipRechargeBean.WechatInfoDTO wechatInfo = vipRechargeBean.getWechatInfo();
                                // Without the app installed, no request is sent and the user only
                                // sees a toast.
                                if (installed) {
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    request.partnerId = wechatInfo.getPartnerid();
                                    request.prepayId = wechatInfo.getPrepayid();
                                    request.nonceStr = wechatInfo.getNoncestr();
                                    request.timeStamp = wechatInfo.getTimestamp();
                                    // Every field except appId and packageValue comes from the
                                    // server's wechatInfo, including the signature.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfo.getSign();
                                    api.sendReq(request);
                                } else {
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }
                            } else if (channel == 1) {
                                // Channel 1 passes the server's order string straight to the
                                // Alipay task.
                                String orderStr = vipRechargeBean.getAliPayInfo();
                                aliPay(orderStr);
                            } else if(channel == 11 || channel == 12) {
                                String sandPayInfo = vipRechargeBean.getSandPayInfo();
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
     * Bound to the thread that builds the dialog, so results posted from the Alipay worker thread
     * are handled and toasted there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // what 1 carries a raw Alipay result string; what 2 is posted when starting the
            // payment thread throws.
            switch (msg.what) {
                case 1:
                    // PayResult parses the raw string, and only the status code decides which
                    // toast appears.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    Log.e("支付返回码：",resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")||TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.showCenter("支付结果确认中");
                    } else {
                        ToastUtil.showCenter( "支付失败");
                    }
                    break;
                // Only posted from the catch block in aliPay.
                case 2:
                    ToastUtil.showCenter("支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    public void aliPay(String orderStr){
        Message msgX = new Message();
        try {
            // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and hands
            // the result back through mHandler as what 1.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // Uses the dialog's owner Activity, which is set when the dialog was created
                    // with an Activity context or given one through setOwnerActivity.
                    PayTask aliPay = new PayTask(getOwnerActivity());
                    // The true flag asks the SDK to show its loading indicator.
                    String result = aliPay.pay(orderStr, true);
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
            // Only exceptions thrown while creating or starting the thread land here; failures
            // inside run are not caught.
            msgX.what = 2;
            msgX.obj = "支付失败";
            mHandler.sendMessage(msgX);
        }
    }

    /**
     * Opens a mini program named by the order info, with a path built by appending token_id and
     * the token to the given path URL.
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The token is appended directly, so "pages/pay?" with token "abc" becomes
        // "pages/pay?token_id=abc"; the path URL has to end with its own separator.
        req.path = orderInfo.getPathUrl()+"token_id="+orderInfo.getTokenId();
        // The type arrives as a string; a non-numeric value throws NumberFormatException before
        // any request is sent.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    public void sandePay(String sandPayInfo){
        // Hands the server's payment string to the cashier with the owner Activity; onSuccess may
        // open a mini program, and errors show a failure toast.
        PayUtil.CashierPaySingle(getOwnerActivity(), sandPayInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                //产品码为02010005，即使微信支付时
                if ("02010005".equals(orderInfo.getProductCode())) {
                    // Creates the API from the dialog context rather than the owner Activity.
                    startWxpay(getContext(), orderInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                //失败回调
                ToastUtil.showCenter("支付失败");
            }
        });
    }

    @Override
    public void dismiss() {
        // This covers the close button and the API-error path, which both call dismiss; clearing
        // the field makes a second dismiss skip the cancel.
        super.dismiss();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer=null;
        }
    }
}
