/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The in-process message service: keeps the signed-in account's messages per session and its
 * recent contacts with unread counts. A sent message is first put to the app's server (the IM
 * server's pre-send callback, AppServerLink): delivered, it gets the status success; refused, the
 * status fail and the send fails with the server's code. Messages that IncomingDelivery brings in as the server would count as unread unless
 * their session is the chatting one, and show a status-bar notification when one is set up.
 * Observers are called on the main thread.
 */
package com.netease.nimlib.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.nimlib.AppServerLink;
import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.ObserverList;
import com.netease.nimlib.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {

    /** Intent extra of the notification's entrance activity: ArrayList<IMMessage>. */
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL_ID = "nim_message";

    private final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<List<MessageReceipt>> receiptObservers = new ObserverList<>();
    private final ObserverList<CustomNotification> notificationObservers = new ObserverList<>();
    private final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();
    private final ObserverList<RevokeMsgNotification> revokeObservers = new ObserverList<>();

    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nim-send");
        t.setDaemon(true);
        return t;
    });
    /**
     * Messages and recent contacts live only in these two maps, so they are gone once the process
     * ends; the SDK keeps them in a local database on the device.
     */
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final Map<String, RecentContact> contacts = new HashMap<>();
    private String storeAccount;
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /** Called at sign-in: another account starts with its own, empty store. */
    public synchronized void openStore(String account) {
        // A different account clears the previous account's messages and contacts here, so signing
        // back in with the first account finds nothing; the SDK keeps each account's data apart
        // and finds it again at the next sign-in.
        if (!account.equals(storeAccount)) {
            sessions.clear();
            contacts.clear();
            storeAccount = account;
        }
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = sessionType;
        // Opening a session reads it: its unread count goes back to 0.
        RecentContact contact = contacts.get(key(chattingAccount, sessionType));
        if (contact != null && contact.getUnreadCount() > 0) {
            contact.setUnreadCount(0);
            recentObservers.notify(Collections.singletonList(contact));
        }
    }

    /**
     * The resend argument is ignored: sending the same message again just replaces it in its
     * session by uuid, whereas the SDK uses the flag to mark the resend of a message that failed.
     */
    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (((AuthServiceImpl) NIMClient.getService(AuthService.class)).getAccount() == null) {
            // Not signed in: the SDK cannot send (its code for a missing login).
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFutureImpl.failed(1000);
        }
        message.setTime(System.currentTimeMillis());
        message.setStatus(MsgStatusEnum.sending);
        final InvocationFutureImpl<Void> future = InvocationFutureImpl.pending();
        // One send after another, in order, as over the SDK's one link.
        sender.execute(() -> {
            final int code = AppServerLink.beforeSend(message);
            ObserverList.runOnMain(() -> {
                synchronized (MsgServiceImpl.this) {
                    message.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                    store(message);
                    RecentContact contact = updateContact(message, false);
                    recentObservers.notify(Collections.singletonList(contact));
                }
                future.complete(code, null);
            });
        });
        return future;
    }

    @Override
    public InvocationFuture<Void> replyMessage(IMMessage message, IMMessage replyTo, boolean resend) {
        message.getThreadOption().setReplyTo(replyTo);
        return sendMessage(message, resend);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        RecentContact contact = updateContact(message, false);
        if (notify) {
            receiveObservers.notify(Collections.singletonList(message));
        }
        recentObservers.notify(Collections.singletonList(contact));
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        // Read receipts go to the peer's client; none runs in-process, so there is no one to tell.
        return InvocationFutureImpl.success(null);
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        List<IMMessage> list = sessions.get(key(message.getSessionId(), message.getSessionType()));
        int index = list == null ? -1 : indexOf(list, message.getUuid());
        if (index >= 0) {
            list.get(index).setStatus(message.getStatus());
        }
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                            int limit, boolean asc) {
        List<IMMessage> all = sessions.get(key(anchor.getSessionId(), anchor.getSessionType()));
        if (all == null) {
            all = new ArrayList<>();
        }
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        int at = indexOf(all, anchor.getUuid());
        boolean found = at >= 0;
        if (!found) {
            // An empty anchor: place it after the messages up to its time (time 0 going back:
            // after all of them).
            at = 0;
            while (at < all.size() && (old && anchor.getTime() == 0 || all.get(at).getTime() <= anchor.getTime())) {
                at++;
            }
        }
        int from = old ? Math.max(0, at - limit) : (found ? at + 1 : at);
        int to = old ? at : Math.min(all.size(), from + limit);
        List<IMMessage> result = new ArrayList<>(all.subList(from, to));
        if (!asc) {
            Collections.reverse(result);
        }
        return InvocationFutureImpl.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(contacts.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return InvocationFutureImpl.success(list);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact contact : contacts.values()) {
            total += contact.getUnreadCount();
        }
        return total;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        // Nothing here ever notifies receiptObservers, so a registered receipt observer is never
        // called; the SDK calls it when the peer reads the session's messages.
        receiptObservers.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeObservers.register(observer, register);
    }

    /** A message pushed by the server (see IncomingDelivery). */
    public synchronized void receive(IMMessage message) {
        store(message);
        RecentContact contact = updateContact(message, true);
        receiveObservers.notify(Collections.singletonList(message));
        recentObservers.notify(Collections.singletonList(contact));
        showNotification(message);
    }

    public void receiveNotification(CustomNotification notification) {
        notificationObservers.notify(notification);
    }

    /** The sender took the message back: it leaves its session and the revoke observers hear of it. */
    public synchronized boolean revoke(String uuid) {
        for (List<IMMessage> list : sessions.values()) {
            int index = indexOf(list, uuid);
            if (index >= 0) {
                IMMessage message = list.remove(index);
                revokeObservers.notify(new RevokeMsgNotification(message, message.getFromAccount()));
                return true;
            }
        }
        return false;
    }

    /** Turns an attachment's JSON text back into the attachment of a message of this type. */
    public MsgAttachment parseAttachment(MsgTypeEnum type, String json) {
        switch (type) {
            case custom:
                return parser == null ? null : parser.parse(json);
            case image:
                return new ImageAttachment(json);
            case audio:
                return new AudioAttachment(json);
            case robot:
                return new RobotAttachment(json);
            default:
                return null;
        }
    }

    private void store(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        int index = indexOf(list, message.getUuid());
        if (index >= 0) {
            list.set(index, message);
        } else {
            list.add(message);
        }
    }

    private RecentContact updateContact(IMMessage message, boolean incoming) {
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact contact = contacts.get(key);
        if (contact == null) {
            contact = new RecentContact(message.getSessionId(), message.getSessionType());
            contacts.put(key, contact);
        }
        contact.setLastMessage(message);
        boolean counted = message.getConfig() == null || message.getConfig().enableUnreadCount;
        if (incoming && counted && !isChatting(message)) {
            contact.setUnreadCount(contact.getUnreadCount() + 1);
        }
        return contact;
    }

    private boolean isChatting(IMMessage message) {
        return message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType;
    }

    private void showNotification(IMMessage message) {
        StatusBarNotificationConfig config = NIMClient.getNotificationConfig();
        Context context = NIMClient.getContext();
        if (config == null || config.notificationEntrance == null || context == null
                || MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount) || isChatting(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        ArrayList<IMMessage> content = new ArrayList<>(Collections.singletonList(message));
        Intent intent = new Intent(context, config.notificationEntrance)
                .putExtra(EXTRA_NOTIFY_CONTENT, content)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = message.getSessionId().hashCode();
        builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : context.getApplicationInfo().icon)
                .setContentTitle(message.getFromAccount())
                .setContentText(message.getContent() != null ? message.getContent() : "[新消息]")
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDefaults((config.ring ? Notification.DEFAULT_SOUND : 0) | (config.vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    private static int indexOf(List<IMMessage> list, String uuid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }
}
