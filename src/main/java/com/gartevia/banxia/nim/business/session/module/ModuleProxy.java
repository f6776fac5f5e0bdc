/*
 * What the input panel and the message list ask of the chat screen that hosts them: send a
 * message, react to the input panel opening, collapse it, allow long presses, and handle a tap on
 * an item's footer or a request to reply to a message.
 */
package com.gartevia.banxia.nim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    void onReplyMessage(IMMessage replyMsg);
}
