/*
 * Server data for an invite code check: the inviter's nickname.
 */
package com.gartevia.banxia.model.mine.set;

public class InviterCheckBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
