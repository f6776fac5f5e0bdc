/*
 * Shared text payload for custom messages, holding raw content and a list of RenderColorBean
 * entries. It is Serializable, so the list and its entries must be serializable too when set.
 */
package com.gartevia.banxia.nim.session.model;

import com.gartevia.banxia.util.text.RenderColorBean;

import java.io.Serializable;
import java.util.List;

/**
 * 文本公共的bean
 */
public class TextCustomMsgBean extends CustomMsgBean implements Serializable{
    private String content;
    /**
     * Null until set.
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
