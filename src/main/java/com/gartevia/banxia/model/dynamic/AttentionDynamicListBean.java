/*
 * Server data for the follow tab: type 1 carries followed users, type 2 a page of their moments.
 */
package com.gartevia.banxia.model.dynamic;

import java.util.List;

/**
 * Gson fills these fields by name from the reply, so each field name is its JSON key and renaming
 * one leaves it unset. A reply without followList or momentsList gives null here, not an empty
 * list, and a missing type stays 0.
 */
public class AttentionDynamicListBean {
    private int type;
    private List<FollowListDTO> followList;
    private MomentsListDTO momentsList;

    public int getType() {
        return type;
    }

    public List<FollowListDTO> getFollowList() {
        return followList;
    }

    public MomentsListDTO getMomentsList() {
        return momentsList;
    }

    /** One followed user. */
    public static class FollowListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        /**
         * selector is the only field with a setter, so it can be changed after parsing; without a
         * selector key in the reply it starts as false.
         */
        private boolean selector;

        public String getSuid() {
            return suid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public boolean isSelector() {
            return selector;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }
    }

    /** One page of moments. */
    public static class MomentsListDTO {
        /**
         * isNext and isNews are ints, not booleans, and stay 0 when the reply leaves them out.
         */
        private int isNext;
        private int isNews;
        private List<MomentListBean> list;

        public int getIsNext() {
            return isNext;
        }

        public int getIsNews() {
            return isNews;
        }

        public List<MomentListBean> getList() {
            return list;
        }
    }
}
