/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Kind of session: one-to-one (P2P), group (Team), or none.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P,
    Team
}
