/*
 * One city of the city picker: its code and name.
 */
package com.gartevia.banxia.model.mine;

public class CityBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
