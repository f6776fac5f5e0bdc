/*
 * EventBus event: the avatar of the latest message sender, for the messages tab.
 */
package com.gartevia.banxia.event;

public class MainMsgAvatarEvent {
    private String avatarUrl;

    public MainMsgAvatarEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
