/*
 * Holds a set of numeric status values that are read together as one object: a gold total, a
 * double integral, and several int flags and counters. Each field has a matching getter and
 * setter, except isBlock, whose accessors carry a different property name.
 */
package com.gartevia.banxia.model.mine.set;

public class DestoryCheckDetailBean {
    private int goldTotal;
    /**
     * integral is the only floating-point field, so it can hold a fractional part that the int
     * fields cannot.
     */
    private double integral;
    private int isShowAbandonBtn;
    private int autoRenewStatus;
    // exposed through getIsSecurity / setIsSecurity
    private int isBlock;
    private int isReport;
    private int dissatisfyNum;

    public int getGoldTotal() {
        return goldTotal;
    }

    public void setGoldTotal(int goldTotal) {
        this.goldTotal = goldTotal;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getIsShowAbandonBtn() {
        return isShowAbandonBtn;
    }

    public void setIsShowAbandonBtn(int isShowAbandonBtn) {
        this.isShowAbandonBtn = isShowAbandonBtn;
    }

    public int getAutoRenewStatus() {
        return autoRenewStatus;
    }

    public void setAutoRenewStatus(int autoRenewStatus) {
        this.autoRenewStatus = autoRenewStatus;
    }

    /**
     * Returns isBlock. Callers must use this name because no getIsBlock exists.
     */
    public int getIsSecurity() {
        return isBlock;
    }

    public void setIsSecurity(int isSecurity) {
        this.isBlock = isSecurity;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public int getDissatisfyNum() {
        return dissatisfyNum;
    }

    public void setDissatisfyNum(int dissatisfyNum) {
        this.dissatisfyNum = dissatisfyNum;
    }
}
