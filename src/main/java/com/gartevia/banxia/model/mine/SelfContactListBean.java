/*
 * Server data for the relation lists (friends, follows, fans, intimates): one page of users.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Paging shape: totalPage plus a list of ListDTO users, where only isFollow and type can be
 * changed after the object is built.
 */
public class SelfContactListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        // Returns the stored list reference directly, so edits to rows through it change this
        // bean.
        return list;
    }

    /** One user. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        /**
         * Numeric fields are primitives, so a value that is not supplied reads as 0 rather than
         * null.
         */
        private int age;
        private int gender;
        private int intimate;
        /**
         * isFollow and type are the only fields with setters, so a screen can change them on a row
         * it already holds without fetching the page again.
         */
        private int isFollow;
        private int type;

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

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
