/*
 * Shows a full-width video sound tip that the user can leave only through its two buttons.
 * Touching outside and the back key are both ignored. Either button stores true under
 * "video_voice_tip" through SPClearUtils before dismissing. Only the confirm button then notifies
 * the registered OnItemOnclick. The tip text is supplied through setData once the views exist.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.sp.SPClearUtils;

public class VideoTipDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTv_sure;
    private TextView mTv_content;
    private RelativeLayout rl_close_layout;

    public VideoTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public VideoTipDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected VideoTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this means only the close area or the confirm
        // button can dismiss.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.video_tip_dialog);
        initView();
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
    }

    /**
     * Overriding without calling super means the back key never cancels or dismisses this dialog.
     */
    @Override
    public void onBackPressed() {

    }

    private void initView() {
        mTv_sure = findViewById(R.id.tv_sure);
        mTv_content = findViewById(R.id.tv_content);
        rl_close_layout = findViewById(R.id.rl_close_layout);
        // The close area records the flag and dismisses, but does not fire the listener.
        rl_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPClearUtils.saveBoolean(getContext(), "video_voice_tip", true);
                VideoTipDialog.this.dismiss();
            }
        });
        // The flag is saved before dismissing and before the callback runs, so the callback
        // already sees it stored.
        mTv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPClearUtils.saveBoolean(getContext(), "video_voice_tip", true);
                VideoTipDialog.this.dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure();
                }
            }
        });
    }


    /**
     * mTv_content is bound in onCreate, so this must be called after show(); before that the field
     * is null.
     */
    public void setData(String txt) {
        this.mTv_content.setText(txt);
    }

    public interface OnItemOnclick {
        void onSure();
    }

    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    @Override
    public void onClick(View v) {
    }
}
