/*
 * Server data for one moment: author, text, media, counters and the viewer's like, follow and
 * greet state.
 */
package com.gartevia.banxia.model.dynamic;

import com.gartevia.banxia.model.home.ImageUrlBean;
import java.util.List;

/**
 * Gson builds each moment by field name, with no renaming annotations, so the field names are the
 * JSON keys, including the spelling isLIke. Setters exist only for likeCount, isLIke, isAttention,
 * isMsg and playSvga, so only those values can be rewritten after parsing.
 */
public class MomentListBean {
    private int momentsId;
    private UserProfileDTO userProfile;
    private String content;
    private String address;
    /**
     * ctime is kept as the server's string and is not parsed into a date here.
     */
    private String ctime;
    private int visitCount;
    private int likeCount;
    private int type;
    /**
     * imgUrlList and video are each null when the reply leaves them out, since Gson only fills
     * keys that are present.
     */
    private List<ImageUrlBean> imgUrlList;
    private VideoBean video;
    /**
     * isLIke, isAttention and isMsg are ints from the server, 0 when absent, and their setters can
     * overwrite them later.
     */
    private int isLIke;
    private int isAttention;
    private int isMsg;
    private int playSvga;

    public int getMomentsId() {
        return momentsId;
    }

    public UserProfileDTO getUserProfile() {
        return userProfile;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getCtime() {
        return ctime;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getType() {
        return type;
    }

    public List<ImageUrlBean> getImgUrlList() {
        return imgUrlList;
    }

    public VideoBean getVideo() {
        return video;
    }

    public int getIsLIke() {
        return isLIke;
    }

    public void setIsLIke(int isLIke) {
        this.isLIke = isLIke;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(int isMsg) {
        this.isMsg = isMsg;
    }

    public void setPlaySvga(int playSvga) {
        this.playSvga = playSvga;
    }

    /** The author of the moment. */
    public static class UserProfileDTO {
        private String suid;
        private String nickname;
        private String avatarUrl;
        /**
         * age, gender, isVip and isReality are read-only ints, and each is 0 when its key is
         * missing.
         */
        private int age;
        private int gender;
        private int isVip;
        private int isReality;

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

        public int getIsReality() {
            return isReality;
        }
    }

    /** The video of a video moment. */
    public static class VideoBean {
        private String url;
        /**
         * width and height stay 0 when the reply omits them, so a width / height ratio taken from
         * such a reply would divide by zero.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
