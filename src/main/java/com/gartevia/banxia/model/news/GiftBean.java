/*
 * Serializable holder for a gift list plus the gold and bannerType ints, each stored and returned
 * unchanged.
 */
package com.gartevia.banxia.model.news;

import java.io.Serializable;
import java.util.List;

public class GiftBean implements Serializable {

        /**
         * The field is named list but its accessors are getGiftList and setGiftList, so field and
         * property names differ. Java serialization also needs the list and every GiftListBean in
         * it to be Serializable.
         */
        private List<GiftListBean> list;
        private int gold;
private int bannerType;
    public List<GiftListBean> getGiftList() {
        return list;
    }

    public void setGiftList(List<GiftListBean> giftList) {
        this.list = giftList;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }
}
