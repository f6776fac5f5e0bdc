/*
 * Server data for binding WeChat through its mini program: app id, program id, path, program type
 * and the tips to show.
 */
package com.gartevia.banxia.model.mine;

import com.gartevia.banxia.util.text.RenderColorBean;
import java.util.List;

public class BindWeChatBean {
    private String appid;
    private String userName;
    private String path;
    private int miniProgramType;
    private TipsDTO tips;

    public String getAppid() {
        return appid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public TipsDTO getTips() {
        return tips;
    }

    /** Tips shown before binding. */
    public static class TipsDTO {
        private String content;
        private List<RenderColorBean> render;

        public String getContent() {
            return content;
        }

        public List<RenderColorBean> getRender() {
            return render;
        }
    }
}
