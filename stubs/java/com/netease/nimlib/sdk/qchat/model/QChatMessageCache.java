/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A cached QChat (channel chat) message as QChatMessageCacheManager.getMessages hands it out.
 */
package com.netease.nimlib.sdk.qchat.model;

public interface QChatMessageCache {
}
