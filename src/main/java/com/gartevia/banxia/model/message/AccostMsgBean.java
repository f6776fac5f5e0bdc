/*
 * Bundles the recipient avatar URL, a gift, a message and a list of integral descriptions for a
 * greeting. Each is stored as given and is null until set.
 */
package com.gartevia.banxia.model.message;

import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.news.SendMsgInfo;

import java.util.List;

/**
 * 打招呼信息bean
 */

public class AccostMsgBean {

    private String toAvatarUrl;
    private GreetAccostGiftBean giftInfo;
    private SendMsgInfo sendMsgInfo;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter. A list that was never set comes back null rather than empty.
     */
    private List<IntegralDescListDTO> integralDescList;

    public GreetAccostGiftBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GreetAccostGiftBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public List<IntegralDescListDTO> getIntegralDescList() {
        return integralDescList;
    }

    public void setIntegralDescList(List<IntegralDescListDTO> integralDescList) {
        this.integralDescList = integralDescList;
    }

    public String getToAvatarUrl() {
        return toAvatarUrl;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public SendMsgInfo getSendMsgInfo() {
        return sendMsgInfo;
    }

    public void setSendMsgInfo(SendMsgInfo sendMsgInfo) {
        this.sendMsgInfo = sendMsgInfo;
    }

    /**
     * One entry of integralDescList, pairing a text with an int msgId that reads 0 when absent.
     */
    public static class IntegralDescListDTO {
        private String desc;
        private int msgId;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }
    }

}
