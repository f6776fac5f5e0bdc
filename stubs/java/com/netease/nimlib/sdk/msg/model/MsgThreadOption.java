/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Thread data of a message: the client id (uuid) of its thread's first message; an empty string
 * for a message outside a thread.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MsgThreadOption implements Serializable {

    private String threadMsgIdClient = "";

    /** Makes the message a reply to replyTo, in replyTo's thread or in a new one rooted at it. */
    public void setReplyTo(IMMessage replyTo) {
        String root = replyTo.getThreadOption().getThreadMsgIdClient();
        threadMsgIdClient = root.isEmpty() ? replyTo.getUuid() : root;
    }

    public String getThreadMsgIdClient() {
        return threadMsgIdClient;
    }
}
