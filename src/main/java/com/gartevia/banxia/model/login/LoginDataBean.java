/*
 * Server data of a login: the logged in user.
 */
package com.gartevia.banxia.model.login;

public class LoginDataBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
