/*
 * Centered notice dialog that lists invitation rules and holds the user on it until they confirm.
 * initView builds a vertical RecyclerView backed by InviteRuleAdapter. setData then fills the list
 * and either runs a four-second countdown or enables the confirm button at once. The confirm
 * button gets its dismiss listener only through sureClick and back presses are ignored, so the
 * close icon and the unlocked confirm button are the only ways out. setData must follow show(),
 * because the views and adapter are created in onCreate.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.adapter.InviteRuleAdapter;

import java.util.List;

public class InvitePrecautionsDialog extends Dialog {
        private TextView mTv_sure;
        private ImageView iv_close;
        private RecyclerView mRv_rule_list;
        private InviteRuleAdapter mInviteRuleAdapter;
        private Context mContext;

        public InvitePrecautionsDialog(@NonNull Context context) {
                super(context);
                this.mContext = context;
        }

        public InvitePrecautionsDialog(@NonNull Context context, int themeResId) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        protected InvitePrecautionsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.invite_precautions_dialog);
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
                iv_close = findViewById(R.id.iv_close);
                mTv_sure = findViewById(R.id.tv_sure);
                mRv_rule_list = findViewById(R.id.rv_rule_list);
                // A LinearLayoutManager lays rows out vertically by default, one rule per row.
                mRv_rule_list.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter starts empty; rows only appear once setData passes the list.
                mInviteRuleAdapter = new InviteRuleAdapter(R.layout.item_invite_rule);
                mRv_rule_list.setAdapter(mInviteRuleAdapter);
                iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                mTimer.cancel();
                                dismiss();
                        }
                });
        }

        // 倒计时结束后才允许点击确认
        private CountDownTimer mTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long l) {
                        // Converts the remaining milliseconds to whole seconds by integer
                        // division; for example, 2600 becomes 2 and the button shows "2s确认".
                        l = l / 1000;
                        // Below one second the quotient is 0, so the previous label stays instead
                        // of showing "0s确认".
                        if (l > 0) {
                                mTv_sure.setTextColor(Color.parseColor("#ffffff"));
                                mTv_sure.setText(l + "s确认");
                        }
                }

                @Override
                public void onFinish() {
                        // Switches the button to its final look and only now attaches the click
                        // listener, so taps during the countdown have no listener to reach.
                        mTv_sure.setText("确认");
                        mTv_sure.setTextColor(Color.parseColor("#BD2B00"));
                        mTv_sure.setBackground(getContext().getResources().getDrawable(R.drawable.shape_invite_button_disable));
                        sureClick();
                }
        };

        public void setData(List<String> dateList, int type) {
                // Type 1 starts the four-second countdown with one-second ticks. Any other type
                // skips straight to the same state onFinish sets.
                if (type == 1) {
                        mTimer.start();
                } else {
                        mTv_sure.setText("确认");
                        mTv_sure.setTextColor(Color.parseColor("#BD2B00"));
                        mTv_sure.setBackground(getContext().getResources().getDrawable(R.drawable.shape_invite_button_disable));
                        sureClick();
                }
                // The rule strings reach the adapter after the button state is set, whichever
                // branch ran.
                mInviteRuleAdapter.setList(dateList);
        }

        /**
         * Replaces any earlier listener on the confirm button with one that only dismisses. It is
         * called from onFinish and from the non-countdown branch of setData.
         */
        public void sureClick() {
                mTv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                dismiss();
                        }
                });
        }

        @Override
        public void onBackPressed() {
        }

}
