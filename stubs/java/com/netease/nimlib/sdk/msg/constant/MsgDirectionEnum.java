/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Whether a message was sent by this account (Out) or received (In).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
