/*
 * EventBus event: the recent contacts with unread messages changed (null: just refresh).
 */
package com.gartevia.banxia.event;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MainMsgListEvent {
    private List<RecentContact> list;

    public MainMsgListEvent(List<RecentContact> list) {
        this.list = list;
    }
}
