/*
 * Bundles two long timestamps, a room id and a type int, which are set through its constructors
 * and can be changed later by setters.
 */
package com.gartevia.banxia.model.news;

/**
 * 拨出接通的数据
 */
public class CallDataBean {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * without going through the accessors.
     */
    long callTime;
    long currentTimeMillis;
    int RoomId; // 房间id
    int type;
    /**
     * The class declares constructors, so it has no implicit no-argument one, and the
     * four-argument form is the only one that sets type.
     */
    public CallDataBean(long callTime, long currentTimeMillis, int roomId, int type) {
        this.callTime = callTime;
        this.currentTimeMillis = currentTimeMillis;
        RoomId = roomId;
        this.type = type;
    }

    /**
     * This form leaves type at its default 0, so the result cannot be told apart from one built
     * with type 0.
     */
    public CallDataBean(long callTime, long currentTimeMillis, int roomId) {
        this.callTime = callTime;
        this.currentTimeMillis = currentTimeMillis;
        RoomId = roomId;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
