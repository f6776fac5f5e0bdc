/*
 * Default digest of a recent contact's last message: the text itself for text messages and a
 * bracketed label for the other kinds. The application overrides it for its custom cards.
 */
package com.gartevia.banxia.nim.impl.customization;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gartevia.banxia.nim.api.model.recent.RecentCustomization;

public class DefaultRecentCustomization implements RecentCustomization {

    @Override
    public String getDefaultDigest(RecentContact recent) {
        switch (recent.getMsgType()) {
            case text:
            case tip:
                return recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case robot:
                return "[机器人消息]";
            default:
                return "[自定义消息]";
        }
    }
}
