/*
 * One text block of the invite screen.
 */
package com.gartevia.banxia.model.mine.set;

public class InviteTextListBean {
    private String content;

    public String getContent() {
        return content;
    }
}
