/*
 * Decides which messages may not be revoked.
 */
package com.gartevia.banxia.nim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {

    boolean shouldIgnore(IMMessage message);
}
