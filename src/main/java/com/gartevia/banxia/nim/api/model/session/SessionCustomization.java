/*
 * Per-chat settings handed to a chat screen in its intent: the chat background (an image uri or a
 * colour), extra input actions, and the rule that decides whether a message may be sent. The
 * default allows every message.
 */
package com.gartevia.banxia.nim.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.nim.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    /** Background image uri of the message list; null keeps the layout's background. */
    public String backgroundUri;

    /** Background colour of the message list; 0 keeps the layout's background. */
    public int backgroundColor;

    /** Actions added after the chat screen's own ones. */
    public ArrayList<BaseAction> actions;

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
