/*
 * Server data for the home video wall: the users on the wall.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class HomeVideoWallBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One user on the wall; a push can add one. */
    public static class ListDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;

        public String getSuid() {
            return suid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
