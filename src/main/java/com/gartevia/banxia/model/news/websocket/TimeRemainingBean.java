/*
 * Data of the call socket's "cancalltime" push: the seconds the payer can still talk.
 */
package com.gartevia.banxia.model.news.websocket;

public class TimeRemainingBean {
    private long tip;

    public long getTip() {
        return tip;
    }
}
