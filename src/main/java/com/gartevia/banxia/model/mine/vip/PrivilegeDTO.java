/*
 * One vip privilege: icons, title and text.
 */
package com.gartevia.banxia.model.mine.vip;

/**
 * Two icon URLs, iconUrl and icon2Url, are kept and read separately; every field is a string with
 * only a getter.
 */
public class PrivilegeDTO {
    private String iconUrl;
    private String icon2Url;
    private String title;
    private String content;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIcon2Url() {
        return icon2Url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
