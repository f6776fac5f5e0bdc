/*
 * Holds one row of daily figures: a type code, a name, today's and yesterday's values, an rmb
 * amount, a ratio and an icon URL. No field is derived from another here, so ratio and rmb are
 * stored as given and are never calculated from the two values.
 */
package com.gartevia.banxia.model.news;

public class TodayDataBean {
        private int type;
        private String name;
        /**
         * The numeric fields are doubles that default to 0.0, so an unset value cannot be told
         * apart from a real zero.
         */
        private double valueToday;
        private double valueYesterday;
        private double rmb;
        private double ratio;
        private String iconUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValueToday() {
        return valueToday;
    }

    public void setValueToday(double valueToday) {
        this.valueToday = valueToday;
    }

    public double getValueYesterday() {
        return valueYesterday;
    }

    public void setValueYesterday(double valueYesterday) {
        this.valueYesterday = valueYesterday;
    }

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
