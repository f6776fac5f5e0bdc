/*
 * Presents a centred action dialog with a title, a delete button, a reset row with an optional
 * tip, and a close button. The setters reach views that initView looks up during onCreate, so they
 * work only once the dialog has been created, as by show(). Called earlier, they hit null fields.
 * Delete and reset taps dismiss the dialog and then notify the one registered listener, while
 * close only dismisses.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class EditVideoSignDialog extends Dialog {

    private Context mContext;
    private TextView mTv_title;
    private TextView mTv_tip;
    private RelativeLayout mRl_reset_layout;
    private TextView tv_close_layout;
    private TextView tv_delete_layout;
    private TextView tv_reset_layout;

    public EditVideoSignDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public EditVideoSignDialog(Context context, int theme) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    protected EditVideoSignDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_video_sign);
        initView();
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 注释掉后，将改变dialog的长度和高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 注释掉后，将改变dialog的长度和高度
        dialogWindow.setWindowAnimations(R.style.share_animation); // 添加动画
        dialogWindow.setAttributes(layoutParams);
    }

    private void initView() {
        mTv_title = findViewById(R.id.tv_title);
        mRl_reset_layout = findViewById(R.id.rl_reset_layout);
        tv_close_layout = findViewById(R.id.tv_close_layout);
        tv_delete_layout = findViewById(R.id.tv_delete_layout);
        tv_reset_layout = findViewById(R.id.tv_reset_layout);
        mTv_tip = findViewById(R.id.tv_tip);
        // The tip starts hidden; only setRetBtnData makes it visible.
        mTv_tip.setVisibility(View.GONE);

        tv_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog is dismissed before the callback runs, and with no listener the tap simply
        // closes the dialog.
        tv_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onDelete();
                }
            }
        });

        // The reset handler is attached to the row view, not to tv_reset_layout.
        mRl_reset_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onReset();
                }
            }
        });
    }

    public void setData(String title) {
        mTv_title.setText(title);
    }

    /**
     * Changes only the label; setDeleteStyle also changes the color and background.
     */
    public void setBtnData(String content) {
        tv_delete_layout.setText(content);
    }

    /**
     * Pairs with setRetZeroBtnData: this one shows the tip next to the reset label and that one
     * hides it, so callers pick one per state.
     */
    public void setRetBtnData(String content, String tip) {
        tv_reset_layout.setText(content);
        mTv_tip.setText(tip);
        mTv_tip.setVisibility(View.VISIBLE);
    }

    public void setRetZeroBtnData(String content) {
        tv_reset_layout.setText(content);
        mTv_tip.setVisibility(View.GONE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    public void isShowReset(boolean isShow) {
        mRl_reset_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowDelete(boolean isShow) {
        tv_delete_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies white text on the shape_button_enable background; no method here restores the
     * earlier look.
     */
    public void setDeleteStyle(String content) {
        tv_delete_layout.setText(content);
        tv_delete_layout.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_delete_layout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_button_enable));

    }


    /**
     * Read at tap time, so it may be set before or after the dialog is shown; while null, delete
     * and reset taps only dismiss.
     */
    private OnItemOnclick mOnItemOnclick;

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onDelete();

        void onReset();

    }
}
