/*
 * Server data for a random default avatar: its id and URL.
 */
package com.gartevia.banxia.model.login;

public class RandomAvatarBean {
    private int avatarId;
    private String avatarUrl;

    public int getAvatarId() {
        return avatarId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
