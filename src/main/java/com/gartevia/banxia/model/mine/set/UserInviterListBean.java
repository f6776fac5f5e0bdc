/*
 * Server data for invite lists: one page of invited users or board rows.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

/**
 * Paging shape: totalPage plus a list of ListDTO rows, all read-only after the object is built.
 */
public class UserInviterListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        // Returns the stored list itself, not a copy.
        return list;
    }

    /** One row. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        private int gender;
        /**
         * userCode is an int while suid is a string; both are returned unchanged.
         */
        private int userCode;
        /**
         * money is a string, so a caller parses it before any arithmetic.
         */
        private String money;
        private String desc;
        /**
         * desc and ctime are strings shown as given; any fields not supplied read null.
         */
        private String ctime;

        public String getSuid() {
            return suid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public int getUserCode() {
            return userCode;
        }

        public String getMoney() {
            return money;
        }

        public String getDesc() {
            return desc;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
