/*
 * Supplies the push text and payload of an outgoing message; null keeps the SDK's defaults.
 */
package com.gartevia.banxia.nim.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
