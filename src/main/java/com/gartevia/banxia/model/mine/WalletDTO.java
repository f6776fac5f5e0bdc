/*
 * Holds a wallet's balances, with gold counts as ints and integral and money amounts as doubles,
 * each stored and returned unchanged. No total or conversion is computed between them, so callers
 * read each balance separately.
 */
package com.gartevia.banxia.model.mine;

public class WalletDTO {
    //剩余金币
    private int gold;
    //剩余免费金币
    private int goldFree;

    //剩余绑定金币
    private int goldValuable;

    //剩余男士积分
    private double integral=0.00;
    //女士免费积分
    private double integralFree;

    //剩余人民币余额
    private double rmbValue;

    /**
     * rmb is a String held apart from the double rmbValue; setting one never updates the other.
     */
    private String rmb;

    /**
     * integralFreeze and integralExchange are doubles that read 0.0 until set through their
     * setters.
     */
    private double integralFreeze;

    private double integralExchange;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getGoldFree() {
        return goldFree;
    }

    public void setGoldFree(int goldFree) {
        this.goldFree = goldFree;
    }

    public int getGoldValuable() {
        return goldValuable;
    }

    public void setGoldValuable(int goldValuable) {
        this.goldValuable = goldValuable;
    }

    public double getIntegral() {
        return integral;
    }

    /**
     * Accepts any double, including negative values; the 0.00 initializer only matters before the
     * first call.
     */
    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public double getIntegralFree() {
        return integralFree;
    }

    public void setIntegralFree(double integralFree) {
        this.integralFree = integralFree;
    }

    public double getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(double rmbValue) {
        this.rmbValue = rmbValue;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public double getIntegralFreeze() {
        return integralFreeze;
    }

    public void setIntegralFreeze(double integralFreeze) {
        this.integralFreeze = integralFreeze;
    }

    public double getIntegralExchange() {
        return integralExchange;
    }

    public void setIntegralExchange(double integralExchange) {
        this.integralExchange = integralExchange;
    }

    /**
     * Declared after the accessors but behaves like any other field: it reads 0.0 until set and is
     * stored and returned unchanged.
     */
    private double preSubIntegral;

    public double getPreSubIntegral() {
        return preSubIntegral;
    }

    public void setPreSubIntegral(double preSubIntegral) {
        this.preSubIntegral = preSubIntegral;
    }
}
