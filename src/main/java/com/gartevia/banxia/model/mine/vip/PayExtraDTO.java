/*
 * Holds four plain values, three Strings and an int, each with its own getter and setter and no
 * checks. The field and accessor names keep their underscores, so property names taken from
 * getters such as getWx_app_id stay in snake_case. Renaming a field alone does not rename its
 * accessor.
 */
package com.gartevia.banxia.model.mine.vip;

public class PayExtraDTO {
    private String wx_app_id;
    private String gh_ori_id; //小程序原始id
    private String path_url; //拉起小程序页面路径
    private int miniProgramType; //小程序类型


    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public String getGh_ori_id() {
        return gh_ori_id;
    }

    public void setGh_ori_id(String gh_ori_id) {
        this.gh_ori_id = gh_ori_id;
    }

    public String getPath_url() {
        return path_url;
    }

    public void setPath_url(String path_url) {
        this.path_url = path_url;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
