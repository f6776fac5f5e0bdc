/*
 * Centered, full-width dialog that confirms a points withdrawal: the points spent, the payout
 * after a service fee, the fee itself and the payout channel. Views exist only after onCreate runs
 * initView, so setData must follow show(). setData derives the two money amounts from the bean's
 * value and a percentage rate. The confirm button dismisses the dialog and then calls the
 * registered OnItemOnclick.sureWith.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.WithDrawalBean;

/**
 * 积分提现dialog
 */
public class IncomeWithDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private TextView tv_close, tv_integral_num, tv_price, tv_service_price, tv_sure_btn,mTv_way;
        private OnItemOnclick mOnItemOnclick;

        public IncomeWithDialog(@NonNull Context context) {
                super(context);
                this.mContext = context;
        }

        public IncomeWithDialog(@NonNull Context context, int themeResId) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        protected IncomeWithDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Must come before initView so the lookups find this layout's views.
                setContentView(R.layout.income_with_dialog);
                initView();
                Window window = getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wl = window.getAttributes();
                //设置宽高
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //进入退出的动画
                window.setWindowAnimations(R.style.share_animation);
                window.setAttributes(wl);
        }

        private void initView() {
                tv_close = findViewById(R.id.tv_close);
                tv_integral_num = findViewById(R.id.tv_integral_num);
                tv_price = findViewById(R.id.tv_price);
                tv_service_price = findViewById(R.id.tv_service_price);
                tv_sure_btn = findViewById(R.id.tv_sure_btn);
                // mTv_way is the only view setData writes conditionally; it keeps its layout text
                // when type is neither 1 nor 2.
                mTv_way = findViewById(R.id.tv_way);
                tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                dismiss();
                        }
                });
                tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The close is requested before the callback. Without a registered
                                // callback, confirm just closes the dialog.
                                dismiss();
                                if (mOnItemOnclick != null) {
                                        mOnItemOnclick.sureWith();
                                }
                        }
                });
        }

        /**
         * withRate is a percentage taken off the bean's value. The payout keeps (100 - withRate)
         * percent and the fee is withRate percent, so the two add up to the value apart from
         * floating-point rounding.
         */
        public void setData(WithDrawalBean withDrawalBean, int withRate, int type) {
                // Example: value 50 and withRate 10 give 50 * 90 / 100.00 = 45.0, shown as
                // "¥45.00".
                double withPrice = withDrawalBean.getValue() * (100 - withRate) / 100.00;
                // Same example: 50 * (10 / 100.00) = 5.0, so the fee label reads "10%(¥5.00)".
                // Dividing by 100.00 rather than 100 keeps the rate from truncating to 0 in
                // integer division.
                double servicePrice = withDrawalBean.getValue() * (withRate / 100.00);
                tv_price.setText("¥" + String.format(Locale.US, "%.2f", withPrice));
                tv_integral_num.setText(withDrawalBean.getIntegral() + "积分");
                tv_service_price.setText(withRate + "%(¥" + String.format(Locale.US, "%.2f", servicePrice) + ")");
                // type selects the payout channel label: 1 for 微信, 2 for 支付宝.
                if (type == 1) {
                        mTv_way.setText("微信");
                } else if (type == 2) {
                        mTv_way.setText("支付宝");
                }
        }

        public void setOnItemOnclick(IncomeWithDialog.OnItemOnclick onItemOnclick) {
                mOnItemOnclick = onItemOnclick;
        }

        @Override
        public void onClick(View v) {
        }

        public interface OnItemOnclick {
                void sureWith();
        }

}
