/*
 * Holds per-user configuration flags plus an expire value; every accessor stores or returns its
 * field unchanged.
 */
package com.gartevia.banxia.model.mine;

public class UserConfigBean {
    /**
     * Starts at -1 rather than 0, so a bean whose expire was never set can be told apart from one
     * set to 0.
     */
    private long expire=-1;
    /**
     * The remaining flags are ints that read 0 when unset.
     */
    private int isCheck;
    private int isHideInviter;
    private int showFirstRecharge;
    private int firstRecharge;
    private int showVideoMod;

    // VIP validity is stored in the expire field
    public long getVipValidity() {
        return expire;
    }

    /**
     * Writes the same field as setExpire, so the two setter pairs are aliases and whichever runs
     * last wins.
     */
    public void setVipValidity(long vipValidity) {
        this.expire = vipValidity;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsHideInviter() {
        return isHideInviter;
    }

    public void setIsHideInviter(int isHideInviter) {
        this.isHideInviter = isHideInviter;
    }

    public int getShowFirstRecharge() {
        return showFirstRecharge;
    }

    public void setShowFirstRecharge(int showFirstRecharge) {
        this.showFirstRecharge = showFirstRecharge;
    }

    public int getFirstRecharge() {
        return firstRecharge;
    }

    public void setFirstRecharge(int firstRecharge) {
        this.firstRecharge = firstRecharge;
    }

    public int getShowVideoMod() {
        return showVideoMod;
    }

    public void setShowVideoMod(int showVideoMod) {
        this.showVideoMod = showVideoMod;
    }
}
