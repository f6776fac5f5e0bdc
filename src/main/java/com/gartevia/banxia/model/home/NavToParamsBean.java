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

    // Setters: fastjson fills this bean through them when a custom card's JSON is parsed.
    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setScroll(int scroll) {
        this.scroll = scroll;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
