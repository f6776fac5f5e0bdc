/*
 * Server data for the block list: one page of blocked users.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

public class BlackSetListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /** One blocked user. */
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
