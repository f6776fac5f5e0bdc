/*
 * Server data for the tag screens: the tags, the selected count, the limit and the feedback types.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class TagListBean {
    private List<TagBean> list;
    private int optionAll;
    private int selectedQty;
    private List<TagBean> typeList;

    public List<TagBean> getList() {
        return list;
    }

    public int getOptionAll() {
        return optionAll;
    }

    public int getSelectedQty() {
        return selectedQty;
    }

    public List<TagBean> getTypeList() {
        return typeList;
    }
}
