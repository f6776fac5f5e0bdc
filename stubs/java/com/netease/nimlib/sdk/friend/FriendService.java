/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The IM friend list (in-process it is empty: see NIMClient.getService).
 */
package com.netease.nimlib.sdk.friend;

public interface FriendService {
    boolean isMyFriend(String account);
}
