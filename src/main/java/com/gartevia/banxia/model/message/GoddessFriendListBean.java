/*
 * Server data for the goddess chat lists: one page of users.
 */
package com.gartevia.banxia.model.message;

import java.util.List;

/**
 * Has no setters, so nothing in this file changes a page once it is built.
 */
public class GoddessFriendListBean {
    /**
     * The page count sits beside one page of rows; 0 until set.
     */
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /** One user. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        /**
         * age is an int here, unlike the String age in the video and voice lists.
         */
        private int age;
        private String location;
        /**
         * isOnline, callType and callStatus are int codes with no checks in this class; each is 0
         * until set.
         */
        private int isOnline;
        private int callType;
        private int callStatus;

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

        public String getLocation() {
            return location;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getCallType() {
            return callType;
        }

        public int getCallStatus() {
            return callStatus;
        }
    }
}
