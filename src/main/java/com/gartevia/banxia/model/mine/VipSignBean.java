/*
 * Holds a day count and a VIP sign gold amount as ints, stored and returned unchanged; both read 0
 * until set.
 */
package com.gartevia.banxia.model.mine;

public class VipSignBean {
    private int days;
    private int vipSignGold;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getVipSignGold() {
        return vipSignGold;
    }

    public void setVipSignGold(int vipSignGold) {
        this.vipSignGold = vipSignGold;
    }
}
