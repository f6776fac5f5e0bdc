/*
 * Bottom-anchored dialog that confirms a gold purchase and hands payment to one of two callbacks,
 * onAliPay or onWxPay, gated on an agreement checkbox. onCreate inflates the layout and wires the
 * close button, the agreement toggle and the agreement link; setData then fills the price line and
 * binds both payment rows to the chosen item, so it must run after show(). The isAgree flag is
 * shared between the toggle and the payment handlers: while it is false, a tap on a payment row
 * shows a toast asking the user to read the recharge agreement instead of calling the listener.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.model.mine.MallGoldListBean;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;

public class GoldRechangeDialog extends Dialog {

    private ImageView mIv_close;
    private RelativeLayout mRl_ali_pay_layout,mRl_wx_pay_layout,mRl_selector;
    private OnItemOnclick mOnItemOnclick;
    private Context mContext;
    private TextView mTv_rechange_price,mTv_cz_xy;
    private ImageView mIv_select;
    /**
     * Agreement state; it starts true, so payment is allowed until the user unticks the box.
     */
    private boolean isAgree=true;

    public interface OnItemOnclick {
        void onAliPay(String goldid,String price);
        void onWxPay(String goldid,String price);
    }

    public GoldRechangeDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public GoldRechangeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected GoldRechangeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_rechange_dialog);
        initView();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        getWindow().setAttributes(params);
    }

    private void initView() {

        mIv_close = findViewById(R.id.iv_close);
        mIv_select = findViewById(R.id.iv_select);
        mRl_selector = findViewById(R.id.rl_selector);
        mTv_cz_xy = findViewById(R.id.tv_cz_xy);
        mTv_rechange_price = findViewById(R.id.tv_rechange_price);
        mRl_ali_pay_layout = findViewById(R.id.rl_ali_pay_layout);
        mRl_wx_pay_layout = findViewById(R.id.rl_wx_pay_layout);
        mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置下划线
        SpannableStringBuilder spanString =new SpannableStringBuilder("《充值协议》");
        // The span covers indices 0 to 6, the full six characters of 《充值协议》 including both
        // brackets, so the whole link text is underlined.
        spanString.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTv_cz_xy.setText(spanString);

        // This icon stands for the agreed state that isAgree starts in, and it replaces the image
        // set when the views were looked up.
        mIv_select.setImageResource(R.mipmap.icon_pay_agree);
        mRl_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the value before the flip: a tap while agreed shows
                // ic_login_select_agreement and leaves isAgree false; the next tap restores
                // icon_pay_agree and true.
                if (isAgree) {
                    mIv_select.setImageResource(R.mipmap.ic_login_select_agreement);
                } else {
                    mIv_select.setImageResource(R.mipmap.icon_pay_agree);
                }
                isAgree = !isAgree;
            }
        });

        // Tapping the agreement text opens the page at HttpConfig.HTTP_GOLD_RECHARGE through
        // RecycleWebViewActivity.
        mTv_cz_xy.setOnClickListener(view -> RecycleWebViewActivity.toWebView(HttpConfig.HTTP_GOLD_RECHARGE));


    }

    /**
     * Builds the label as price + "元=" + name; for example, price 6 and name 60金币 give 6元=60金币.
     * Each call replaces both row listeners, so the most recent item is the one passed to the
     * callbacks. Payment taps do not dismiss the dialog.
     */
    public void setData(final MallGoldListBean.ListDTO listDTO){
        mTv_rechange_price.setText(listDTO.getPrice()+"元="+listDTO.getName());
        mRl_ali_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAgree is read at tap time, not when setData runs, so a toggle after setData
                // still takes effect.
                if (isAgree) {
                    if (mOnItemOnclick != null) {
                        mOnItemOnclick.onAliPay(listDTO.getId(),listDTO.getPrice());
                    }
                }else {
                    ToastUtil.showCenter("请阅读充值协议");
                }
            }
        });

        mRl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    if (mOnItemOnclick != null) {
                        mOnItemOnclick.onWxPay(listDTO.getId(),listDTO.getPrice());
                    }
                }else {
                    ToastUtil.showCenter("请阅读充值协议");
                }
            }
        });
    }





    /**
     * 点击事件接口
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }
}
