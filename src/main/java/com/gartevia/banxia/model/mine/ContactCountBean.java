/*
 * Server data for the relation tabs: friend, follow and fan counts.
 */
package com.gartevia.banxia.model.mine;

public class ContactCountBean {
    private int friendCount;
    private int followCount;
    private int fansCount;

    public int getFriendCount() {
        return friendCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }
}
