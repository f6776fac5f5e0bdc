/*
 * Groups four suid strings so they can be passed around as one object. Each is stored and returned
 * unchanged, and stays null until its setter runs.
 */
package com.gartevia.banxia.model.login;

public class SysSuidInfoBean {

    /**
     * No field depends on another, so any subset may be set.
     */
    private String customerSuid;
    private String huiWanSuid;
    private String whoSeeSuid;
    private String unreadSuid;

    public String getCustomerSuid() {
        return customerSuid;
    }

    public void setCustomerSuid(String customerSuid) {
        this.customerSuid = customerSuid;
    }

    public String getHuiWanSuid() {
        return huiWanSuid;
    }

    public void setHuiWanSuid(String huiWanSuid) {
        this.huiWanSuid = huiWanSuid;
    }

    public String getWhoSeeSuid() {
        return whoSeeSuid;
    }

    public void setWhoSeeSuid(String whoSeeSuid) {
        this.whoSeeSuid = whoSeeSuid;
    }

    public String getUnreadSuid() {
        return unreadSuid;
    }

    public void setUnreadSuid(String unreadSuid) {
        this.unreadSuid = unreadSuid;
    }
}
