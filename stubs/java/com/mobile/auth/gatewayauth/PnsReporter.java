/*
 * Stand-in for PnsReporter of Aliyun's one-tap number auth SDK (not served): the SDK's log switch.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean mLoggerEnable;

    public void setLoggerEnable(boolean enable) {
        mLoggerEnable = enable;
    }
}
