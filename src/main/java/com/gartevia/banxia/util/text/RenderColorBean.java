/*
 * One render rule of a server text: the placeholder in the text, the value that replaces it, its
 * colour, how it is drawn (syncYunxin, see NameString), the user it names and where a tap goes.
 */
package com.gartevia.banxia.util.text;

import com.gartevia.banxia.model.home.NavToBean;

public class RenderColorBean {
    private String placeholder;
    private String value;
    private String color;
    private String syncYunxin;
    private String suid;
    private NavToBean navTo;

    public String getPlaceholder() {
        return placeholder;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getSyncYunxin() {
        return syncYunxin;
    }

    public String getSuid() {
        return suid;
    }

    public NavToBean getNavTo() {
        return navTo;
    }

    // Setters: fastjson fills this bean through them when a custom card's JSON is parsed.
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSyncYunxin(String syncYunxin) {
        this.syncYunxin = syncYunxin;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setNavTo(NavToBean navTo) {
        this.navTo = navTo;
    }
}
