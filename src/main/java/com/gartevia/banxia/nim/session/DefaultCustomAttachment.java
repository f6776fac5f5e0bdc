/*
 * Attachment for custom message types this app version does not know. It keeps the raw data
 * object, so the message keeps its payload when saved or passed on.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private JSONObject data;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
