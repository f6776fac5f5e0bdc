/*
 * Stand-in for the Qiyu customer-service SDK's StatusBarNotificationConfig (com.qiyukf.unicorn is
 * not served; the service runs in the vendor's cloud). The app attaches a default one to
 * YSFOptions; no service messages arrive here, so no notification is posted.
 */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
