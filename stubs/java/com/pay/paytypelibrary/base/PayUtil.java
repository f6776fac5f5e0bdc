/*
 * Stand-in for PayUtil of the Sand pay cashier library (a private module, not served; payment needs
 * the payment provider's cloud). Payments are never completed here: the cashier answers on the main
 * thread that the payment was not made.
 */
package com.pay.paytypelibrary.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PayUtil {
    public static void CashierPaySingle(Context context, String payInfo, final OnPayResultListener listener) {
        Log.i("PayUtil", "cashier payment not completed: " + payInfo);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("-1", "支付未完成"));
    }
}
