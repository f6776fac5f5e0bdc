/*
 * Server data for the chat header: the other user's profile bits, intimacy, system type, quick
 * replies and banners.
 */
package com.gartevia.banxia.model.message;

import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.model.mine.AdBannerListDTO;
import java.util.List;

/**
 * Has no setters; every list and string here is null until set, so callers check before iterating.
 */
public class UserSimpleBean {
    private int systemType;
    private int intimate;
    private List<String> quickReplayList;
    /**
     * Uses the AdBannerListDTO type of the mine package, which differs from the nested banner
     * classes of VideoUserListBean and VoiceUserListBean.
     */
    private List<AdBannerListDTO> bannerList;
    /**
     * A list of title and content pairs, so the facts keep the list's order.
     */
    private List<BasicInfoDTO> basicInfo;
    /**
     * Reuses AlbumsDTOBean from the login model, which has setters, so photos read here can be
     * changed in place.
     */
    private List<AlbumsDTOBean> albums;
    private String location;
    private String topic;

    public int getSystemType() {
        return systemType;
    }

    public int getIntimate() {
        return intimate;
    }

    public List<String> getQuickReplayList() {
        return quickReplayList;
    }

    public List<AdBannerListDTO> getBannerList() {
        return bannerList;
    }

    public List<BasicInfoDTO> getBasicInfo() {
        return basicInfo;
    }

    public List<AlbumsDTOBean> getAlbums() {
        return albums;
    }

    public String getLocation() {
        return location;
    }

    public String getTopic() {
        return topic;
    }

    /** One profile fact. */
    public static class BasicInfoDTO {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
