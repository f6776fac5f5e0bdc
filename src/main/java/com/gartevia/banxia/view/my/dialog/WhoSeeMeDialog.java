/*
 * Shows a bottom-anchored membership purchase sheet: a banner, a three-column plan grid,
 * Alipay/WeChat payment rows, a continuous-subscription toggle, an agreement link and a pay
 * button. The caller shows the dialog, which builds the view fields in onCreate, then calls
 * setData with a VipListBean. setData wires every listener, and each listener writes the shared
 * fields for plan id, price, channel, auto-renew flag and subscription switch. The pay button
 * hands those current values to the OnItemOnclick callback. setListAdapter is called after each
 * change so the grid reflects the selected index and the subscription switch.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.model.mine.vip.PayModeDTO;
import com.gartevia.banxia.model.mine.vip.VipListBean;
import com.gartevia.banxia.util.text.ColorRulerTextView;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.adapter.vip.VipInfoListAdapter;
import com.youth.banner.Banner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhoSeeMeDialog extends Dialog implements View.OnClickListener {
    private Banner mBanner;
    private LinearLayout mLl_content_layout;
    private RecyclerView mVip_list;
    private VipInfoListAdapter mVipInfoListAdapter;
    private RelativeLayout mRl_open_sub_layout;
    private ImageView mIv_select;
    private Context mContext;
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
    /**
     * Channel value copied from the chosen PayModeDTO. It stays -1 if there is no Alipay data and
     * WeChat is never tapped, and it is passed to onSure unchanged.
     */
    private int mChannel = -1;//支付通道
    /**
     * Starts as the chosen PayModeDTO's autoRenew value. The subscription toggle then overwrites
     * it with 0 (off) or 1 (on).
     */
    private int mAutoRenew ;//是否续费
    /**
     * Re-derived as autoRenew == 1 whenever a payment method's data is applied. setListAdapter
     * pushes it into every plan item.
     */
    private boolean isLxOpoen = true;//连续订阅是否开启
    /**
     * Id of the selected plan, taken from the item at mPosition. It is sent to onSure.
     */
    private int GoodIds;//商品id
    private String mPrice;
    /**
     * Index of the selected plan in vipListBean.getList(). The default of 1 preselects the second
     * entry, so setData needs a list with at least two items.
     */
    private int mPosition = 1;

    public WhoSeeMeDialog(Context context) {
        super(context);
        mContext=context;
    }

    public WhoSeeMeDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }
    protected WhoSeeMeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout. setData uses those fields, so call setData only
        // after onCreate has run, that is, after show().
        setContentView(R.layout.who_see_me_dialog);
        initView();
        Window window = this.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口动画
        window.setWindowAnimations(R.style.share_animation);
        // The width, height and gravity changes made on wl take effect only once they are written
        // back here.
        window.setAttributes(wl);
    }

    private void initView() {
        mBanner = findViewById(R.id.banner);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mVip_list = findViewById(R.id.vip_list);
        mVip_list.setLayoutManager(new GridLayoutManager(getContext(),3));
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

    }


    /**
     * Returns the banner found in initView so the caller can fill it. It is null until onCreate
     * runs.
     */
    public Banner getBanner(){
        return mBanner;
    }
    public void setData(VipListBean vipListBean) {
        // Alipay is applied first, so it is the default channel. This call sets mChannel,
        // mAutoRenew and isLxOpoen and marks the Alipay check icon.
        setAliPayData(vipListBean);
        mRl_alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the check icons to Alipay. It re-derives the subscription state and
                // refreshes the grid so the items see the new isLxOpoen, then copies Alipay's
                // channel and autoRenew.
                mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
                mIv_alipay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
                setAliPayData(vipListBean);
                setListAdapter(vipListBean);
                mChannel = vipListBean.getAliPay().getChannel();
                mAutoRenew = vipListBean.getAliPay().getAutoRenew();
            }
        });
        mRl_wxpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
                mIv_alipay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
                // setWechatPayData does not set mChannel or mAutoRenew, so the next lines copy
                // them from the WeChat entry.
                setWechatPayData(vipListBean);
                setListAdapter(vipListBean);
                mChannel = vipListBean.getWechatPay().getChannel();
                mAutoRenew = vipListBean.getWechatPay().getAutoRenew();
            }
        });



        // Marks the item at mPosition as selected before any tap. The next lines take its id,
        // price and description as the starting values.
        setListAdapter(vipListBean);
        setXYData();
        GoodIds = vipListBean.getList().get(mPosition).getId();
        // The ￥ sign is stripped so onSure gets a bare number. For example, "￥30" becomes "30".
        mPrice = vipListBean.getList().get(mPosition).getPrice().replace("￥", "");
         VipListBean.DescDTO descDTO = vipListBean.getList().get(mPosition).getDesc();
        if (descDTO != null) {
            // The description text is filled only when the plan has one. Otherwise the view keeps
            // whatever it already showed.
            mTv_vip_sm.setData(descDTO.getContent(),descDTO.getRender());
        }
        // Tapping a plan moves the selection, refreshes the grid, shows that plan's description if
        // it has one, and updates GoodIds and mPrice.
        mVipInfoListAdapter.setOnItemContactClick((vipData,position) -> {
            mPosition = position;
            setListAdapter(vipListBean);
            VipListBean.DescDTO desc = vipData.getDesc();
            if (desc != null) {
                mTv_vip_sm.setData(desc.getContent(),desc.getRender());
            }
            GoodIds = vipData.getId();
            mPrice = vipData.getPrice().replace("￥", "");
        });
        mRl_open_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the subscription is on, turning it off needs confirmation in a message
                // dialog. While it is off, one tap turns it back on straight away.
                if (isLxOpoen) {
                    BaseMessageDialog baseMessageDialog = new BaseMessageDialog.Builder(getContext())
                            .setHighLightButton(-1)
                            .setHighLightButton(-2)
                            .setTitle("取消连续订阅")
                            .setTitleSize(18)
                            .setMessageColor("#8C93A0")
                            .setMessageSize(14)
                            .setMessage("取消连续订阅会按照原价开通\n您确定要多花钱吗？")
                            .setNegative("确定")
                            .setNegativeIsBold(false)
                            .setNegativeColor("#8C93A0")
                            .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The negative button ("确定") confirms opting out. It clears
                                    // the switch, sends mAutoRenew 0, swaps in the unselected icon
                                    // and refreshes the grid.
                                    dialog.dismiss();
                                    isLxOpoen=false;
                                    mAutoRenew = 0;
                                    mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
                                    setListAdapter(vipListBean);
                                }
                            })
                            .setPositive("取消")
                            .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The positive button ("取消") keeps the subscription on.
                                    // mAutoRenew is left as it was.
                                    isLxOpoen=true;
                                    setListAdapter(vipListBean);

                                }
                            }).build();
                    baseMessageDialog.setCanceledOnTouchOutside(true);
                    baseMessageDialog.show();
                }else {
                    isLxOpoen=true;
                    // Turning the subscription back on always sends 1, whatever autoRenew value
                    // the payment method reported.
                    mAutoRenew = 1;
                    mIv_select.setImageResource(R.mipmap.icon_pay_select);
                    setListAdapter(vipListBean);
                }
            }
        });
        mTv_go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemOnclick != null) {
                    // Sends the current plan id, channel, auto-renew flag and price. The sheet
                    // stays open; closing it is up to the caller.
                    mOnItemOnclick.onSure(GoodIds,mChannel,mAutoRenew,mPrice);
                }
            }
        });
    }

    private void setXYData() {
        // getString formats "《会员协议》" into the vip_content_01 template, and targetIndex is where
        // that title lands.
        String protocol = String.format(mContext.getString(R.string.vip_content_01, "《会员协议》"));
        int targetIndex = protocol.indexOf("《会员协议》");
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocol);
        UnderlineSpan use = new UnderlineSpan();
        ssb.setSpan(use, targetIndex, targetIndex + "《会员协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置文字颜色
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_8C93A0)), targetIndex, targetIndex + "《会员协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the plain text is passed on. The regex non-greedily matches each 《…》 title in it,
        // so "…《会员协议》…" yields one match covering the brackets.
        setClickText("《([\\s\\S]*?)》",ssb.toString(),mTv_vip_xy);
    }

    /**
     * Sets isLxOpoen on every item and marks only index mPosition as selected, then hands the
     * whole list back to the adapter. A null or empty list leaves the grid untouched.
     */
    public void setListAdapter(VipListBean vipListBean) {
        List<VipListBean.ListDTO> list = vipListBean.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setLxOpoen(isLxOpoen);
                if (i == mPosition) {
                    list.get(i).setSelect(true);
                }else  {
                    list.get(i).setSelect(false);
                }
            }
            mVipInfoListAdapter.setList(list);
        }
    }

    /**
     * Wraps every regexJin match in source_one in a grey ClickableSpan and sets the result on the
     * given TextView.
     */
    private void setClickText(String regexJin,String source_one,TextView mTvAgreePrivacy) {
        Pattern userPattern = Pattern.compile(regexJin);
        Matcher userMatcher = userPattern.matcher(source_one);
        SpannableString userSpannableString = new SpannableString(source_one);
        while (userMatcher.find()) {
            String group = userMatcher.group();
            int groupStart = userMatcher.start();
            int groupEnd = userMatcher.end();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Every bracketed title gets a span, but only 《会员协议》 opens a page: the member
                    // protocol URL in a web view.
                    if ("《会员协议》".equals(group)){
                        RecycleWebViewActivity.toWebView(HttpConfig.HTTP_PROTOCOL_MEMBER);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#8C93A0"));
                }
            };
            userSpannableString.setSpan(clickableSpan, groupStart, groupEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvAgreePrivacy.setText(userSpannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        mTvAgreePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * With a WeChat entry, the WeChat row is shown and the subscription state is derived from its
     * autoRenew. Without one, the row is removed.
     */
    private void setWechatPayData(VipListBean vipListBean) {
        PayModeDTO wechatPay = vipListBean.getWechatPay();
        if (wechatPay != null) {
            mRl_wxpay_layout.setVisibility(View.VISIBLE);
            isLxOpoen = wechatPay.getAutoRenew() == 1;
            if (isLxOpoen) {
                mRl_open_sub_layout.setVisibility(View.VISIBLE);
                mRl_open_sub_layout.setEnabled(true);
                mIv_select.setImageResource(R.mipmap.icon_pay_select);
            }else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // between methods.
                mRl_open_sub_layout.setVisibility(View.INVISIBLE);
            }
        }else {
            mRl_wxpay_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Same as setWechatPayData but for Alipay, and it also copies channel and autoRenew. It ends
     * by marking Alipay as checked even when aliPay is null.
     */
    private void setAliPayData(VipListBean vipListBean) {
        PayModeDTO aliPay = vipListBean.getAliPay();
        if (aliPay != null) {
            mChannel = aliPay.getChannel();
            mAutoRenew = aliPay.getAutoRenew();
            mRl_alipay_layout.setVisibility(View.VISIBLE);
            isLxOpoen = aliPay.getAutoRenew() == 1;
            if (isLxOpoen) {
                mRl_open_sub_layout.setVisibility(View.VISIBLE);
                mRl_open_sub_layout.setEnabled(true);
                mIv_select.setImageResource(R.mipmap.icon_pay_select);
            }else {
                mRl_open_sub_layout.setVisibility(View.INVISIBLE);
            }
        }else {
            mRl_alipay_layout.setVisibility(View.GONE);
        }
        mIv_alipay_is_agree.setImageResource(R.mipmap.ic_vip_selected_img);
        mIv_wxpay_is_agree.setImageResource(R.mipmap.ic_login_select_agreement);
    }

    /**
     * Left empty; every click is handled by the anonymous listeners set in setData.
     */
    @Override
    public void onClick(View v) {

    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    /**
     * Implemented by the caller to start payment with the values chosen in the sheet.
     */
    public interface OnItemOnclick {
        void onSure(int GoodIds,int mChannel,int mAutoRenew,String price);
    }
}
