/*
 * Stand-in for Agora RTC 3.x IRtcEngineEventHandler (the served SDK needs native Android
 * libraries). Same shape as the SDK: an abstract class whose callbacks do nothing until a subclass
 * overrides them. The in-process RtcEngine calls them from its own callback thread, as the SDK
 * calls them from its worker thread.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a channel session, handed to onLeaveChannel. */
    public static class RtcStats {
        /** Seconds since joining. */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
