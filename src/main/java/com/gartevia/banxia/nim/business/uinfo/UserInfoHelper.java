/*
 * Names shown for chats: the peer's user name from the kit's user info, or the account itself
 * while no name is known.
 */
package com.gartevia.banxia.nim.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;

public class UserInfoHelper {

    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            UserInfo userInfo = NimUIKitImpl.getUserInfoProvider().getUserInfo(id);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                return userInfo.getName();
            }
        }
        return id;
    }
}
