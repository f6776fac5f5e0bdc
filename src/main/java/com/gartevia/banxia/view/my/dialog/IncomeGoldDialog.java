/*
 * Centered, full-width dialog that asks the user to confirm exchanging points for gold coins.
 * onCreate inflates the layout and calls initView, which looks up the four text views and wires
 * the close and confirm buttons. Only after that can setData fill the two labels from a
 * WithDrawalBean, so callers must show the dialog before calling setData. The confirm button hands
 * control back through the OnItemOnclick callback registered with setOnItemOnclick.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.WithDrawalBean;

/**
 * 兑换金币dialog
 */
public class IncomeGoldDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private TextView tv_close, tv_ex_gold, tv_hf_integral, tv_sure_btn;
        private OnItemOnclick mOnItemOnclick;
        public IncomeGoldDialog(@NonNull Context context) {
                super(context);
                this.mContext = context;
        }

        public IncomeGoldDialog(@NonNull Context context, int themeResId) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        protected IncomeGoldDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The content view must be set before initView, because findViewById searches this
                // layout and would return null views otherwise.
                setContentView(R.layout.income_gold_dialog);
                initView();
                Window window = getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wl = window.getAttributes();
                //设置宽高
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //进入退出的动画
                window.setWindowAnimations(R.style.share_animation);
                // Changes to wl only take effect once written back here. MATCH_PARENT width with
                // WRAP_CONTENT height makes the dialog span the screen and size itself to its
                // content.
                window.setAttributes(wl);
        }

        private void initView() {
                tv_close = findViewById(R.id.tv_close);
                tv_ex_gold = findViewById(R.id.tv_ex_gold);
                tv_hf_integral = findViewById(R.id.tv_hf_integral);
                tv_sure_btn = findViewById(R.id.tv_sure_btn);
                tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                dismiss();
                        }
                });
                tv_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Dismisses before notifying, so the callback runs after the close
                                // has been requested. With no callback registered, the button only
                                // closes the dialog.
                                dismiss();
                                if (mOnItemOnclick != null) {
                                        mOnItemOnclick.sureWith();
                                }
                        }
                });
        }

        /**
         * Builds both labels by string concatenation; for example, value 100 and integral 1000
         * give "兑换100金币" and "花费1000积分". The text views are null until onCreate has run.
         */
        public void setData(WithDrawalBean withDrawalBean, int type) {
                tv_ex_gold.setText("兑换" + withDrawalBean.getValue() + "金币");
                tv_hf_integral.setText("花费" + withDrawalBean.getIntegral() + "积分");
        }

        public void setOnItemOnclick(IncomeGoldDialog.OnItemOnclick onItemOnclick) {
                mOnItemOnclick = onItemOnclick;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Single-method callback fired only by the confirm button, after dismiss has been called.
         */
        public interface OnItemOnclick {
                void sureWith();
        }

}
