/*
 * Keeps the DynamicBean parsed from the data of a type-30006 custom message, which DynamicHolder
 * reads to draw its preview card.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.DynamicBean;

public class DynamicAttachment extends CustomAttachment {

    DynamicBean mDynamicBean;

    DynamicAttachment(int type){
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mDynamicBean = JSONObject.toJavaObject(data,DynamicBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Builds a fresh empty object on each call; mDynamicBean is not copied into it.
        return new JSONObject();
    }

    public DynamicBean getDynamicBean() {
        return mDynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }
}
