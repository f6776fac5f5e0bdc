/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Registers (register true) or removes the observers of message events; all are called on the main
 * thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public interface MsgServiceObserve {

    /** Incoming messages (and local ones saved with notify). */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Read receipts; no peer runs in-process, so none arrives. */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** The recent contacts that changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);
}
