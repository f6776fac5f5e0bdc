/*
 * Server data for one exchange or withdrawal option: its name, integral cost and value.
 */
package com.gartevia.banxia.model.mine;

public class WithDrawalBean {
    private String name;
    private int integral;
    private int value;

    public String getName() {
        return name;
    }

    public int getIntegral() {
        return integral;
    }

    public int getValue() {
        return value;
    }
}
