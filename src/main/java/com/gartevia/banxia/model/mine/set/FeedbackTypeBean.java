/*
 * One feedback type of the opinion screen: its name.
 */
package com.gartevia.banxia.model.mine.set;

public class FeedbackTypeBean {
    private String type;

    public String getType() {
        return type;
    }
}
