/*
 * Server data for one image of a moment or album: URL and size in pixels.
 */
package com.gartevia.banxia.model.home;

public class ImageUrlBean {
    private String url;
    private String imgUrl;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
