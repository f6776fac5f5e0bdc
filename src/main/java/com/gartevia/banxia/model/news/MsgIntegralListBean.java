/*
 * Pairs a desc string with a yxMsgId string. SendMessageBean keeps a list of these, and both
 * fields stay null until set.
 */
package com.gartevia.banxia.model.news;

public class MsgIntegralListBean {
    /**
     * desc : string
     * yxMsgId : string
     */

    private String desc;
    private String yxMsgId;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getYxMsgId() {
        return yxMsgId;
    }

    public void setYxMsgId(String yxMsgId) {
        this.yxMsgId = yxMsgId;
    }
}
