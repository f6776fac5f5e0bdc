/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * What the IM server would push to this client, for the start and the tests to call: an incoming
 * text or custom (attachment JSON; the message's remote extension as "ext" beside it) message from
 * an account, a custom notification, the sender revoking a message, or a user's profile. Messages go through MsgService like a real push:
 * stored, counted as unread, put in the recent contacts and handed to the observers. The sender's
 * profile (name, avatar) comes with a message, as the IM server syncs it, when the client has none.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.session.MsgServiceImpl;
import com.netease.nimlib.user.UserServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class IncomingDelivery {

    public static IMMessage text(String fromAccount, String text) {
        IMMessage message = incoming(fromAccount, MsgTypeEnum.text);
        message.setContent(text);
        service().receive(message);
        return message;
    }

    /** A custom message; attachJson is parsed by the app's registered MsgAttachmentParser. */
    public static IMMessage custom(String fromAccount, String attachJson) {
        IMMessage message = incoming(fromAccount, MsgTypeEnum.custom);
        message.setAttachStr(attachJson);
        try {
            // The server's remote extension of the message travels as "ext" beside type and data.
            JSONObject ext = new JSONObject(attachJson).optJSONObject("ext");
            if (ext != null) {
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, ext.get(key));
                }
                message.setRemoteExtension(map);
            }
        } catch (JSONException e) {
            // Not JSON: the app's parser gets it as it is.
        }
        service().receive(message);
        return message;
    }

    public static void notification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        service().receiveNotification(notification);
    }

    /** The IM server kicks this client out, as when the account signs in on another phone. */
    public static void kickOut() {
        ((com.netease.nimlib.auth.AuthServiceImpl) NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class)).kickOut();
    }

    /** The sender takes back the message with this uuid; false if no such message is stored. */
    public static boolean revoke(String uuid) {
        return service().revoke(uuid);
    }

    /** The server syncs a user's profile (name, avatar) to this client. */
    public static void userInfo(String account, String name, String avatar) {
        ((UserServiceImpl) NIMClient.getService(UserService.class)).update(account, name, avatar);
    }

    private static IMMessage incoming(String fromAccount, MsgTypeEnum type) {
        UserServiceImpl users = (UserServiceImpl) NIMClient.getService(UserService.class);
        if (users.getUserInfo(fromAccount) == null) {
            users.fetch(java.util.Collections.singletonList(fromAccount));
        }
        IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, type);
        message.setFromAccount(fromAccount);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    private static MsgServiceImpl service() {
        return (MsgServiceImpl) NIMClient.getService(MsgService.class);
    }
}
