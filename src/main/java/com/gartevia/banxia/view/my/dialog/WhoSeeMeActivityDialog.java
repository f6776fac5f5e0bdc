/*
 * Runs a bottom-sheet style membership purchase screen. It loads plans, privileges and payment
 * modes from the server, then lets the user pick a plan, a payment channel and whether to renew
 * automatically. It then requests a recharge order and hands it to WeChat, Alipay or the PayUtil
 * cashier. vipList runs from initView, and its result drives setData, which wires every click
 * listener around one VipListBean, and dialogBeanner, which fills the banner. The listeners update
 * the selection fields mChannel, mAutoRenew, isLxOpoen, mPosition and GoodIds, and the pay button
 * reads them. Alipay results come back from a worker thread through mHandler, while other outcomes
 * arrive as toasts from onNewIntent, the EventPay subscriber or onStart.
 */
package com.gartevia.banxia.view.my.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.event.EventPay;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import com.gartevia.banxia.model.mine.vip.PrivilegeDTO;
import com.gartevia.banxia.model.mine.vip.VipListBean;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.adapter.vip.VipInfoListAdapter;
import com.gartevia.banxia.view.my.vip.PayResult;
import com.gartevia.banxia.view.widget.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhoSeeMeActivityDialog extends BaseActivity implements View.OnClickListener {
    private Banner mBanner;
    private LinearLayout mLl_content_layout;
    private RecyclerView mVip_list;
    private VipInfoListAdapter mVipInfoListAdapter;
    private RelativeLayout mRl_open_sub_layout;
    private ImageView mIv_select;
    private RelativeLayout mRl_alipay_layout;
    private ImageView mIv_ali_img;
    private TextView mTv_alipay;
    private ImageView mIv_alipay_is_agree;
    private RelativeLayout mRl_wxpay_layout;
    private ImageView mIv_wx_img;
    private TextView mTv_wxpay;
    private ImageView mIv_wxpay_is_agree;
    private TextView mTv_go_btn;
    private TextView mTv_vip_xy;
    private ColorRulerTextView mTv_vip_sm;
    private OnItemOnclick mOnItemOnclick;
    /**
     * Payment channel sent to vipRecharge; -1 means none is chosen and makes the pay button ask
     * for a payment method. It becomes the WeChat channel as soon as setWechatPayData sees a
     * WeChat mode, and otherwise stays -1 until a payment row is tapped.
     */
    private int mChannel = -1;
    /**
     * Auto-renew flag sent with the recharge, taken from the tapped payment mode's getAutoRenew
     * and forced to 0 when the user confirms cancelling continuous subscription.
     */
    private int mAutoRenew;
    /**
     * onStart shows the success toast and refreshes the user config only when this equals 1.
     */
    private int isOpenVip = 0;//是否开通会员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.who_see_me_dialog);
        hideTitleBar();
        initView();

        // The window is pinned to the bottom, spans the full width and wraps its height so the
        // activity shows as a sheet; the edited attributes take effect only once they are passed
        // back through setAttributes.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);  // 添加动画
        window.setAttributes(lp);
    }

    /**
     * Whether continuous subscription is on; setListAdapter copies it into every plan item, and
     * the payment-mode setters reset it to whether that mode's getAutoRenew equals 1.
     */
    private boolean isLxOpoen = true;
    /**
     * Index of the selected plan in VipListBean.getList(); it starts at 1, so the second plan is
     * preselected.
     */
    private int mPosition = 1;

    private void initView() {
        mBanner = findViewById(R.id.banner);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mVip_list = findViewById(R.id.vip_list);
        // Plans are laid out three per row.
        mVip_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mVipInfoListAdapter = new VipInfoListAdapter(R.layout.item_vip_info_list);
        mVip_list.setAdapter(mVipInfoListAdapter);
        mRl_open_sub_layout = findViewById(R.id.rl_open_sub_layout);
        mIv_select = findViewById(R.id.iv_select);
        mRl_alipay_layout = findViewById(R.id.rl_alipay_layout);
        mIv_ali_img = findViewById(R.id.iv_ali_img);
        mTv_alipay = findViewById(R.id.tv_alipay);
        mIv_alipay_is_agree = findViewById(R.id.iv_alipay_is_agree);
        mRl_wxpay_layout = findViewById(R.id.rl_wxpay_layout);
        mIv_wx_img = findViewById(R.id.iv_wx_img);
        mTv_wxpay = findViewById(R.id.tv_wxpay);
        mIv_wxpay_is_agree = findViewById(R.id.iv_wxpay_is_agree);
        mTv_go_btn = findViewById(R.id.tv_go_btn);
        mTv_vip_xy = findViewById(R.id.tv_vip_xy);
        mTv_vip_sm = findViewById(R.id.tv_vip_sm);
        // Loading starts here, so every view reference above must already be assigned; setData and
        // the banner run only after the response arrives.
        vipList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isOpenVip == 1) {
            ToastUtil.showCenter("支付成功");
            userConfig();
        }
    }

    /**
     * 【会员】会员列表
     */
    public void vipList() {
        // Fetches plans, privileges and payment modes behind a loading transformer; a null result
        // or null data does nothing, and an API error only shows its message.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .vipList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipListBean> data) {
                        if (data != null) {
                            VipListBean vipListBean = data.getData();
                            if (vipListBean != null) {
                                setData(vipListBean);
                                dialogBeanner(mBanner, vipListBean);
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
     * 用户系统配置
     */
    public void userConfig() {
        // Refreshes the user's config, stores getVipValidity under the "vip" key through
        // SPClearUtils and then closes the activity. It closes even when the inner data is null,
        // but stays open on an API error.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .userConfig()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserConfigBean> data) {
                        if (data != null) {
                            UserConfigBean userConfigBean = data.getData();
                            if (userConfigBean != null) {
                                SPClearUtils.saveLong(WhoSeeMeActivityDialog.this, "vip", userConfigBean.getVipValidity());
                            }
                            finish();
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
     * Id of the selected plan, sent as goodsId by the pay button; set from the plan at mPosition
     * in setData and from each tapped item.
     */
    private int GoodIds;

    private void dialogBeanner(Banner banner, VipListBean data) {
        banner.addBannerLifecycleObserver(this);//添加生命周期观察者
        banner.setIndicator(new CircleIndicator(this));
        // One page per PrivilegeDTO from getPrivilege(), each showing its icon, title and content.
        banner.setAdapter(new BannerAdapter<PrivilegeDTO, MyViewHolder>(data.getPrivilege()) {
            @Override
            public MyViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Inflating with a null parent drops the layout's own root params, so MATCH_PARENT
                // params are set by hand to make each page fill the banner.
                View view = LayoutInflater.from(WhoSeeMeActivityDialog.this)
                        .inflate(R.layout.item_vip_dialog_banner, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new MyViewHolder(view);
            }

            @Override
            public void onBindView(MyViewHolder holder, PrivilegeDTO data, int position, int size) {
                GlideUtil.getInstance().loadImage(data.getIcon2Url(), holder.mIv_img);
                holder.mTv_content.setText(data.getContent());
                holder.mTv_title.setText(data.getTitle());
            }
        });
    }

    /**
     * Called once per successful vipList. Every listener below captures this same vipListBean, so
     * later taps re-read its payment modes and mutate its plan items. The initial state is WeChat
     * selected when offered, with the plan at mPosition highlighted.
     */
    public void setData(VipListBean vipListBean) {
        setWechatPayData(vipListBean);
        // Tapping the Alipay row swaps the check icons, recomputes isLxOpoen from the Alipay mode,
        // redraws the plans and takes that mode's channel and auto-renew flag.
        mRl_alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_alipay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
                setAliPayData(vipListBean);
                setListAdapter(vipListBean);
                mChannel = vipListBean.getAliPay().getChannel();
                mAutoRenew = vipListBean.getAliPay().getAutoRenew();
            }
        });
        // Same for the WeChat row, through setWechatPayData, which also resets the check icons to
        // WeChat.
        mRl_wxpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
                mIv_alipay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
                setWechatPayData(vipListBean);
                setListAdapter(vipListBean);
                mChannel = vipListBean.getWechatPay().getChannel();
                mAutoRenew = vipListBean.getWechatPay().getAutoRenew();
            }
        });
        setListAdapter(vipListBean);
        setXYData();
        // Assumes at least two plans, since mPosition starts at 1; with a list of three, plan
        // index 1 supplies the initial goods id and description.
        GoodIds = vipListBean.getList().get(mPosition).getId();
        VipListBean.DescDTO desc = vipListBean.getList().get(mPosition).getDesc();
        if (desc != null) {
            mTv_vip_sm.setData(desc.getContent(), desc.getRender());
        }
        // Tapping a plan moves the selection, redraws every item through setListAdapter and
        // switches the goods id and description to that plan; a null desc leaves the previous
        // description shown.
        mVipInfoListAdapter.setOnItemContactClick(new VipInfoListAdapter.OnItemContentClick() {
            @Override
            public void onItemClick(VipListBean.ListDTO item, int position) {
                mPosition = position;
                setListAdapter(vipListBean);
                VipListBean.DescDTO descDTO = item.getDesc();
                if (descDTO != null) {
                    mTv_vip_sm.setData(descDTO.getContent(), descDTO.getRender());
                }
                GoodIds = item.getId();
            }
        });
        // Subscription toggle: while it is on, a confirm dialog asks before turning it off; while
        // it is off, one tap turns it back on. The payment-mode setters disable this row when that
        // mode's auto-renew is not 1.
        mRl_open_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLxOpoen) {
                    BaseMessageDialog dialog = new BaseMessageDialog.Builder(getContext())
                            .setHighLightButton(DialogInterface.BUTTON_POSITIVE)
                            .setHighLightButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTitle("取消连续订阅")
                            .setTitleSize(18)
                            .setMessageColor("#8C93A0")
                            .setMessageSize(14)
                            .setMessage("取消连续订阅会按照原价开通\n" +
                                    "您确定要多花钱吗？")
                            .setNegative("确定")
                            .setNegativeIsBold(false)
                            .setNegativeColor("#8C93A0")
                            .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The negative button, labelled as the confirm action, is the
                                    // one that turns continuous subscription off and makes the
                                    // recharge send auto-renew 0.
                                    dialog.dismiss();
                                    isLxOpoen = false;
                                    mAutoRenew = 0;
                                    mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
                                    setListAdapter(vipListBean);

                                }
                            })
                            .setPositive("取消")
                            .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button keeps the subscription on and only
                                    // redraws the list.
                                    dialog.dismiss();
                                    isLxOpoen = true;
                                    setListAdapter(vipListBean);
                                }
                            })
                            .build();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    // Turning the subscription back on changes isLxOpoen, the icon and the list;
                    // mAutoRenew keeps its current value.
                    isLxOpoen = true;
                    mIv_select.setImageResource(R.mipmap.icon_pay_select);
                    setListAdapter(vipListBean);
                }
            }
        });

        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mChannel stays -1 until a payment mode is known, so with no WeChat mode and no
                // tap the user is told to choose one.
                if (mChannel < 0) {
                    ToastUtil.showCenter("请选择支付方式");
                    return;
                }
                // Two guards against duplicate orders: the fast double-click check and isRecharge.
                // isRecharge is cleared here and restored only when vipRecharge gets a response or
                // an API error.
                if (!DoubleUtils.isFastDoubleClick() && isRecharge) {
                    isRecharge = false;
                    vipRecharge(mChannel, GoodIds, mAutoRenew);
                }
            }
        });
    }

    /**
     * Builds the agreement line from the vip_content_01 string with "《会员协议》" inserted, then hands
     * its text to setClickText, which makes the bracketed title clickable.
     */
    private void setXYData() {
        String vip_content_01 = "《会员协议》";
        String format = String.format(getString(R.string.vip_content_01, vip_content_01));
        // indexOf locates the inserted title to bound the underline and colour spans; if the
        // formatted text were "阅读《会员协议》", i is 2 and the spans cover 2 to 8.
        int i = format.indexOf(vip_content_01);
        SpannableStringBuilder spannable = new SpannableStringBuilder(format);
        spannable.setSpan(new UnderlineSpan(), i, i + vip_content_01.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_8C93A0)),
                i, i + vip_content_01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setClickText("《([\\s\\S]*?)》", spannable.toString(), mTv_vip_xy);
    }

    /**
     * Marks only the item at mPosition as selected, stamps the current isLxOpoen on every item,
     * then hands the same list back to the adapter. A null or empty list leaves the adapter
     * unchanged; with three plans and mPosition 2, the selections are false, false, true.
     */
    public void setListAdapter(VipListBean vipListBean) {
        List<VipListBean.ListDTO> list = vipListBean.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setLxOpoen(isLxOpoen);
                if (i == mPosition) {
                    list.get(i).setSelect(true);
                } else {
                    list.get(i).setSelect(false);
                }
            }
            mVipInfoListAdapter.setList(list);
        }
    }

    /**
     * Every non-greedy match of regexJin, such as each 《...》 title, gets a clickable span drawn in
     * #8C93A0. Only a match equal to "《会员协议》" opens the membership agreement page; other matches
     * do nothing when tapped.
     */
    private void setClickText(String regexJin, String source_one, TextView textView) {
        Pattern p1 = Pattern.compile(regexJin);
        Matcher m1 = p1.matcher(source_one);
        SpannableString spanStrInfo1 = new SpannableString(source_one);
        while (m1.find()) {
            String group = m1.group();
            int start = m1.start();
            int end = m1.end();
            spanStrInfo1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if ("《会员协议》".equals(group)) {
                        RecycleWebViewActivity.toWebView(HttpConfig.HTTP_PROTOCOL_MEMBER);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour is set after super so it overrides the link colour from the
                    // default drawing state.
                    ds.setColor(Color.parseColor("#8C93A0"));
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置点击的染色范围
        textView.setText(spanStrInfo1);
        //很重要，否则点击无效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the WeChat row and takes its channel when that mode exists, and derives isLxOpoen from
     * its getAutoRenew being 1. Auto-renew 1 enables the toggle with the selected icon; anything
     * else disables it with the unselected icon. The check icons are set to WeChat in every case.
     */
    private void setWechatPayData(VipListBean vipListBean) {
        PayModeDTO wechatPay = vipListBean.getWechatPay();
        if (wechatPay != null) {
            mChannel = vipListBean.getWechatPay().getChannel();
            mRl_wxpay_layout.setVisibility(View.VISIBLE);
            isLxOpoen = wechatPay.getAutoRenew() == 1;
            if (isLxOpoen) {
                mRl_open_sub_layout.setEnabled(true);
                mIv_select.setImageResource(R.mipmap.icon_pay_select);
            } else {
                mRl_open_sub_layout.setEnabled(false);
                mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
            }
        } else {
            mRl_wxpay_layout.setVisibility(View.GONE);
        }
        mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
        mIv_alipay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
    }

    /**
     * Alipay counterpart of setWechatPayData; it touches neither mChannel nor the check icons,
     * which the Alipay row listener sets itself.
     */
    private void setAliPayData(VipListBean vipListBean) {
        PayModeDTO aliPay = vipListBean.getAliPay();
        if (aliPay != null) {
            mRl_alipay_layout.setVisibility(View.VISIBLE);
            isLxOpoen = aliPay.getAutoRenew() == 1;
            if (isLxOpoen) {
                mRl_open_sub_layout.setEnabled(true);
                mIv_select.setImageResource(R.mipmap.icon_pay_select);
            } else {
                mRl_open_sub_layout.setEnabled(false);
                mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
            }
        } else {
            mRl_alipay_layout.setVisibility(View.GONE);
        }

    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    // 防止重复提交充值请求
    private boolean isRecharge = true;

    /**
     * 【充值】开通会员充值
     */
    public void vipRecharge(final int channel, int goodsId, final int autoRenew) {
        // Asks the server for an order for the chosen channel, goods id and auto-renew flag, then
        // launches the payment client that matches the channel; channels other than 1, 2, 11 and
        // 12 get no payment action.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .vipRecharge(channel, goodsId, autoRenew)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<VipRechargeBean>>() {
                    @Override
                    public void onSuccess(BaseResult<VipRechargeBean> data) {
                        // Cleared first so the pay button works again whichever path follows.
                        isRecharge = true;
                        if (data != null) {
                            VipRechargeBean rechargeBean = data.getData();
                            if (channel == 2) {
                                final IWXAPI wxApi = WXAPIFactory.createWXAPI(WhoSeeMeActivityDialog.this, ConsKey.WXAPPID);
                                boolean wxAppInstalled = wxApi.isWXAppInstalled();
                                VipRechargeBean.WechatInfoDTO wechatInfo = rechargeBean.getWechatInfo();
                                // WeChat pay is sent only when the WeChat app is installed; the
                                // request fields come from the server's signed order, with
                                // "Sign=WXPay" as the fixed package value.
                                if (wxAppInstalled) {
                                    PayReq request = new PayReq();
                                    request.appId = ConsKey.WXAPPID;
                                    request.partnerId = wechatInfo.getPartnerid();
                                    request.prepayId = wechatInfo.getPrepayid();
                                    request.nonceStr = wechatInfo.getNoncestr();
                                    request.timeStamp = wechatInfo.getTimestamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = wechatInfo.getSign();
                                    wxApi.sendReq(request);
                                } else {
                                    ToastUtil.showCenter("未安装微信，不能支付");
                                }
                            } else if (channel == 1) {
                                String aliPayInfo = rechargeBean.getAliPayInfo();
                                // For channel 1 with auto-renew on, the returned Alipay info is
                                // opened in the in-app web view instead of going through the
                                // Alipay SDK.
                                if (autoRenew == 1) {
                                    RecycleWebViewActivity.toWebView(aliPayInfo);
                                } else {
                                    aliPay(aliPayInfo);
                                }
                            } else if (channel == 11 || channel == 12) {
                                String sandPayInfo = rechargeBean.getSandPayInfo();
                                sandePay(sandPayInfo);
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

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created as a field, so it handles messages on the activity's main thread. aliPay posts
     * SDK_PAY_FLAG with the raw result string, or what 2 if starting the worker thread throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    Log.e("支付返回码：", resultStatus);
                    // The toast is chosen from resultStatus alone: 9000 or 4001 show success, 8000
                    // or 6004 show pending, and any other value shows failure.
                    if (TextUtils.equals(resultStatus, "9000")
                            || TextUtils.equals(resultStatus, "4001")) {
                        ToastUtil.showCenter("支付成功");
                    } else {
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.showCenter("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showCenter("支付失败");
                        }
                    }
                    break;
                }
                case 2:
                    ToastUtil.showCenter("支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    public void aliPay(String payInfo) {
        Message msg = new Message();

        try {
            // The SDK call runs on a new thread, and its result string travels back through
            // mHandler so the toast is shown on the main thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(WhoSeeMeActivityDialog.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            // Only a failure to create or start the thread lands here; exceptions thrown inside
            // run() are not caught by this block.
            e.printStackTrace();
            msg.what = 2;
            msg.obj = "支付失败";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 通过微信小程序发起支付
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        // Launches a WeChat mini program for a cashier order using the app id the order carries.
        // The path is getPathUrl() with "token_id=" and the token appended as is, so a path of
        // "pages/pay?" and a token of "abc" give "pages/pay?token_id=abc".
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxAppId);

        msgApi.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        // getMiniProgramType must be a numeric string; otherwise parseInt throws
        // NumberFormatException.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        msgApi.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            // Handles a deep-link return to this activity: only a payCode query value of "2" shows
            // the success toast, and a missing URI or any other value is ignored.
            String payCode = uri.getQueryParameter("payCode");
            if ("2".equals(payCode)) {
                ToastUtil.showCenter("支付成功");
            }
        }
    }

    /**
     * Receives EventPay on the main thread; any type other than EventPay.PaySuccess is reported as
     * a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGift(EventPay messageEvent) {
        if (messageEvent.getType() == EventPay.PaySuccess) {
            ToastUtil.showCenter("支付成功");
        } else {
            ToastUtil.showCenter("支付失败");
        }
    }

    /**
     * 杉德收银台支付
     */
    public void sandePay(String sandPayInfo) {
        // Opens the PayUtil cashier with the server's string. A successful order whose product
        // code is "02010005" continues in a WeChat mini program through startWxpay; other product
        // codes and errors give no feedback here.
        PayUtil.CashierPaySingle(WhoSeeMeActivityDialog.this, sandPayInfo, new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                if ("02010005".equals(orderInfo.getProductCode())) {
                    startWxpay(WhoSeeMeActivityDialog.this, orderInfo);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Callback carrying a goods id, payment type and subscription flag; this class stores it
     * through setOnItemOnclick.
     */
    public interface OnItemOnclick {
        void onSure(int id, int payType, int sub);
    }

    /**
     * Holds the icon, title and content views of one banner page, looked up once per inflated
     * item.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIv_img;
        private final TextView mTv_title;
        private final TextView mTv_content;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_img = itemView.findViewById(R.id.iv_img);
            mTv_title = itemView.findViewById(R.id.tv_title);
            mTv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
