/*
 * Shows a centred dialog with a message built from a name and a coin count, shown with two avatars
 * and a background chosen by whether the first avatar exists. onCreate inflates the layout and
 * initView binds the views and wires the buttons, so setData must run after the dialog is shown.
 * The close area just dismisses, while the go-guard button dismisses and then calls
 * OnItemOnclick.onSure.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.view.widget.GlideUtil;

public class SeeGuardDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout mRl_close;
    private ImageView iv_close;
    private ImageView mIv_guard_bg;
    private RoundedImageView mRv_avatar;
    private TextView mTv_content;
    private TextView tv_go_guard;
    private String strReason;
    private OnItemOnclick mOnItemOnclick;
    private RoundedImageView mRv_avatar_bei;

    public SeeGuardDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The themeResId argument is ignored; the dialog always uses R.style.SelectiveDialog.
     */
    public SeeGuardDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    /**
     * cancelable and cancelListener are ignored; only the fixed theme is applied.
     */
    protected SeeGuardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_guard_dialog);
        initView();
        // Window settings follow setContentView so the dialog is full width, centred, and only as
        // tall as its content.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mRl_close = findViewById(R.id.rl_close);
        iv_close = findViewById(R.id.iv_close);
        mIv_guard_bg = findViewById(R.id.iv_guard_bg);
        mRv_avatar = findViewById(R.id.rv_avatar);
        mTv_content = findViewById(R.id.tv_content);
        tv_go_guard = findViewById(R.id.tv_go_guard);
        mRv_avatar_bei = findViewById(R.id.rv_avatar_bei);
        // Tapping the close area only dismisses; no callback is sent.
        mRl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_go_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(strReason);
                }
            }
        });
    }

    /**
     * Builds the message from ta and goldnum and colours only the coin segment, whose span starts
     * at nick.length() and runs for gold.length() characters. For example, ta "3" and goldnum 520
     * give a 5-character nick and a 5-character gold, so characters 5 to 10 (end exclusive) are
     * coloured.
     */
    public void setData(int goldnum, String ta, String avatar, String avatar_b) {
        String nick = ta + "人赠送满";
        String gold = goldnum + "金币";
        String cont = nick + gold + "的礼物就可以成为你的守护天使";
        SpannableString spannableString = new SpannableString(cont);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_txt)),
                nick.length(), nick.length() + gold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_content.setText(spannableString);
        tv_go_guard.setText("查看我的守护");
        // With no avatar, the first avatar view is left as it was and the other background is
        // shown instead.
        if (!TextUtils.isEmpty(avatar)) {
            GlideUtil.getInstance().loadImage(avatar, mRv_avatar);
            mIv_guard_bg.setImageResource(R.mipmap.ic_img_shouhu);
        } else {
            mIv_guard_bg.setImageResource(R.mipmap.ic_img_no_sh);
        }
        // avatar_b is loaded whether or not the first avatar exists.
        GlideUtil.getInstance().loadImage(avatar_b, mRv_avatar_bei);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The listener may be null, in which case the go-guard button only dismisses.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onSure(String strReason);
    }
}
