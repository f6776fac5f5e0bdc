/*
 * Dialog form of the same share card that performs no sharing itself: it shows dialog_share at the
 * bottom of the screen and reports each action to an OnItemOnclick listener, passing the card view
 * so the host can render it to an image. The views are bound in onCreate, so setData works only
 * after the dialog has been shown. The close button and the card itself both dismiss the dialog.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.sp.SPClearUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnItemOnclick mOnItemOnclick;
    private TextView mTv_close;
    private TextView mTv_nike;
    private ImageView mIv_q_code;
    private LinearLayout mLl_share_wx;
    private LinearLayout mLl_share_wx_friend;
    private LinearLayout mLl_share_link;
    private LinearLayout mLl_share_save_upload;
    private TextView mTv_title;
    private String mType;
    /**
     * Bound to the same id as mIv_q_code, so both fields refer to the same image view.
     */
    private ImageView mIv_q_code1;
    private LinearLayout mLl_content_layout;

    public ShareDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The theme is always R.style.SelectiveDialog, whatever themeResId is passed in.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(wl);
    }

    private void initView(){
        mTv_title = findViewById(R.id.tv_title);
        mTv_nike = findViewById(R.id.tv_nike);
        mIv_q_code = findViewById(R.id.iv_q_code);
        mLl_share_wx = findViewById(R.id.ll_share_wx);
        mLl_share_wx_friend = findViewById(R.id.ll_share_wx_friend);
        mLl_share_link = findViewById(R.id.ll_share_link);
        mLl_share_save_upload = findViewById(R.id.ll_share_save_upload);
        mTv_close = findViewById(R.id.tv_close);
        mIv_q_code1 = findViewById(R.id.iv_q_code);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mTv_nike.setText("HI，我是"+SPClearUtils.getString(getContext(),"user_nike"));
        mLl_share_wx.setOnClickListener(this);
        mLl_share_wx_friend.setOnClickListener(this);
        mLl_share_link.setOnClickListener(this);
        mLl_share_save_upload.setOnClickListener(this);
        mTv_close.setOnClickListener(this);
        // The card gets its own listener, so a tap on it dismisses the dialog instead of being
        // routed through onClick.
        mLl_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Precondition: onCreate must have run, because mIv_q_code1 stays null until initView binds
     * it.
     */
    public void setData(Bitmap bitmap){
        mIv_q_code1.setImageBitmap(bitmap);
    }

    /**
     * With no listener registered, the share and save taps do nothing; only close dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == mLl_share_wx){
            if (mOnItemOnclick != null)
                mOnItemOnclick.onShare(mLl_content_layout,1);
        }else if (v == mLl_share_wx_friend){
            if (mOnItemOnclick != null)
                mOnItemOnclick.onShare(mLl_content_layout, 2);
        }else if (v == mLl_share_link){
            if (mOnItemOnclick != null)
                mOnItemOnclick.onShare(mLl_content_layout, 3);
        }else if (v == mLl_share_save_upload){
            if (mOnItemOnclick != null)
                mOnItemOnclick.saveShare(mLl_content_layout);
        }else if (v == mTv_close){
            dismiss();
        }
    }


    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    /**
     * Both callbacks receive ll_content_layout; the type codes are 1 for ll_share_wx, 2 for
     * ll_share_wx_friend and 3 for ll_share_link, while ll_share_save_upload goes to saveShare.
     */
    public interface OnItemOnclick{
        void onShare(View view, int type);
        void saveShare(View view);
    }
}
