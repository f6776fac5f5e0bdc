/*
 * Server data for the start popups: whether binding a phone is forced (1).
 */
package com.gartevia.banxia.model.home;

public class UserPopupsBean {
    private int isForceBindMobile;

    public int getIsForceBindMobile() {
        return isForceBindMobile;
    }
}
