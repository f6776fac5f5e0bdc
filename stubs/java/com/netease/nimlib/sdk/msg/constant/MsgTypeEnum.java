/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Kind of message, with the SDK's numeric value (the app sends it to its server as msgType).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0),
    image(1),
    audio(2),
    tip(10),
    robot(11),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
