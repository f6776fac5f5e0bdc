/*
 * Server data for one album photo: its URL (empty for the add-photo slot).
 */
package com.gartevia.banxia.model.login;

public class AlbumsDTOBean {
    private String url;
    private int imageId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
