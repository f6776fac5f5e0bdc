/*
 * EventBus event: the privacy terms were accepted in the popup; login_type says which login
 * to go on with (1 WeChat, 4 phone).
 */
package com.gartevia.banxia.event;

public class EventWechatPrivacy {
    private int login_type;

    public EventWechatPrivacy(int login_type) {
        this.login_type = login_type;
    }

    public int getLogin_type() {
        return login_type;
    }
}
