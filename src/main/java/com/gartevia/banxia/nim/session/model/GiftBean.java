/*
 * Gift message payload that pairs the gift's details with the receiving user, on top of the
 * CustomMsgBean fields. Since this class is Serializable, both nested beans must be Serializable
 * when set.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

public class GiftBean extends CustomMsgBean implements Serializable {
    private GiftInfoBean giftInfo;
    private GiftToUserBean toUser;

    public GiftInfoBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public GiftToUserBean getToUser() {
        return toUser;
    }

    public void setToUser(GiftToUserBean toUser) {
        this.toUser = toUser;
    }
}
