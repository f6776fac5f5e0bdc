/*
 * Bundles a free-greet tip text, the recipient avatar URL, a gift and a message, each stored as
 * given and null until set. It matches AccostMsgBean, except that it has the tip text where that
 * class has an integral list.
 */
package com.gartevia.banxia.model.message;

import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.news.SendMsgInfo;

/**
 * 打招呼信息bean
 */

public class GreetMsgBean {
    private String freeGreetTips;
    private String toAvatarUrl;
    private GreetAccostGiftBean giftInfo;
    /**
     * SendMsgInfo is the same type AccostMsgBean holds, so both greeting beans carry one message
     * type.
     */
    private SendMsgInfo sendMsgInfo;

    public GreetAccostGiftBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GreetAccostGiftBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getToAvatarUrl() {
        return toAvatarUrl;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public String getFreeGreetTips() {
        return freeGreetTips;
    }

    public void setFreeGreetTips(String freeGreetTips) {
        this.freeGreetTips = freeGreetTips;
    }

    public SendMsgInfo getSendMsgInfo() {
        return sendMsgInfo;
    }

    public void setSendMsgInfo(SendMsgInfo sendMsgInfo) {
        this.sendMsgInfo = sendMsgInfo;
    }
}
