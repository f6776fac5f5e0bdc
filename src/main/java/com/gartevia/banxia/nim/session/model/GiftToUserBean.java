/*
 * Receiver of a gift message: id, nickname and the name color ("#RRGGBB").
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

/**
 * A plain bean with a getter and setter for each field. It is Serializable so it can travel in
 * Bundles and Intent extras. The color is kept as text and is not checked or parsed here.
 */
public class GiftToUserBean implements Serializable {
    /**
     * The id is held as a String, not a number.
     */
    private String suid;
    private String nickname;
    private String color;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
