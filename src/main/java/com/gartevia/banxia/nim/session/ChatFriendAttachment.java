/*
 * Keeps the ChatFriendBean parsed from the data of a type-30009 custom message, which
 * ChatFriendHolder reads to fill its notice.
 */
package com.gartevia.banxia.nim.session;

import com.alibaba.fastjson.JSONObject;
import com.gartevia.banxia.nim.session.model.ChatFriendBean;

public class ChatFriendAttachment extends CustomAttachment {

    ChatFriendBean mChatFriendBean;

    ChatFriendAttachment(int type){
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        mChatFriendBean = JSONObject.toJavaObject(data,ChatFriendBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Builds a fresh empty object on each call; mChatFriendBean is not copied into it.
        return new JSONObject();
    }

    public ChatFriendBean getChatFriendBean() {
        return mChatFriendBean;
    }

    public void setChatFriendBean(ChatFriendBean chatFriendBean) {
        mChatFriendBean = chatFriendBean;
    }
}
