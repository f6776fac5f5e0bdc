/*
 * Holds the payload of a voice or video call message: parseData maps the incoming JSON onto a
 * VideoCallCustomMsgBean, which is exposed through a getter and a setter.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.VideoCallCustomMsgBean;

/**
 * 语音 视频通话
 */
public class VideoAttachment extends CustomAttachment {

    VideoCallCustomMsgBean mVideoCallCustomMsgBean;

    VideoAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson fills bean fields by matching key names.
        mVideoCallCustomMsgBean = JSONObject.toJavaObject(data, VideoCallCustomMsgBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns a new empty object, so the bean is not written into the packed data.
        JSONObject data = new JSONObject();
        return data;
    }

    public VideoCallCustomMsgBean getVideoCallCustomMsgBean() {
        return mVideoCallCustomMsgBean;
    }

    public void setVideoCallCustomMsgBean(VideoCallCustomMsgBean videoCallCustomMsgBean) {
        mVideoCallCustomMsgBean = videoCallCustomMsgBean;
    }
}
