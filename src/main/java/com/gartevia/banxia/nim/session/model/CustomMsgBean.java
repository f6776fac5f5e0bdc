/*
 * Fields every custom IM message payload carries: its title and the tips text shown as the recent
 * contact digest.
 * Parsed by fastjson, so each field has a setter.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

public class CustomMsgBean implements Serializable {
    private String title;
    private String tips;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
