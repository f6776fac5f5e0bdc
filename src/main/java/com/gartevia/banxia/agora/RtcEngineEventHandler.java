package com.gartevia.banxia.agora;

/**
 * rtc监听
 */
public interface RtcEngineEventHandler {
    /**
     * 首帧解码，第一次收到远端主播视频的回调。接入方可以开始渲染远端视频
     * @param uid
     * @param width
     * @param height
     * @param elapsed
     */
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    /**
     * 本地用户成功加入频道
     * @param channel
     * @param uid
     * @param elapsed
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    /**
     * 远程连接状态改变
     * @param uid
     * @param state
     * @param reason
     * @param elapsed
     */
    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    /**
     * 远程主播加入回调
     * @param uid
     * @param elapsed
     */
    void onUserJoined(int uid, int elapsed);

    /**
     * 对方离线
     * @param uid
     * @param reason
     */
    void onUserOffline(int uid, int reason);

    /**
     * 主播视频开关状态改变
     * @param uid
     * @param muted
     */
    void onUserMuteVideo(int uid, boolean muted);
}
