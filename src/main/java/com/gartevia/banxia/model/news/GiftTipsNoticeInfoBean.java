/*
 * Notice part of a gift tip: title and text.
 */
package com.gartevia.banxia.model.news;

public class GiftTipsNoticeInfoBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
