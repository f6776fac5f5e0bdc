/*
 * Stand-in for OnPayResultListener of the Sand pay cashier library (a private module, not served;
 * payment needs the payment provider's cloud): outcome of a cashier payment.
 */
package com.pay.paytypelibrary.base;

public interface OnPayResultListener {
    void onSuccess(OrderInfo orderInfo);

    void onError(String errorCode, String message);
}
