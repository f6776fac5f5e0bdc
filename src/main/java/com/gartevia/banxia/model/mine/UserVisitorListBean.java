/*
 * Server data for the visitor list: one page of visitors.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Paging shape: totalPage plus a list of ListDTO visitors, all read-only after the object is
 * built.
 */
public class UserVisitorListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        // Returns the stored list itself, so edits a caller makes show in this bean.
        return list;
    }

    /** One visitor. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        private int age;
        private int gender;
        /**
         * isVip and personAuth are plain ints, not booleans, so a caller compares their values;
         * both read 0 when not supplied.
         */
        private int isVip;
        private int personAuth;
        /**
         * ctime is a string, so ordering or formatting it is left to the caller.
         */
        private String ctime;
        /**
         * view is an int read through getView and, like the other int fields, defaults to 0.
         */
        private int view;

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

        public int getIsVip() {
            return isVip;
        }

        public int getPersonAuth() {
            return personAuth;
        }

        public String getCtime() {
            return ctime;
        }

        public int getView() {
            return view;
        }
    }
}
