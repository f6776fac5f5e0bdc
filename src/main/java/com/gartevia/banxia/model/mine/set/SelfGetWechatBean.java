/*
 * Server data for the WeChat id screen: the id, times it was changed and a note.
 */
package com.gartevia.banxia.model.mine.set;

public class SelfGetWechatBean {
    private String wechatId;
    private int num;
    private String desc;

    public String getWechatId() {
        return wechatId;
    }

    public int getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }
}
