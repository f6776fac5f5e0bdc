/*
 * Server data for the real name check: status (1 = passed).
 */
package com.gartevia.banxia.model.mine.set;

public class AuthRealStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
