/*
 * Server data for a rule dialog: title and text.
 */
package com.gartevia.banxia.model.news;

public class MsgIntegralRuleBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
