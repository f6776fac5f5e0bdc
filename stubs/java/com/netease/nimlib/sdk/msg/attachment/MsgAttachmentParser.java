/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The app's parser for custom attachments, registered with MsgService.registerCustomAttachmentParser.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
