/*
 * Payload of the WeChat exchange messages: the text and the WeChat id.
 */
package com.gartevia.banxia.nim.session.model;

public class ChangeWeChatBean extends CustomMsgBean {
    private String content;
    private String wechatId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
