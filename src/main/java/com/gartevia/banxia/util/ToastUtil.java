/*
 * Shows short toasts inflated from the transient_notification layout through one shared static
 * toast that each new message cancels and replaces, gated by the public isShow switch. The test,
 * manifest and main-thread variants only show when L.isOpenLog is true; the test one prefixes its
 * text, and the main-thread one posts a centered toast to the current activity's UI thread.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.L;
import com.gartevia.banxia.R;

public class ToastUtil {
    public static boolean isShow = true;
    public static Toast toast;

    public static void showCenter(final CharSequence message) {
        showShort(message, Gravity.CENTER);
    }

    public static void showBottom(final CharSequence message) {
        showShort(message, Gravity.BOTTOM);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(final CharSequence message, int gravity) {
        // Messages EmptyUtil reports as empty return early, leaving any earlier toast on screen.
        if (EmptyUtil.isEmpty(message)) {
            return;
        }
        if (isShow) {
            if (null != toast) {
                toast.cancel();
            }
            toast = new Toast(BaseApplication.getInstance());
            LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.transient_notification, null);
            TextView text = view.findViewById(R.id.message);
            text.setText(message);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * 系统debug
     */
    public static void showTest(CharSequence message){
        if (L.isOpenLog) {
            ToastUtil.showShort("测试_" + message,Gravity.CENTER);
        }
    }
    /**
     * 待完成
     */
    public static void showTodo(CharSequence message){
        ToastUtil.showShort(message,Gravity.CENTER);
    }

    /**
     * 短时间显示Toast
     */
    public static void showMainfest(CharSequence message) {
        if (L.isOpenLog) {
            // Uses the stock Toast.makeText and skips the shared field, so this toast neither
            // cancels earlier ones nor is cancelled by later calls.
            Toast.makeText(BaseApplication.getInstance(), message.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 主线程toast提示
     */
    public static void showMainfestMainThread(CharSequence message){
        if (L.isOpenLog) {
                // runOnUiThread lets callers on any thread use this; the toast is built and shown
                // on the current activity's UI thread.
                ActivityManager.getInstance().getCurrent().runOnUiThread(()-> ToastUtil.showCenter(message.toString()));
        }
    }
}
