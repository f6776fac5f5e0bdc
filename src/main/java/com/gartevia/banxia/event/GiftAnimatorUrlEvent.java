/*
 * EventBus event: a gift animation to play, with the sender's id.
 */
package com.gartevia.banxia.event;

public class GiftAnimatorUrlEvent {
    private String fromSuid;
    private String animationUrl;

    public GiftAnimatorUrlEvent(String fromSuid, String animationUrl) {
        this.fromSuid = fromSuid;
        this.animationUrl = animationUrl;
    }

    public String getFromSuid() {
        return fromSuid;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }
}
