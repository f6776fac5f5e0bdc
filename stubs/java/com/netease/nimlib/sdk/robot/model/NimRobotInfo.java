/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A robot account and its display name.
 */
package com.netease.nimlib.sdk.robot.model;

public class NimRobotInfo {

    private final String account;
    private final String name;

    public NimRobotInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
}
