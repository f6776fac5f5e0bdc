/*
 * Server data for the violation screen: three notices and the ban records.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

/**
 * Three fixed notice strings and a paged block of ban records; the page count lives inside
 * BannedDTO, not on this class.
 */
public class ViolationSetBean {
    private String notice1;
    private String notice2;
    private String notice3;
    /**
     * banned can be null, and then getBanned().getList() throws a NullPointerException, so callers
     * check it first.
     */
    private BannedDTO banned;

    public String getNotice1() {
        return notice1;
    }

    public String getNotice2() {
        return notice2;
    }

    public String getNotice3() {
        return notice3;
    }

    public BannedDTO getBanned() {
        return banned;
    }

    /** Ban records. */
    public static class BannedDTO {
        /**
         * totalPage sits beside the list it counts and reads 0 when not supplied.
         */
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /** One ban record. */
        public static class ListDTO {
            /**
             * Each record pairs reason and time strings with a nested UserDTO.
             */
            private String reason;
            private String time;
            /**
             * user is its own object holding nickname and avatarUrl, and is null when not
             * supplied.
             */
            private UserDTO user;

            public String getReason() {
                return reason;
            }

            public String getTime() {
                return time;
            }

            public UserDTO getUser() {
                return user;
            }

            /** The banned user. */
            public static class UserDTO {
                private String nickname;
                private String avatarUrl;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }
        }
    }
}
