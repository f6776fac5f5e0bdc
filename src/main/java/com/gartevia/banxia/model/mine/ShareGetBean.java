/*
 * Server data for sharing: the page URL to share.
 */
package com.gartevia.banxia.model.mine;

public class ShareGetBean {
    private String webPage;

    public String getWebPage() {
        return webPage;
    }
}
