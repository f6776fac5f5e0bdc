/*
 * Server data for the guard lists: one page of guards.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Same paging shape as the other list beans: a totalPage count and a list of ListDTO rows.
 */
public class SelfGuardListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        // Returns the stored list reference, not a copy; null if never set.
        return list;
    }

    /** One guard. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        private int age;
        private int gender;
        /**
         * intimate and guardTime are plain ints, so a value that is not supplied reads as 0.
         */
        private int intimate;
        private int guardTime;
        private int type;

        /**
         * suid, nickname and avatarUrl are strings and read null when not supplied.
         */
        public String getSuid() {
            return suid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getIntimate() {
            return intimate;
        }

        public int getGuardTime() {
            return guardTime;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
