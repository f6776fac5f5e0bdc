/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The attachment of a non-text message; toJson gives the JSON text that travels with the message
 * (and that a MsgAttachmentParser turns back into the attachment).
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
