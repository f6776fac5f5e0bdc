/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Direction of a history query from its anchor message: older or newer messages.
 */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
