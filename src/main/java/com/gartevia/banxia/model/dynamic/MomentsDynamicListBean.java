/*
 * Server data for a page of moments: the moments, page count and the next/new flags.
 */
package com.gartevia.banxia.model.dynamic;

import java.util.List;

public class MomentsDynamicListBean {
    private List<MomentListBean> list;
    private int totalPage;
    private int isNext;
    private int isNews;

    public List<MomentListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getIsNext() {
        return isNext;
    }

    public int getIsNews() {
        return isNews;
    }
}
