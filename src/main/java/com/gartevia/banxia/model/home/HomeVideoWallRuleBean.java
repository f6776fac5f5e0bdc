/*
 * Server data for the video wall rule screen: the wall mode (0 = private upload) and the rules.
 */
package com.gartevia.banxia.model.home;

import com.gartevia.banxia.util.text.RenderColorBean;
import java.util.List;

public class HomeVideoWallRuleBean {
    private int videoWall;
    private RulerDTO ruler;

    public int getVideoWall() {
        return videoWall;
    }

    public RulerDTO getRuler() {
        return ruler;
    }

    /** Rule texts of the video wall. */
    public static class RulerDTO {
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
