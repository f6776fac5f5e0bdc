/*
 * Server data for one gift count choice: the count and what it means.
 */
package com.gartevia.banxia.model.news;

public class GiftBulkListBean {
    private int num;
    private String meaning;

    public int getNum() {
        return num;
    }

    public String getMeaning() {
        return meaning;
    }
}
