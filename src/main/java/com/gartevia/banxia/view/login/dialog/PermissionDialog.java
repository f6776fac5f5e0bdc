/*
 * Tells a new user, before any system permission request, which permissions the app will ask for
 * and why. The caller makes it non-cancellable, so only the confirm button closes it.
 */
package com.gartevia.banxia.view.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gartevia.banxia.R;

public class PermissionDialog extends Dialog {

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_permission);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }
}
