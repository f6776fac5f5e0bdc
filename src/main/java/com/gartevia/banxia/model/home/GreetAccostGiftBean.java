/*
 * Server data for the gift that goes with a greeting: its icon.
 */
package com.gartevia.banxia.model.home;

public class GreetAccostGiftBean {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }
}
