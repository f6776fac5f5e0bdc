/*
 * Topic message payload holding text and a list of RenderColorBean entries. Unlike
 * TextCustomMsgBean, it is not declared Serializable.
 */
package com.gartevia.banxia.nim.session.model;

import com.gartevia.banxia.util.text.RenderColorBean;

import java.util.List;

/**
 * 话题
 */
public class HotTopicCustomMsgBean extends CustomMsgBean {
    private String content;
    /**
     * Null until set, so callers must handle a missing list.
     */
    private List<RenderColorBean> render;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RenderColorBean> getRender() {
        return render;
    }

    public void setRender(List<RenderColorBean> render) {
        this.render = render;
    }
}
