/*
 * Server data for the matching screens: the match rule text.
 */
package com.gartevia.banxia.model.home;

public class HomeIndexBean {
    private String content;

    public String getContent() {
        return content;
    }
}
