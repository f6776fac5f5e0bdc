/*
 * Server data for random nicknames: the suggested names.
 */
package com.gartevia.banxia.model.login;

import java.util.List;

public class RandomNikenameBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
