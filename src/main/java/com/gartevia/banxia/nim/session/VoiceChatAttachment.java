/*
 * Holds a voice chat prompt. parseData decodes the incoming JSON into a VoiceChatBean for
 * VoiceChatHolder, and packData always returns an empty object, so nothing in the bean is sent
 * back out.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.VoiceChatBean;

/**
 * 语音聊天
 */
public class VoiceChatAttachment extends CustomAttachment {
    VoiceChatBean mVoiceChatBean;

    VoiceChatAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mVoiceChatBean = JSONObject.toJavaObject(data, VoiceChatBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    public VoiceChatBean getVoiceChatBean() {
        return mVoiceChatBean;
    }

    public void setVoiceChatBean(VoiceChatBean voiceChatBean) {
        mVoiceChatBean = voiceChatBean;
    }
}
