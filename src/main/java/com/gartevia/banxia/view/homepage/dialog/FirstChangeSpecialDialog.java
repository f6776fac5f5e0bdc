/*
 * Shows a centred promotional dialog from the first_change_special_dialog layout with the
 * share_animation window animation. The close icon only dismisses it. Tapping the main card
 * dismisses it and then starts GoldRechangeActivity with the dialog's context. An OnItemClick
 * callback can be stored through setOnItemClick. Views are bound in onCreate, so click handling
 * exists only once the dialog has been created.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;

public class FirstChangeSpecialDialog extends Dialog {
    private Context mContext;

    private RelativeLayout mRl_first_special;
    private OnItemClick mOnItemClick;
    private ImageView mIv_close;

    public FirstChangeSpecialDialog(Context context) {
        super(context);
        mContext = context;
    }

    public FirstChangeSpecialDialog(Context context, int themeResId) {
        // Both this constructor and the three-argument one always apply R.style.SelectiveDialog as
        // the theme.
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected FirstChangeSpecialDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_change_special_dialog);

        Window window = this.getWindow();

        // Gravity and animation are set on the window before initView binds the clickable views.
        window.setGravity(Gravity.CENTER);


        window.setWindowAnimations(R.style.share_animation);

        initView();
    }

    private void initView() {
        mRl_first_special = findViewById(R.id.rl_first_special);
        mIv_close = findViewById(R.id.iv_close);

        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRl_first_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity starts, so it is no longer showing
                // when the user comes back.
                dismiss();
                getContext().startActivity(new Intent(getContext(), GoldRechangeActivity.class));
            }
        });
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }


    public interface OnItemClick {
        /**
         * A callback type taking a target uid, a challenge id and an isPK flag. Implementations
         * are stored through setOnItemClick.
         */
        void itemClick(String toUid, String challengeId, int isPK);
    }


}
