/*
 * Data of the call socket's "updatetip" push: the status text.
 */
package com.gartevia.banxia.model.news.websocket;

public class TipBean {
    private String tip;

    public String getTip() {
        return tip;
    }
}
