/*
 * What to share through UMeng: platform, page URL, title, description and thumbnail URL.
 */
package com.gartevia.banxia.util.um;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareParamBean {
    private SHARE_MEDIA share_media;
    private String webpage;
    private String title;
    private String des;
    private String thumb;

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public String getWebpage() {
        return webpage;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getThumb() {
        return thumb;
    }
}
