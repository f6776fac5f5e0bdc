/*
 * Server data for the voice user list: the ad banners and one page of users.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

/**
 * Same shape as the video list, with a voice field in place of video; its nested types are its
 * own, so values do not pass between the two beans without copying.
 */
public class VoiceUserListBean {
    /**
     * Null until set; the getters hand back the stored objects, so changes made through them reach
     * this bean.
     */
    private AdBannerListDTO adBannerList;
    private VoiceUserListDTO voiceUserList;

    public AdBannerListDTO getAdBannerList() {
        return adBannerList;
    }

    public VoiceUserListDTO getVoiceUserList() {
        return voiceUserList;
    }

    /** Ad banners shown in the list. */
    public static class AdBannerListDTO {
        private int type;
        private int position;
        /**
         * Its element type is the ListDTO nested here, not the same-named class in
         * VideoUserListBean.
         */
        private List<ListDTO> list;

        public int getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /** One banner image. */
        public static class ListDTO {
            private String imageUrl;
            private String navTo;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getNavTo() {
                return navTo;
            }
        }
    }

    /** One page of voice users. */
    public static class VoiceUserListDTO {
        /**
         * An int, not a boolean; callers compare it with a number, and it is 0 until set.
         */
        private int isNext;
        private List<ListDTO> list;

        public int getIsNext() {
            return isNext;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /** One voice user, or a banner row. */
        public static class ListDTO {
            private int type;
            private String suid;
            private String nickname;
            private String avatarUrl;
            /**
             * A String age, so it needs parsing before arithmetic, unlike the int age in
             * MsgIntimateCallBean.
             */
            private String age;
            /**
             * The voice object is null until set, so getVoice().getUrl() needs a check first.
             */
            private VoiceDTO voice;
            private List<AdBannerListDTO.ListDTO> adBannerDTOS;

            public int getType() {
                return type;
            }

            /**
             * With setAdBannerDTOS, the only setters in this file: a row's type and banner list
             * can change after the bean is built, nothing else can.
             */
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

            public String getAge() {
                return age;
            }

            public VoiceDTO getVoice() {
                return voice;
            }

            public List<AdBannerListDTO.ListDTO> getAdBannerDTOS() {
                return adBannerDTOS;
            }

            public void setAdBannerDTOS(List<AdBannerListDTO.ListDTO> adBannerDTOS) {
                this.adBannerDTOS = adBannerDTOS;
            }

            /** The user's voice sign. */
            public static class VoiceDTO {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
