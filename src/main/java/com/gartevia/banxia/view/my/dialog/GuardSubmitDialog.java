/*
 * Centred dialog that invites the user to become another user's guard by gifting a stated amount
 * of gold, with confirm and leave buttons. onCreate inflates guard_dialog and wires the close row
 * and both buttons. After show(), the caller must use setData, replaceData or replaceJxData to
 * load avatars through GlideUtil and build the highlighted message. Confirm dismisses the dialog
 * and passes strReason to the OnItemOnclick listener; leave and close only dismiss.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.view.widget.GlideUtil;

public class GuardSubmitDialog extends Dialog implements View.OnClickListener {

    private TextView tv_leave, tv_go_guard;
    private OnItemOnclick mOnItemOnclick;
    private Context mContext;
    private ImageView iv_close, mIv_guard_bg;
    private RoundedImageView mRv_avatar, mRv_avatar_bei;
    private TextView mTv_content;
    private String strReason;
    private RelativeLayout mRl_close;


    public interface OnItemOnclick {
        void onSure(String reason);
    }

    public GuardSubmitDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public GuardSubmitDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected GuardSubmitDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_dialog);
        initView();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        getWindow().setAttributes(params);
    }

    private void initView() {

        mRl_close = findViewById(R.id.rl_close);
        iv_close = findViewById(R.id.iv_close);
        mIv_guard_bg = findViewById(R.id.iv_guard_bg);
        mRv_avatar = findViewById(R.id.rv_avatar);
        mTv_content = findViewById(R.id.tv_content);
        tv_go_guard = findViewById(R.id.tv_go_guard);
        tv_leave = findViewById(R.id.tv_leave);
        mRv_avatar_bei = findViewById(R.id.rv_avatar_bei);


        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // dismiss runs before the callback, so the listener sees the dialog already closed.
        tv_go_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(strReason);
                }
            }
        });

        tv_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The message is "赠送满" + Snum + Sta. The colour span starts at 3, the length of "赠送满", and
     * ends at Snum.length()+3, so only the gold amount is coloured. For example, goldnum 520 gives
     * Snum "520金币" (5 characters), which colours indices 3 to 8.
     */
    public void setData(String b_avatar,int goldnum,String ta){
        GlideUtil.getInstance().loadImage(b_avatar, mRv_avatar_bei);
        String Snum = goldnum + "金币";
        String Sta = "的礼物就可以成为"+ta+"的守护天使";
        String Sall = "赠送满"+Snum+Sta;
        SpannableString ss = new SpannableString(Sall);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_txt)), 3, Snum.length()+3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_content.setText(ss);
        // The confirm label becomes 守护 followed by ta.
        tv_go_guard.setText("守护"+ta);
    }

    /**
     * Same message and span as setData, but it also loads the user's own avatar into rv_avatar,
     * switches the background to ic_img_shouhu, takes the confirm label from sure, and sets the
     * leave button to 我选择放弃.
     */
    public void replaceData(String avatar, String b_avatar,int goldnum,String sure,String ta){
        GlideUtil.getInstance().loadImage(avatar, mRv_avatar);
        GlideUtil.getInstance().loadImage(b_avatar, mRv_avatar_bei);
        mIv_guard_bg.setImageResource(R.mipmap.ic_img_shouhu);
        String Snum = goldnum + "金币";
        String Sta = "的礼物就可以成为"+ta+"的守护天使";
        String Sall = "赠送满"+Snum+Sta;
        SpannableString ss = new SpannableString(Sall);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_txt)), 3, Snum.length()+3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_content.setText(ss);
        tv_go_guard.setText(sure);
        tv_leave.setText("我选择放弃");
    }

    /**
     * This message says the user has already become the guard. The prefix "赠送" has two characters,
     * so the span runs from 2 to Snum.length()+2; for example, 100 gives "100金币", which colours
     * indices 2 to 7. The \n in Sta puts the second clause on its own line.
     */
    public void replaceJxData(String avatar, String b_avatar,int goldnum,String sure,String ta){
        GlideUtil.getInstance().loadImage(avatar, mRv_avatar);
        GlideUtil.getInstance().loadImage(b_avatar, mRv_avatar_bei);
        mIv_guard_bg.setImageResource(R.mipmap.ic_img_shouhu);
        String Snum = goldnum + "金币";
        String Sta = "的礼物\n你已成为"+ta+"的守护天使";
        String Sall = "赠送"+Snum+Sta;
        SpannableString ss = new SpannableString(Sall);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_txt)), 2, Snum.length()+2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_content.setText(ss);
        tv_go_guard.setText(sure);
        tv_leave.setText("我选择放弃");
    }


    /**
     * 点击事件接口
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }
}
