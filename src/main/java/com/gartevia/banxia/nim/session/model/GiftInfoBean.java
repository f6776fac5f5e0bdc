/*
 * Serializable holder for one gift entry: its name, icon address and quantity.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

/**
 * 礼物
 */
public class GiftInfoBean implements Serializable {
    private String giftName;
    private String iconUrl;
    /**
     * Quantity of the gift; it stays 0 until set.
     */
    private int giftNum;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
