/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Options handed to NIMClient.init: the status-bar notification setup for incoming messages and
 * the QChat message-cache switch read by the SDK's internals.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean enabledQChatMessageCache;
}
