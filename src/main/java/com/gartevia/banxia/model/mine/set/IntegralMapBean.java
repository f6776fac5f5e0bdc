/*
 * One row of the invite reward table: integral name and money value.
 */
package com.gartevia.banxia.model.mine.set;

public class IntegralMapBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
