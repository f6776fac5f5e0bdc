/*
 * A piece of text to colour inside a longer text, with its colour.
 */
package com.gartevia.banxia.util.text;

public class DesColorListBean {
    private String value;
    private String color;

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
