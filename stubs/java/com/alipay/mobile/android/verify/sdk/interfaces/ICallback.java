/*
 * Stand-in for ICallback of Alipay's identity verification SDK (a vendor AAR that is not served;
 * verification runs in the Alipay app and Alipay's cloud): the result map of a verification
 * ("resultStatus" and more), empty when the Alipay app is not installed.
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
