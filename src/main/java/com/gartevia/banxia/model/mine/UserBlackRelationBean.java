/*
 * Holds a block flag as an int and a likes value as a String; both are stored and returned
 * unchanged and read 0 and null until set.
 */
package com.gartevia.banxia.model.mine;

public class UserBlackRelationBean {
    private int isBlock;
    private String likes;

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
