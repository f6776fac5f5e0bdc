/*
 * Link part of a gift tip: link text and URL.
 */
package com.gartevia.banxia.model.news;

public class GiftTipsLinkInfoBean {
    private String linkTitle;
    private String url;

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getUrl() {
        return url;
    }
}
