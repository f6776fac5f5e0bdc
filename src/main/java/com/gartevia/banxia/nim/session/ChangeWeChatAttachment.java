/*
 * Keeps the ChangeWeChatBean parsed from the data of a type-30010 custom message, which
 * ChangeWeChatHolder reads through the getter to draw its card.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.ChangeWeChatBean;

public class ChangeWeChatAttachment extends CustomAttachment {

    ChangeWeChatBean mChangeWeChatBean;

    ChangeWeChatAttachment(int type){
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mChangeWeChatBean = JSONObject.toJavaObject(data,ChangeWeChatBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Builds a fresh empty object on each call; mChangeWeChatBean is not copied into it.
        return new JSONObject();
    }

    public ChangeWeChatBean getChangeWeChatBean() {
        return mChangeWeChatBean;
    }

    public void setChangeWeChatBean(ChangeWeChatBean changeWeChatBean) {
        mChangeWeChatBean = changeWeChatBean;
    }
}
