/*
 * Server data for the accost text: text and audit state (-1 none, 0 in review, 1 passed).
 */
package com.gartevia.banxia.model.mine.set;

public class GetAccostTalkBean {
    private int audit;
    private String content;

    public int getAudit() {
        return audit;
    }

    public String getContent() {
        return content;
    }
}
