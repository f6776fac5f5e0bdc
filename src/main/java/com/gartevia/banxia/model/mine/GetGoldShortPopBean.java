/*
 * Server data for the low gold dialog: the wallet and an optional banner.
 */
package com.gartevia.banxia.model.mine;

public class GetGoldShortPopBean {
    private WalletDTO wallet;
    private BannerInfoDTO bannerInfo;

    public WalletDTO getWallet() {
        return wallet;
    }

    public BannerInfoDTO getBannerInfo() {
        return bannerInfo;
    }

    /** Banner with its image and navTo JSON. */
    public static class BannerInfoDTO {
        private String imageUrl;
        private String navTo;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNavTo() {
            return navTo;
        }
    }
}
