/*
 * Serializable record of one voice or video call, read by VideoViewHolder. callType picks the
 * icons, status picks the text, fromSuid is compared with the stored user id to choose the side,
 * and callTime is shown as a duration.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

//视频、语音
public class VideoCallCustomMsgBean implements Serializable{
    private int     callType;    //1.语音聊天  2 视频聊天
    private int     status;        //1:取消  2:拒绝  3:未应答  4:已应答
    private String  fromSuid;    //from
    private String  toSuid;        //to
    /**
     * VideoViewHolder formats this as seconds, so 125 shows as 00:02:05.
     */
    private long  callTime;    //时长
    private int integral;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromSuid() {
        return fromSuid;
    }

    public void setFromSuid(String fromSuid) {
        this.fromSuid = fromSuid;
    }

    public String getToSuid() {
        return toSuid;
    }

    public void setToSuid(String toSuid) {
        this.toSuid = toSuid;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
