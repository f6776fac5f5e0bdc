/*
 * Stand-in for TokenResultListener of Aliyun's one-tap number auth SDK (not served): results of
 * the environment check and of the login, as TokenRet JSON.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
