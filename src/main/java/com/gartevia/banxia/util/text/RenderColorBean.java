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
}
