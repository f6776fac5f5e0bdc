/*
 * Wraps a list of AdBannerListDTO entries; the list is kept by reference and is null until set.
 */
package com.gartevia.banxia.model.message;

import com.gartevia.banxia.model.mine.AdBannerListDTO;

import java.util.List;

public class AdBannerList {

    private List<AdBannerListDTO> list;

    public List<AdBannerListDTO> getList() {
        return list;
    }

    public void setList(List<AdBannerListDTO> list) {
        this.list = list;
    }
}
