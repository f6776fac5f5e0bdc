/*
 * Server data for the login flow: whether the invite code step is shown (1).
 */
package com.gartevia.banxia.model.login;

public class IsShowInviteBean {
    private int isShow;

    public int getIsShow() {
        return isShow;
    }
}
