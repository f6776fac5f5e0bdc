/*
 * A centred dialog that inflates its own layout, animates in and out with share_animation, and
 * offers two actions. The message button reports to a listener the caller registers with
 * setOnItemClick. The close icon only dismisses the dialog. Views are looked up in onCreate, so
 * listeners are wired when the dialog is first shown, while the callback field is read at click
 * time and may be set before or after show.
 */
package com.gartevia.banxia.view.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class DynamicDetailDialog extends Dialog {

    private Context mContext;

    private OnItemClick mOnItemClick;

    /**
     * Unlike the other two constructors, this one passes no style, so the platform's default
     * dialog theme applies instead of SelectiveDialog.
     */
    public DynamicDetailDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DynamicDetailDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    protected DynamicDetailDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_detail);

        // Gravity and animations are set after setContentView, once the dialog's window holds the
        // inflated layout.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);

        initView();
    }

    private void initView() {
        TextView tv_go_msg = findViewById(R.id.tv_go_msg);
        ImageView iv_close = findViewById(R.id.iv_close);

        tv_go_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener registered does nothing, and this button never
                // dismisses the dialog, so the caller must close it if needed.
                if (mOnItemClick != null) {
                    mOnItemClick.itemClick();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick {

        void itemClick();

    }

}
