/*
 * Server data to start real name verification: the page URL and certify id.
 */
package com.gartevia.banxia.model.mine.set;

public class AuthRealBean {
    private String url;
    private String certifyId;

    public String getUrl() {
        return url;
    }

    public String getCertifyId() {
        return certifyId;
    }
}
