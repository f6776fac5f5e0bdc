/*
 * Stand-in for PreLoginResultListener of Aliyun's one-tap number auth SDK (not served): result of
 * preloading the auth page (accelerateLoginPage), with the carrier name.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
