/*
 * Message list of the customer-service chat; it works as the one-to-one chat list does.
 */
package com.gartevia.banxia.nim.business.session.module.list;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.nim.business.session.module.Container;

public class CustomerMessageListPanelEx extends MessageListPanelEx {

    public CustomerMessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        super(container, rootView, anchor, recordOnly, remote);
    }
}
