/*
 * Holds the payload of a voice chat message: parseData maps the incoming JSON onto a
 * VideoChatBean, which VideoChatHolder reads through the getter.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.VideoChatBean;

/**
 * 语音 语音聊天
 */
public class VideoChatAttachment extends CustomAttachment {
    VideoChatBean mVideoChatBean;

    VideoChatAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson fills bean fields by matching key names.
        mVideoChatBean = JSONObject.toJavaObject(data, VideoChatBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns a new empty object, so the bean is not written into the packed data.
        JSONObject data = new JSONObject();
        return data;
    }

    public VideoChatBean getVideoChatBean() {
        return mVideoChatBean;
    }

    public void setVideoChatBean(VideoChatBean videoChatBean) {
        mVideoChatBean = videoChatBean;
    }
}
