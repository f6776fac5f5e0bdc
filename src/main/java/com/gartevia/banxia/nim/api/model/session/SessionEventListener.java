/*
 * Callbacks of the message list for taps on its items: the peer's or the own avatar, a long press
 * on an avatar, a read-receipt mark, and the intimacy line of a message.
 */
package com.gartevia.banxia.nim.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarRightClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);

    void onIntegralClicked();
}
