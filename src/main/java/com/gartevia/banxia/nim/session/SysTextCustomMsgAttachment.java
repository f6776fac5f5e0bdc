/*
 * Holds the payload of a text custom message: parseData maps the incoming JSON onto a
 * TextCustomMsgBean, which SysTextCustomMsgHolder reads through the getter.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.TextCustomMsgBean;

/**
 * 文本
 */
public class SysTextCustomMsgAttachment extends CustomAttachment {
    TextCustomMsgBean mTextCustomMsgBean;

    SysTextCustomMsgAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson fills bean fields by matching key names.
        mTextCustomMsgBean = JSONObject.toJavaObject(data, TextCustomMsgBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns a new empty object, so the bean is not written into the packed data.
        JSONObject data = new JSONObject();
        return data;
    }

    public TextCustomMsgBean getTextCustomMsgBean() {
        return mTextCustomMsgBean;
    }

    public void setTextCustomMsgBean(TextCustomMsgBean textCustomMsgBean) {
        mTextCustomMsgBean = textCustomMsgBean;
    }
}
