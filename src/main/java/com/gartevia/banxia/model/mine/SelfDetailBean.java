/*
 * Server data of the user's own details for the edit screen: profile texts, voice sign, album and
 * the ids and codes of every profile and dating field; the album call returns its AlbumsDTO part.
 */
package com.gartevia.banxia.model.mine;

import com.gartevia.banxia.model.login.AlbumsDTOBean;
import java.util.List;

/**
 * A flat set of profile values plus two nested holders; every field has only a getter, so the
 * values stay as they were when the object was built.
 */
public class SelfDetailBean {
    private String nickname;
    private String avatarUrl;
    private String sign;
    private VoiceSignDTO voiceSign;
    private String occupation;
    /**
     * occupation is text while occupationId is an int, so the two are read separately.
     */
    private int occupationId;
    /**
     * Album items come wrapped in AlbumsDTO rather than as a bare list, so callers go through
     * getAlbums().getList(), and either step can be null.
     */
    private AlbumsDTO albums;
    /**
     * birthday is a string; any date or age arithmetic needs the caller to parse it.
     */
    private String birthday;
    private int educationId;
    private int hometownCode;
    private int height;
    private int income;
    /**
     * datingMinAge and datingMaxAge are read as a pair of bounds; as ints with no initializer, a
     * bound that is not supplied reads as 0.
     */
    private int datingMinAge;
    private int datingMaxAge;
    private int datingHometownCode;
    private int datingOccupationId;
    private int datingHeight;
    private int datingIncome;
    private int datingEducationId;
    private int presentAddressCode;
    /**
     * constellation is a string returned unchanged, unlike the int id and code fields around it.
     */
    private String constellation;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Null when no voice sign is present, so callers check it before reading url or duration.
     */
    public VoiceSignDTO getVoiceSign() {
        return voiceSign;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getOccupationId() {
        return occupationId;
    }

    public AlbumsDTO getAlbums() {
        return albums;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getEducationId() {
        return educationId;
    }

    public int getHometownCode() {
        return hometownCode;
    }

    public int getHeight() {
        return height;
    }

    public int getIncome() {
        return income;
    }

    public int getDatingMinAge() {
        return datingMinAge;
    }

    public int getDatingMaxAge() {
        return datingMaxAge;
    }

    public int getDatingHometownCode() {
        return datingHometownCode;
    }

    public int getDatingOccupationId() {
        return datingOccupationId;
    }

    public int getDatingHeight() {
        return datingHeight;
    }

    public int getDatingIncome() {
        return datingIncome;
    }

    public int getDatingEducationId() {
        return datingEducationId;
    }

    public int getPresentAddressCode() {
        return presentAddressCode;
    }

    public String getConstellation() {
        return constellation;
    }

    /** The voice sign. */
    public static class VoiceSignDTO {
        private String url;
        private int duration;

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    /** The user's album. */
    public static class AlbumsDTO {
        /**
         * Holds AlbumsDTOBean items from the login model package, a shared type rather than one
         * nested here.
         */
        private List<AlbumsDTOBean> list;

        public List<AlbumsDTOBean> getList() {
            return list;
        }
    }
}
