/*
 * Stand-in for the Qiyu customer-service SDK's YSFOptions (not served; the service runs in the
 * vendor's cloud): the options given to Unicorn.init and Unicorn.updateOptions.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
