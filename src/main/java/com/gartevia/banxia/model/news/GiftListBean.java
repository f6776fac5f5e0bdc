/*
 * Server data for one gift in the gift dialog: id, name, icon, badge, price in coins and its count
 * choices.
 */
package com.gartevia.banxia.model.news;

import java.util.List;

public class GiftListBean {
    private int id;
    private String name;
    private String iconUrl;
    private String bgUrl;
    private int coinValue;
    private List<GiftBulkListBean> giftBulkList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public List<GiftBulkListBean> getGiftBulkList() {
        return giftBulkList;
    }
}
