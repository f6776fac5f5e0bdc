/*
 * Vip broadcast banner: nickname and message.
 */
package com.gartevia.banxia.model.news;

public class VipFlutterBean {
    private String nickname;
    private String msg;

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }
}
