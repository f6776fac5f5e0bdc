/*
 * Base of the app's custom message attachments. Each carries a type code (30000...) and a data
 * object; the JSON form is {"type":..., "data":{...}}, read by CustomAttachParser and written by
 * toJson from the subclass's packData.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Hands a present data object to the subclass; a missing one leaves its bean null. */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
