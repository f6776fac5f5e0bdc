/*
 * Server data for the intimacy lists: one page of users.
 */
package com.gartevia.banxia.model.message;

import java.util.List;

/**
 * Has no setters; the getters return fields as stored, with list null until set.
 */
public class MsgIntimateCallBean {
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
         * age and intimate are ints, 0 until set.
         */
        private int age;
        private String sign;
        private int intimate;
        /**
         * isOnline, isVoice and isVideo are three separate int flags, so a user can carry any mix
         * of them.
         */
        private int isOnline;
        private int isVoice;
        private int isVideo;
        /**
         * expire and newcomerExpire are longs, wide enough for values past the int range; each is
         * 0 until set.
         */
        private long expire;
        private long newcomerExpire;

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

        public String getSign() {
            return sign;
        }

        public int getIntimate() {
            return intimate;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getIsVoice() {
            return isVoice;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public long getExpire() {
            return expire;
        }

        public long getNewcomerExpire() {
            return newcomerExpire;
        }
    }
}
