/*
 * Combines a list of MsgIntegralListBean entries, a SendMsgInfo object and a toast string, each
 * independent and null until set. A null integralDescList and an empty one are different states
 * that callers must handle separately, and the getter returns the stored list itself.
 */
package com.gartevia.banxia.model.news;

import java.util.List;

public class SendMessageBean {

    /**
     * integralDescList : [{"desc":"string","yxMsgId":"string"}]
     * sendMsgInfo : {"bizId":0,"callStatus":0,"callType":0,"duration":0,"groupId":0,"mailTime":0,"message":"string","messageClientId":0,"userCode":0}
     * toast : string
     */

    private List<MsgIntegralListBean> integralDescList;
    private SendMsgInfo sendMsgInfo;
    private String toast;

    public List<MsgIntegralListBean> getIntegralDescList() {
        return integralDescList;
    }

    public void setIntegralDescList(List<MsgIntegralListBean> integralDescList) {
        this.integralDescList = integralDescList;
    }

    public SendMsgInfo getSendMsgInfo() {
        return sendMsgInfo;
    }

    public void setSendMsgInfo(SendMsgInfo sendMsgInfo) {
        this.sendMsgInfo = sendMsgInfo;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
