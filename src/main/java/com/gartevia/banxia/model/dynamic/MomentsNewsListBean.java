/*
 * Server data for moment notices: one page of notices.
 */
package com.gartevia.banxia.model.dynamic;

import java.util.List;

/**
 * Each notice reuses MomentListBean.UserProfileDTO for its user, so changing that class changes
 * how notices parse too. An absent list stays null.
 */
public class MomentsNewsListBean {
    private int totalPage;
    private List<ListDTO> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /** One notice. */
    public static class ListDTO {
        private int type;
        /**
         * The key here is momentId, while MomentListBean uses momentsId, so the two classes read
         * different JSON keys.
         */
        private int momentId;
        private String desc;
        private String ctime;
        /**
         * imgUrl and videoUrl are plain strings and are null when the reply leaves them out.
         */
        private String imgUrl;
        private String videoUrl;
        private MomentListBean.UserProfileDTO userProfile;

        public int getType() {
            return type;
        }

        public int getMomentId() {
            return momentId;
        }

        public String getDesc() {
            return desc;
        }

        public String getCtime() {
            return ctime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public MomentListBean.UserProfileDTO getUserProfile() {
            return userProfile;
        }
    }
}
