/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A read receipt from the peer of a session. No peer runs in-process, so none is ever made;
 * the type exists for MsgServiceObserve.observeMessageReceipt.
 */
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
}
