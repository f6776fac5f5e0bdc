/*
 * Groups two lists of TodayDataBean rows, oneList and twoList, each null until set; getters return
 * the stored list itself, so edits made through it change this bean.
 */
package com.gartevia.banxia.model.news;

import java.util.List;

public class GoddessTodayBean {
        private List<TodayDataBean> oneList;
        private List<TodayDataBean> twoList;

    public List<TodayDataBean> getOneList() {
        return oneList;
    }

    public void setOneList(List<TodayDataBean> oneList) {
        this.oneList = oneList;
    }

    public List<TodayDataBean> getTwoList() {
        return twoList;
    }

    public void setTwoList(List<TodayDataBean> twoList) {
        this.twoList = twoList;
    }
}
