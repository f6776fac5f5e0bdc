/*
 * Server data for a gift wall: owner, received and total gift counts and the gifts.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

public class UserGiftWallBean {
    private String avatarUrl;
    private String nickname;
    private int receivedTotal;
    private int giftTotal;
    private List<GiftListDTO> giftList;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReceivedTotal() {
        return receivedTotal;
    }

    public int getGiftTotal() {
        return giftTotal;
    }

    public List<GiftListDTO> getGiftList() {
        return giftList;
    }

    /** One gift of the wall. */
    public static class GiftListDTO {
        private String giftName;
        private String giftIcon;
        private int count;

        public String getGiftName() {
            return giftName;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getCount() {
            return count;
        }
    }
}
