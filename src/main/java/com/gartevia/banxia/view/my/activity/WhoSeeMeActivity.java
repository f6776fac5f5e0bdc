/*
 * Lists the people who viewed the current user's profile, one page at a time, and sells VIP
 * membership that lets the user open those visitors' profiles. Page loads go through userVisitor;
 * mPage, mTotalPage and mData are shared between the refresh callbacks and the response handler.
 * For non-VIP users, a tap calls vipList, which opens an offer dialog, and the user's choice goes
 * to vipRecharge to start WeChat, Alipay or cashier payment. A payment result can come back
 * through the Alipay handler, an EventPay event, onNewIntent's payCode or onStart's isOpenVip
 * flag. When that result counts as success, the code calls userConfig to recompute mIsVip, rewire
 * clicks and reload page 1, and then openReport to send the price statistics.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.fm.openinstall.OpenInstall;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventPay;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.model.mine.UserVisitorListBean;
import com.gartevia.banxia.model.mine.vip.PrivilegeDTO;
import com.gartevia.banxia.model.mine.vip.VipListBean;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.adapter.WhoSeeMeAdapter;
import com.gartevia.banxia.view.my.dialog.WhoSeeMeDialog;
import com.gartevia.banxia.view.my.vip.PayResult;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh layout's listener itself, so pull-to-refresh restarts at page 1 and
 * load-more asks for the next page, both through userVisitor.
 */
public class WhoSeeMeActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Holds every visitor loaded so far across pages; the response handler clears it only when the
     * page-1 response arrives, so later pages append.
     */
    List<UserVisitorListBean.ListDTO> mData = new ArrayList<>();
    private SmartRefreshLayout mSmart_refresh;
    private LinearLayout mRl_no_data;
    private RecyclerView mRv_see_list;
    /**
     * The 1-based page counter is also read inside userVisitor's callback to decide whether to
     * clear mData, so callers set it before requesting.
     */
    private int mPage = 1;
    /**
     * Taken from the last visitor response; it is 0 before any response, so an early load-more
     * moves mPage to 2 and stops at once.
     */
    private int mTotalPage;
    private LinearLayout mLl_bottom_vip_layout;
    /**
     * Expected to be 0 or 1; isVip() only acts on these two values, and userConfig rewrites it
     * after a payment.
     */
    private int mIsVip;
    private WhoSeeMeDialog mWhoSeeMeDialog;
    /**
     * Price string of the package picked in the dialog, stored in onSure and later parsed by
     * openReport.
     */
    private String mPrice;
    private WhoSeeMeAdapter mWhoSeeMeAdapter;
    /**
     * Set to 1 when a cashier channel (11 or 12) is launched and not reset here, so every later
     * onStart takes the payment-success branch instead of reloading visitors.
     */
    private int isOpenVip = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_see_me);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("谁看过我");
        // A missing extra defaults to 0, which shows the VIP upsell bar.
        mIsVip = getIntent().getIntExtra("isVip", 0);
        // Registers the account stored under "who_see_suid" with the NIM message service as the
        // current one-to-one chat account.
        NIMClient.getService(MsgService.class).setChattingAccount(
                SPClearUtils.getString(this, "who_see_suid"),
                SessionTypeEnum.P2P);
        // initView must run first because it creates the adapter and views that isVip()
        // configures.
        initView();
        // Registers for EventPay posts, handled in eventGift; onDestroy unregisters the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Also runs when the user comes back from an external payment app, which is why the cashier
     * flag is checked here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isOpenVip == 1) {
            ToastUtil.showCenter("支付成功");
            userConfig();
            openReport();
        } else {
            // Resetting to page 1 makes the response handler replace mData rather than append to
            // it.
            mPage = 1;
            userVisitor(mPage);
        }
    }

    private void initView() {
        mSmart_refresh = findViewById(R.id.smart_refresh);
        mRl_no_data = findViewById(R.id.rl_no_data);
        mLl_bottom_vip_layout = findViewById(R.id.ll_bottom_vip_layout);
        mRv_see_list = findViewById(R.id.rv_see_list);
        mRv_see_list.setLayoutManager(new LinearLayoutManager(this));
        mWhoSeeMeAdapter = new WhoSeeMeAdapter(R.layout.item_who_see_me);
        mRv_see_list.setAdapter(mWhoSeeMeAdapter);

        mSmart_refresh.setOnRefreshLoadMoreListener(this);
        // Applies the initial VIP state from the intent extra to the bottom bar and item clicks.
        isVip();
    }

    /**
     * Calling this again replaces the item click listener; in the VIP case the bar's old click
     * listener stays attached, but the bar is hidden.
     */
    public void isVip() {
        if (mIsVip == 0) {
            mLl_bottom_vip_layout.setVisibility(View.VISIBLE);
            // Non-VIP: both the bar and a tap on any visitor open the VIP offer dialog instead of
            // the profile.
            mLl_bottom_vip_layout.setOnClickListener(v -> {
                vipList();
            });
            mWhoSeeMeAdapter.setOnItemContactClick(new WhoSeeMeAdapter.OnItemContactClick() {
                @Override
                public void goUserHome(UserVisitorListBean.ListDTO s) {
                    vipList();
                }
            });
        } else if (mIsVip == 1) {
            mLl_bottom_vip_layout.setVisibility(View.GONE);
            mWhoSeeMeAdapter.setOnItemContactClick(new WhoSeeMeAdapter.OnItemContactClick() {
                @Override
                public void goUserHome(UserVisitorListBean.ListDTO s) {
                    // VIP: a tap opens the visitor's profile page, passing their suid.
                    Intent intent = new Intent(WhoSeeMeActivity.this, MineInfoActivity.class);
                    intent.putExtra("suid", s.getSuid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Example: with mTotalPage 3 and mPage 3, mPage becomes 4, which exceeds 3, so loading ends
     * with the no-more-data state; mPage stays at 4 until onRefresh resets it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        if (mPage > mTotalPage) {
            mSmart_refresh.finishLoadMore();
            mSmart_refresh.setNoMoreData(true);
        } else {
            userVisitor(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starting again at page 1 makes the response clear the old list.
        mPage = 1;
        userVisitor(mPage);
    }


    /**
     * The parameter shadows the field; the callback reads the field explicitly, so the
     * clear-on-first-page check uses the activity's current page.
     */
    public void userVisitor(int mPage) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userVisitor(mPage)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserVisitorListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserVisitorListBean> data) {
                        // Both refresh and load-more indicators are stopped whichever gesture
                        // started the request.
                        finshFresh();
                        if (data != null) {
                            UserVisitorListBean data1 = data.getData();
                            if (data1 != null) {
                                mTotalPage = data1.getTotalPage();
                                // Only a page-1 result replaces the list; pages 2 and up are
                                // appended.
                                if (WhoSeeMeActivity.this.mPage == 1) {
                                    mData.clear();
                                }
                                List<UserVisitorListBean.ListDTO> list = data1.getList();
                                if (list != null && list.size() > 0) {

                                    mData.addAll(list);
                                }
                            }
                        }
                        // Chooses between the empty view and the list based on all accumulated
                        // data, not just this page, and hands the whole list to the adapter.
                        if (mData != null && mData.size() > 0) {
                            mRl_no_data.setVisibility(View.GONE);
                            mRv_see_list.setVisibility(View.VISIBLE);
                            mWhoSeeMeAdapter.setList(mData);
                        } else {
                            mRl_no_data.setVisibility(View.VISIBLE);
                            mRv_see_list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error the indicators stop and mData is left as it was.
                        finshFresh();
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Stops both indicators; it is safe to call whichever one is running.
     */
    public void finshFresh() {
        mSmart_refresh.finishLoadMore();
        mSmart_refresh.finishRefresh();
    }

    /**
     * Fetches the VIP packages and builds a new offer dialog each time; the dialog's sure callback
     * is the only place that starts vipRecharge.
     */
    public void vipList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .vipList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipListBean> data) {
                        if (data != null) {
                            VipListBean data1 = data.getData();
                            if (data1 != null) {
                                // An already open dialog is dismissed and dropped, so only one
                                // offer dialog exists at a time.
                                if (mWhoSeeMeDialog != null) {
                                    mWhoSeeMeDialog.dismiss();
                                    mWhoSeeMeDialog = null;
                                }
                                mWhoSeeMeDialog = new WhoSeeMeDialog(WhoSeeMeActivity.this, R.style.SelectiveDialog);
                                mWhoSeeMeDialog.show();
                                mWhoSeeMeDialog.setData(data1);
                                Banner banner = mWhoSeeMeDialog.getBanner();
                                // Fills the dialog's banner with the privilege list from the same
                                // response.
                                dialogBeanner(banner, data1);
                                mWhoSeeMeDialog.setOnItemOnclick(new WhoSeeMeDialog.OnItemOnclick() {
                                    @Override
                                    public void onSure(int goodId, int payType, int autoRenew, String price) {
                                        // A negative payType means no payment method is selected,
                                        // so no order is placed.
                                        if (payType < 0) {
                                            ToastUtil.showCenter("请选择支付方式");
                                            return;
                                        }
                                        // isRecharge stays false from here until vipRecharge gets
                                        // a response or an API error, so repeated taps cannot
                                        // place a second order in between.
                                        if (!DoubleUtils.isFastDoubleClick()) {
                                            if (isRecharge) {
                                                mWhoSeeMeDialog.dismiss();
                                                isRecharge = false;
                                                mPrice = price;
                                                vipRecharge(payType, goodId, autoRenew);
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

    /**
     * Reloads the user's config after a payment, stores vipValidity under "vip" and recomputes
     * mIsVip from it.
     */
    public void userConfig() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userConfig()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserConfigBean> data) {
                        if (data != null) {
                            UserConfigBean data1 = data.getData();
                            if (data1 != null) {
                                SPClearUtils.saveLong(WhoSeeMeActivity.this, "vip", data1.getVipValidity());
                                // A validity of 0 is treated as VIP; otherwise the value is
                                // compared with the current time in seconds.
                                if (data1.getVipValidity() == 0) {
                                    NIMClient.getService(MsgService.class).setChattingAccount(
                                            SPClearUtils.getString(WhoSeeMeActivity.this, "who_see_suid"),
                                            SessionTypeEnum.P2P);
                                    mIsVip = 1;
                                } else if (System.currentTimeMillis() / 1000 <= data1.getVipValidity()) {
                                    mIsVip = 1;
                                    NIMClient.getService(MsgService.class).setChattingAccount(
                                            SPClearUtils.getString(WhoSeeMeActivity.this, "who_see_suid"),
                                            SessionTypeEnum.P2P);
                                } else {
                                    mIsVip = 0;
                                }
                                // Rewires the bar and click behaviour for the new state, then
                                // reloads page 1 so the list is rebuilt.
                                isVip();
                                WhoSeeMeActivity.this.mPage = 1;
                                userVisitor(1);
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
     * Binds the dialog banner to the privilege list and ties its autoplay to this activity's
     * lifecycle through the observer.
     */
    private void dialogBeanner(Banner banner, VipListBean data) {
        banner.addBannerLifecycleObserver(this);//添加生命周期观察者
        banner.setIndicator(new CircleIndicator(this));
        banner.setAdapter(new BannerAdapter(data.getPrivilege()) {
            @NonNull
            @Override
            public Object onCreateHolder(ViewGroup parent, int viewType) {
                // The item is inflated without a parent and then given match-parent size to fill
                // the banner page.
                View view = LayoutInflater.from(WhoSeeMeActivity.this).inflate(R.layout.item_vip_dialog_banner, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new MyViewHolder(view);
            }

            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                // The casts hold because the adapter was built from data.getPrivilege(), whose
                // items are PrivilegeDTO.
                MyViewHolder viewHolder = (MyViewHolder) holder;
                PrivilegeDTO privilege = (PrivilegeDTO) data;
                GlideUtil.getInstance().loadImage(privilege.getIcon2Url(), viewHolder.mIv_img);
                viewHolder.mTv_content.setText(privilege.getContent());
                viewHolder.mTv_title.setText(privilege.getTitle());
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

    /**
     * Gate for order placement: onSure clears it, and vipRecharge's success or API-error callback
     * sets it again.
     */
    private boolean isRecharge = true;

    /**
     * Creates an order on the server and launches payment by channel: 2 is WeChat, 1 is Alipay,
     * and 11 or 12 go to the cashier SDK; other channels only reset the gate.
     */
    public void vipRecharge(int channel, int goodsId, int autoRenew) {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .vipRecharge(channel, goodsId, autoRenew)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> data) {
                        // The gate is reopened before any payment launch, so a failed launch still
                        // allows another attempt.
                        isRecharge = true;
                        if (data != null) {
                            VipRechargeBean data1 = data.getData();
                            if (channel == 2) {
                                //微信充值
                                final IWXAPI msgApi = WXAPIFactory.createWXAPI(WhoSeeMeActivity.this, ConsKey.WXAPPID);
                                // WeChat payment can only start when the app is installed;
                                // otherwise the user only sees a toast.
                                boolean wxAppInstalled = msgApi.isWXAppInstalled();
                                VipRechargeBean.WechatInfoDTO wechatInfo = data1.getWechatInfo();
                                //判断是否安装了微信
                                if (wxAppInstalled) {
                                    //true:拉起微信支付
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    request.partnerId = wechatInfo.getPartnerid();
                                    request.prepayId = wechatInfo.getPrepayid();
                                    request.nonceStr = wechatInfo.getNoncestr();
                                    request.timeStamp = wechatInfo.getTimestamp();
                                    // WeChat's app payment request uses this fixed package value;
                                    // the other fields come from the server's signed order.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfo.getSign();
                                    msgApi.sendReq(request);
                                } else {
                                    //当前未安装微信
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }
                            } else if (channel == 1) {
                                //支付宝支付
                                String aliPayInfo = data1.getAliPayInfo();
                                aliPay(aliPayInfo);
                            } else if (channel == 11 || channel == 12) {
                                // Set before the cashier opens, so returning to this activity
                                // through onStart is treated as a completed payment.
                                isOpenVip = 1;
                                sandePay(data1.getSandPayInfo());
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
     * Created without an explicit Looper during field initialisation, so messages are handled on
     * the main thread: what 1 carries the Alipay result string and what 2 reports a failure.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String result;
                    result = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // Both 9000 and 4001 take the success path, which refreshes the VIP state and
                    // reports statistics.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                        userConfig();
                        openReport();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.showCenter("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showCenter("支付失败");
                        }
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
     * PayTask.pay blocks, so it runs on a new thread and posts its result to mHandler as what 1;
     * the catch sends what 2 only if creating or starting that thread throws.
     */
    public void aliPay(String payInfo) {

        Message message = new Message();
        try {
            //阿里支付
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask task = new PayTask(WhoSeeMeActivity.this);
                    String result = task.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用支付接口
            Thread pay_thread = new Thread(payRunnable);
            pay_thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 2;
            message.obj = "支付失败";
            mHandler.sendMessage(message);
        }
    }

    /**
     * Opens the cashier with the server's pay info; only product code "02010005" goes on to launch
     * a WeChat mini program, and other codes and errors do nothing here.
     */
    public void sandePay(String sandPayInfo) {
        PayUtil.CashierPaySingle(this, sandPayInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                //唤起微信小程序支付
                if ("02010005".equals(orderInfo.getProductCode())) {
                    startWxpay(WhoSeeMeActivity.this, orderInfo);
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }


    /**
     * Registers the order's WeChat app id and opens the mini program given by the order's original
     * id.
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        String appid = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        api.registerApp(appid);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The order's path is followed directly by "token_id=" and the token, so the path must
        // already end with a separator such as "?" or "&".
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        // Integer.parseInt throws NumberFormatException if the order's mini program type is not
        // numeric.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Payment can return to this activity through a URI; only a payCode query value of "2"
        // counts as success, and other values are ignored.
        Uri data = intent.getData();
        if (data != null) {
            String payCode = data.getQueryParameter("payCode");
            if ("2".equals(payCode)) {
                ToastUtil.showCenter("支付成功");
                userConfig();
                openReport();
            }
        }

    }

    /**
     * Delivered on the main thread, so the toast and the userConfig request start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(EventPay event) {
        if (event.getType() == EventPay.PaySuccess) {
            ToastUtil.showCenter("支付成功");
            userConfig();
            openReport();
        } else {
            ToastUtil.showCenter("支付失败");
        }
    }

    /**
     * 统计
     */
    public void openReport(){

        //普通统计
        OpenInstall.reportEffectPoint("recharge_count", 1L);

        //注册类数值事件
        if (mPrice.contains(".")) {
            // Drops the fractional part, so "29.90" becomes "29".
            mPrice = mPrice.split("\\.")[0];
        }
        // Reports the price multiplied by 100; with "29.90" truncated to "29", this sends 2900,
        // and a non-numeric price makes parseInt throw.
        OpenInstall.reportEffectPoint("vip_android", Integer.parseInt(mPrice) * 100);
    }
}
