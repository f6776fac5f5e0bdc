/*
 * Server data for the call end screen: call length in seconds and the cost text.
 */
package com.gartevia.banxia.model.news;

public class VideoFinishBean {
    private long callTime;
    private String desc;

    public long getCallTime() {
        return callTime;
    }

    public String getDesc() {
        return desc;
    }
}
