/*
 * Push settings of outgoing messages: the SDK's default push text, and a payload naming the chat
 * (session type and the id of the chat on the receiving side), so a tapped push can open it.
 */
package com.gartevia.banxia.nim.session;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.nim.api.model.main.CustomPushContentProvider;

import java.util.HashMap;
import java.util.Map;

public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionType", message.getSessionType().name());
        // For the receiver a one-to-one chat is named by the sender; a team chat by its team id.
        payload.put("sessionID", message.getSessionType() == SessionTypeEnum.P2P
                ? message.getFromAccount() : message.getSessionId());
        return payload;
    }
}
