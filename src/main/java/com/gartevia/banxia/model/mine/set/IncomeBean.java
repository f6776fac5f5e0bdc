/*
 * One choice of a static pick list (income or report reason): id and text.
 */
package com.gartevia.banxia.model.mine.set;

public class IncomeBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
