/*
 * Server data after a like: the new like count.
 */
package com.gartevia.banxia.model.dynamic;

public class MomentsLikeBean {
    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }
}
