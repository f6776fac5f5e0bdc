/*
 * Decides which messages may not be forwarded.
 */
package com.gartevia.banxia.nim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgForwardFilter {

    boolean shouldIgnore(IMMessage message);
}
