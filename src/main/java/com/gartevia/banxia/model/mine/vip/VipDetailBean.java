/*
 * Server data for the vip screen: user, vip flag, end date text and privileges.
 */
package com.gartevia.banxia.model.mine.vip;

import java.util.List;

public class VipDetailBean {
    private String avatarUrl;
    private String nickname;
    private int isVip;
    private String text;
    private List<PrivilegeDTO> privilege;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getText() {
        return text;
    }

    public List<PrivilegeDTO> getPrivilege() {
        return privilege;
    }
}
