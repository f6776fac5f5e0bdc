/*
 * Keeps the GiftBean that parseData converts from the data of a type-30000 custom message, the
 * code CustomAttachParser maps to this class.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.GiftBean;

public class GiftAttachment extends CustomAttachment {

    GiftBean mGiftBean;

    GiftAttachment(int type){
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mGiftBean = JSONObject.toJavaObject(data,GiftBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Builds a new empty object on each call; mGiftBean is not put into it.
        return new JSONObject();
    }

    public GiftBean getGiftBean() {
        return mGiftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        mGiftBean = giftBean;
    }
}
