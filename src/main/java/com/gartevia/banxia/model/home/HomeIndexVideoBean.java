/*
 * Server data for the matching screens: the avatars that loop while matching.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class HomeIndexVideoBean {
    private List<ListDTO> fateAvatarList;

    public List<ListDTO> getFateAvatarList() {
        return fateAvatarList;
    }

    /** One looping avatar. */
    public static class ListDTO {
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
