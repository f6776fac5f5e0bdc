/*
 * Parameters of a jump target: user id, scroll position and dialog texts.
 */
package com.gartevia.banxia.model.home;

public class NavToParamsBean {
    private String suid;
    private int scroll;
    private String title;
    private String desc;

    public String getSuid() {
        return suid;
    }

    public int getScroll() {
        return scroll;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
