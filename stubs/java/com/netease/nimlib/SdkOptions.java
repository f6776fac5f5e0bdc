/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * SDK-internal access to the options given to NIMClient.init.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

public class SdkOptions {

    public static SDKOptions getOptions() {
        return NIMClient.getOptions();
    }
}
