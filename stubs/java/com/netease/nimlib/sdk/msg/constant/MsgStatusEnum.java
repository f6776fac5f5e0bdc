/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Delivery status of a message.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
