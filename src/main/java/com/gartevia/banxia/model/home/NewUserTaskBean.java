/*
 * Server data for the new user task check: whether the newcomer task is offered (1).
 */
package com.gartevia.banxia.model.home;

public class NewUserTaskBean {
    private int isShow;

    public int getIsShow() {
        return isShow;
    }
}
