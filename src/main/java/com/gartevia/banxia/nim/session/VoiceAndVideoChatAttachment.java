/*
 * Holds the decoded payload of a combined voice-and-video prompt message. parseData turns the
 * incoming JSON into a VoiceAndVideoChatBean, and VoiceAndVideoChatHolder reads it through the
 * getter.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.VoiceAndVideoChatBean;

/**
 * 语音和视频聊天
 */
public class VoiceAndVideoChatAttachment extends CustomAttachment {
    VoiceAndVideoChatBean mVoiceAndVideoChatBean;

    VoiceAndVideoChatAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mVoiceAndVideoChatBean = JSONObject.toJavaObject(data, VoiceAndVideoChatBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Packing always yields an empty JSON object, so none of the bean's fields are written
        // back out.
        return new JSONObject();
    }

    public VoiceAndVideoChatBean getVoiceAndVideoChatBean() {
        return mVoiceAndVideoChatBean;
    }

    public void setVoiceAndVideoChatBean(VoiceAndVideoChatBean voiceAndVideoChatBean) {
        mVoiceAndVideoChatBean = voiceAndVideoChatBean;
    }
}
