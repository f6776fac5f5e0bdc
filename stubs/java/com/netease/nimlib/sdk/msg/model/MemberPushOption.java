/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Forced push to chosen group members, carried with a message (the in-process SDK sends no push).
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberPushOption implements Serializable {

    private boolean forcePush;
    private String forcePushContent;
    private ArrayList<String> forcePushList;

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList == null ? null : new ArrayList<>(forcePushList);
    }
}
