/*
 * Holds a login reply as three independent values: a text token, a numeric flag and a nested
 * LoginDataBean. Each is set and read through plain accessors with no checks.
 */
package com.gartevia.banxia.model.login;

public class PassportLoginBean {
    private String regToken;
    /**
     * A long rather than a boolean, so it reads 0 until it is set.
     */
    private long isCanLogin;
    private LoginDataBean loginData;

    public long getIsCanLogin() {
        return isCanLogin;
    }

    public void setIsCanLogin(long isCanLogin) {
        this.isCanLogin = isCanLogin;
    }

    public String getRegToken() {
        return regToken;
    }

    public void setRegToken(String regToken) {
        this.regToken = regToken;
    }

    public LoginDataBean getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginDataBean loginData) {
        this.loginData = loginData;
    }
}
