/*
 * Server data of the logged in user: ids, profile, tokens, vip end time, bound phone, system
 * accounts and the destroy countdown.
 */
package com.gartevia.banxia.model.login;

/**
 * Has no setters, so every value comes from the object as built, and the getters return the stored
 * fields directly.
 */
public class UserBean {
    private String suid;
    private int userCode;
    private int gender;
    private String avatarUrl;
    private String nickname;
    /**
     * apiToken, imToken and webToken are independent strings, each null until set.
     */
    private String apiToken;
    private String imToken;
    /**
     * An int code with no checks here; 0 until set.
     */
    private int type;
    private String webToken;
    /**
     * A long, like destroyDuration, so values past the int range fit.
     */
    private long vip;
    /**
     * Null until set, so reading the number needs a null check on this object before calling
     * getMobile on it.
     */
    private MobileDTO mobile;
    private SysSuidInfoBean sysSuidInfo;
    private long destroyDuration;

    public String getSuid() {
        return suid;
    }

    public int getUserCode() {
        return userCode;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getImToken() {
        return imToken;
    }

    public int getType() {
        return type;
    }

    public String getWebToken() {
        return webToken;
    }

    public long getVip() {
        return vip;
    }

    public MobileDTO getMobile() {
        return mobile;
    }

    public SysSuidInfoBean getSysSuidInfo() {
        return sysSuidInfo;
    }

    public long getDestroyDuration() {
        return destroyDuration;
    }

    /** The bound phone. */
    public static class MobileDTO {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
