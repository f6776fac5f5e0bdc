/*
 * Shows short custom toasts that replace one another. Each call cancels the toast kept in the
 * shared static field, then builds a new one from the transient_notification layout with the
 * application instance and shows it. The single-argument overload goes through the centered
 * variant.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;

/**
 * 功能描述：Toast封装类
 */
public class ToastImmediately {
    /**
     * When false, every showShort call returns without cancelling or showing anything.
     */
    public static boolean isShow = true;
    public static Toast toast;

    private ToastImmediately() {
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, CharSequence message) {
        if (isShow) {
            if (null != toast) {
                // Cancelling the previous toast first makes the new message appear at once instead
                // of waiting behind the old one.
                toast.cancel();
            }
            // The context argument goes unused here; the application instance builds the toast and
            // inflates its view.
            toast = new Toast(BaseApplication.getInstance());
            LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.transient_notification, null);
            TextView text = view.findViewById(R.id.message);
            text.setText(message);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, CharSequence message, int gravity) {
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
            // Takes the caller's gravity with a fixed 300-pixel y offset, unlike the centered
            // overload.
            toast.setGravity(gravity, 0, 300);
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(CharSequence message) {
        showShort(BaseApplication.getInstance(), message);
    }
}
