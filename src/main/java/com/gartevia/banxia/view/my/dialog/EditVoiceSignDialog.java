/*
 * Shows a centred, full-width confirmation dialog with a title, a delete button, a reset row with
 * an optional tip, and a close button. onCreate inflates the layout and looks up every view, so
 * callers must show the dialog before using the text and visibility setters, which otherwise touch
 * views that are still null. Delete and reset taps first dismiss the dialog and then forward to
 * the OnItemOnclick listener if one is set; close only dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;

public class EditVoiceSignDialog extends Dialog {
    private TextView mTv_tip,mTv_title,tv_close_layout,tv_delete_layout,tv_reset_layout;
    private RelativeLayout mRl_reset_layout;
    private OnItemOnclick mOnItemOnclick;
    private Context mContext;


    /**
     * Callbacks for the two actions; both are invoked after the dialog has already been dismissed.
     */
    public interface OnItemOnclick {
        void onDelete();
        void onReset();
    }

    public EditVoiceSignDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public EditVoiceSignDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected EditVoiceSignDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_voice_sign);
        initView();

        // Window settings come after setContentView: the dialog spans the full screen width, its
        // height fits the content, and it sits centred.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        getWindow().setAttributes(params);
    }

    private void initView() {

        mTv_title = findViewById(R.id.tv_title);
        mRl_reset_layout = findViewById(R.id.rl_reset_layout);
        tv_close_layout = findViewById(R.id.tv_close_layout);
        tv_delete_layout = findViewById(R.id.tv_delete_layout);
        tv_reset_layout = findViewById(R.id.tv_reset_layout);
        mTv_tip = findViewById(R.id.tv_tip);
        // The tip stays hidden until setRetBtnData supplies text for it.
        mTv_tip.setVisibility(View.GONE);
        tv_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onDelete();
                }
            }
        });

        // The click is bound to the rl_reset_layout row; tv_reset_layout only receives text from
        // the setters below.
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

    public void setData(String content){
        mTv_title.setText(content);
    }

    public void setBtnData(String content){
        tv_delete_layout.setText(content);
    }

    /**
     * Sets the reset label and shows the tip line; setRetZeroBtnData is the counterpart that hides
     * it again, so the two can be called alternately on the same dialog.
     */
    public void setRetBtnData(String content,String tip){
        tv_reset_layout.setText(content);
        mTv_tip.setText(tip);
        mTv_tip.setVisibility(View.VISIBLE);
    }
    public void setRetZeroBtnData(String content){
        tv_reset_layout.setText(content);
        mTv_tip.setVisibility(View.GONE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row gives up its space in the layout.
     */
    public void isShowReset(boolean isShow){
        mRl_reset_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowDelete(boolean isShow){
        tv_delete_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Turns the delete button into a highlighted action with white text on the shape_button_enable
     * background; setBtnData changes only the text, so this styling stays once applied.
     */
    public void setDeleteStyle(String content){
        tv_delete_layout.setText(content);
        tv_delete_layout.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_delete_layout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_button_enable));
    }

    /**
     * 点击事件接口
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }
}
