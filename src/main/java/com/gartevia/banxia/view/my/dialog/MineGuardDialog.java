/*
 * Centered dialog showing a user's avatar and nickname, with two guard actions. initView wires the
 * close icon and the two action texts; each action dismisses the dialog and then calls the
 * matching OnItemOnclick method if one is registered. setData fills the nickname and loads the
 * avatar into a RoundedImageView through GlideUtil. It relies on initView having run in onCreate,
 * so it must be called after show().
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MineGuardDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private RoundedImageView mRv_avatar;
        private TextView tv_go_guard,tv_lift_guard,tv_nike;
        private ImageView iv_close;
        private OnItemOnclick mOnItemOnclick;

        public MineGuardDialog(@NonNull Context context) {
                super(context);
                this.mContext = context;
        }

        public MineGuardDialog(@NonNull Context context, int themeResId) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        protected MineGuardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, R.style.SelectiveDialog);
                this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Sets this layout before initView so findViewById resolves the avatar, nickname
                // and action views.
                setContentView(R.layout.mine_guard_dialog);
                initView();
                Window window = getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wl = window.getAttributes();
                //设置宽高
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                //进入退出的动画
                window.setWindowAnimations(R.style.share_animation);
                // Applies the full-width, wrap-height size and the share_animation enter and exit
                // animation set above.
                window.setAttributes(wl);
        }

        private void initView() {
                iv_close=findViewById(R.id.iv_close);
                mRv_avatar=findViewById(R.id.rv_avatar);
                tv_nike=findViewById(R.id.tv_nike);
                tv_go_guard=findViewById(R.id.tv_go_guard);
                tv_lift_guard=findViewById(R.id.tv_lift_guard);
                iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                dismiss();
                        }
                });
                tv_go_guard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The close is requested before the callback runs. Without a
                                // registered callback, the button only closes the dialog.
                                dismiss();
                                if (mOnItemOnclick!=null){
                                        mOnItemOnclick.onAddIntimate();
                                }
                        }
                });
                tv_lift_guard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Same order as the add action: dismiss, then onLiftGuard if a
                                // callback is set.
                                dismiss();
                                if (mOnItemOnclick!=null){
                                        mOnItemOnclick.onLiftGuard();
                                }
                        }
                });
        }

        /**
         * nike goes straight to the text view, and avatar is passed to GlideUtil as the image
         * source for mRv_avatar.
         */
        public void setData(String nike, String avatar) {
                tv_nike.setText(nike);
                GlideUtil.getInstance().loadImage(avatar, mRv_avatar);
        }

        public void setOnItemOnclick(MineGuardDialog.OnItemOnclick onItemOnclick){
                mOnItemOnclick = onItemOnclick;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Two actions: onAddIntimate comes from tv_go_guard and onLiftGuard from tv_lift_guard,
         * both fired after dismiss.
         */
        public interface OnItemOnclick{
                void onAddIntimate();
                void onLiftGuard();
        }

}
