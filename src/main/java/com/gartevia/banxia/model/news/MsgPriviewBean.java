/*
 * One row of the quick reply preview: type 1 text, 2 voice (time in seconds), 3 image URL.
 */
package com.gartevia.banxia.model.news;

public class MsgPriviewBean {
    private int type;
    private String content;
    private int time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
