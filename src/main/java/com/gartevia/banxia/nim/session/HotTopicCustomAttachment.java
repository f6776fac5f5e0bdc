/*
 * Holds the payload of a hot-topic custom message: parseData maps the incoming JSON onto a
 * HotTopicCustomMsgBean, which HotTopicCustomMsgHolder later reads through the getter.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.HotTopicCustomMsgBean;

/**
 * 热门话题
 */
public class HotTopicCustomAttachment extends CustomAttachment {

    HotTopicCustomMsgBean mHotTopicCustomMsgBean;

    HotTopicCustomAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson fills bean fields by matching key names.
        mHotTopicCustomMsgBean = JSONObject.toJavaObject(data, HotTopicCustomMsgBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns a new empty object, so the bean is not written into the packed data.
        JSONObject data = new JSONObject();
        return data;
    }

    public HotTopicCustomMsgBean getHotTopicCustomMsgBean() {
        return mHotTopicCustomMsgBean;
    }

    public void setHotTopicCustomMsgBean(HotTopicCustomMsgBean hotTopicCustomMsgBean) {
        mHotTopicCustomMsgBean = hotTopicCustomMsgBean;
    }
}
