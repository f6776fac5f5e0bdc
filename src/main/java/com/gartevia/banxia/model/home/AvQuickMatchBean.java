/*
 * Server data for quick matching: whether voice and video matching are switched on (1 = on).
 */
package com.gartevia.banxia.model.home;

public class AvQuickMatchBean {
    private int voiceMatchSwitch;
    private int videoMatchSwitch;

    public int getVoiceMatchSwitch() {
        return voiceMatchSwitch;
    }

    public int getVideoMatchSwitch() {
        return videoMatchSwitch;
    }
}
