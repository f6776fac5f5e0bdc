/*
 * An input action of a chat (pick an image, ...). The input panel gives each action its chat
 * (Container) and its position, which keeps the request codes of different actions apart: an
 * action starts its activity with makeRequestCode and gets the result back, with its own code,
 * in onActivityResult. Messages an action builds go through the chat screen's sendMessage.
 */
package com.gartevia.banxia.nim.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.nim.business.session.module.Container;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private transient Container container;

    private transient int index;

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /** Request code for this action: its position above the low byte, the own code in it. */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /** Gets the result of an activity this action started, with the action's own request code. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
