/*
 * Server data for the recommend and online lists: the ad banner and one page of recommended users.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

/**
 * The reply nests two blocks, adBanner and recommendList. Both use BannerList, so a banner image
 * has the same shape whether it comes from the banner block or from a list entry. Gson fills every
 * field by name, so the field names are the JSON keys.
 */
public class FateRecommendListBean {
    private AdBannerDTO adBanner;
    private RecommendListDTO recommendList;

    public AdBannerDTO getAdBanner() {
        return adBanner;
    }

    public RecommendListDTO getRecommendList() {
        return recommendList;
    }

    /** Ad banner block shown inside the list. */
    public static class AdBannerDTO {
        /**
         * type and position are ints read as sent and are 0 when missing, so a position of 0 and
         * an absent position cannot be told apart.
         */
        private int type;
        private int position;
        private List<BannerList> list;

        public int getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }

        public List<BannerList> getList() {
            return list;
        }
    }

    /** One banner image with its click target. */
    public static class BannerList {
        /**
         * navTo is kept as the raw string from the server.
         */
        private String imageUrl;
        private String navTo;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNavTo() {
            return navTo;
        }
    }

    /** One page of recommended users. */
    public static class RecommendListDTO {
        /**
         * totalPage is 0 when the reply omits it, which looks the same as a reply that sends 0.
         */
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /** One recommended user, or a banner row. */
        public static class ListDTO {
            /**
             * labelList and mediaList are lists of plain strings and are null rather than empty
             * when absent.
             */
            private List<String> labelList;
            private List<String> mediaList;
            /**
             * type has a setter, so an entry's type can be rewritten after parsing, unlike the
             * read-only user fields below.
             */
            private int type;
            private String suid;
            private String nickname;
            private String avatarUrl;
            private int age;
            private int gender;
            private int isVip;
            private int isReality;
            private int isOnline;
            private String tag;
            private String debug;
            /**
             * newcomerExpire is a long rather than an int, so it can hold numbers above
             * 2147483647, which Gson would fail to parse into an int field.
             */
            private long newcomerExpire;
            private int isMsg;
            /**
             * mediaType and mp3Duration are ints that are 0 when absent.
             */
            private int mediaType;
            private int mp3Duration;
            /**
             * adBannerDTOS is the only list here with a setter. Together with setType, it lets a
             * list entry carry BannerList images of the same type as AdBannerDTO.list.
             */
            private List<BannerList> adBannerDTOS;

            public List<String> getLabelList() {
                return labelList;
            }

            public List<String> getMediaList() {
                return mediaList;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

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

            public int getIsOnline() {
                return isOnline;
            }

            public String getTag() {
                return tag;
            }

            public String getDebug() {
                return debug;
            }

            public long getNewcomerExpire() {
                return newcomerExpire;
            }

            public int getIsMsg() {
                return isMsg;
            }

            public void setIsMsg(int isMsg) {
                this.isMsg = isMsg;
            }

            public int getMediaType() {
                return mediaType;
            }

            public int getMp3Duration() {
                return mp3Duration;
            }

            public List<BannerList> getAdBannerDTOS() {
                return adBannerDTOS;
            }

            public void setAdBannerDTOS(List<BannerList> adBannerDTOS) {
                this.adBannerDTOS = adBannerDTOS;
            }
        }
    }
}
