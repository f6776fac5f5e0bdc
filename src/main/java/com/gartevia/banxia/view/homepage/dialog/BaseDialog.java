/*
 * A Dialog base with no title, the muna_base_dialog_bg background and the platform Theme_Dialog.
 * Both single-argument setContentView overloads fix the content width to the dp_279 dimension and
 * the height to MATCH_PARENT. show and dismiss swallow any exception the platform throws, so
 * callers never see a failure from either call.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gartevia.banxia.R;

/**
 * Description ：基礎對話框
 */

public class BaseDialog extends Dialog {

    private Context mContext;
    private static final String TAG = BaseDialog.class.getSimpleName();

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // Android requires requestWindowFeature to be called before any content view is set, which
        // is why it runs here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        getWindow().setBackgroundDrawableResource(R.drawable.muna_base_dialog_bg);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no parent, so the width of getDimension(dp_279), truncated
        // to int pixels, comes only from these LayoutParams.
        super.setContentView(View.inflate(mContext, layoutResID, null), new ViewGroup.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.dp_279), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, new ViewGroup.LayoutParams((int) mContext.getResources().getDimension(R.dimen.dp_279)
                , ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        try {
            // If the platform refuses to show the window, the exception is dropped and the dialog
            // simply does not appear.
            super.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }
}
