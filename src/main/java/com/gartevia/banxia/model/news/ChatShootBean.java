/*
 * Holds one int, noPass, which reads 0 until the setter stores another value.
 */
package com.gartevia.banxia.model.news;

/**
 * 聊天审核的 bean
 */
public class ChatShootBean {
    private int noPass;

    public int getNoPass() {
        return noPass;
    }

    public void setNoPass(int noPass) {
        this.noPass = noPass;
    }
}
