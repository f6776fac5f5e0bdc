/*
 * Stand-in for the Qiyu customer-service SDK's ProgressDialog (com.qiyukf.unicorn is not served),
 * which the app uses as a plain progress dialog: an android.app.Dialog with a spinner and a
 * message.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {
    private final TextView mMessage;

    public ProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setPadding(24, 0, 0, 0);
        root.addView(mMessage);
        setContentView(root);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }
}
