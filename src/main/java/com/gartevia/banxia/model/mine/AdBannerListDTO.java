/*
 * Describes one banner as an image URL and a navTo string; both are kept verbatim and are null
 * until set.
 */
package com.gartevia.banxia.model.mine;

public class AdBannerListDTO {
    private String imageUrl;
    private String navTo;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNavTo() {
        return navTo;
    }

    public void setNavTo(String navTo) {
        this.navTo = navTo;
    }
}
