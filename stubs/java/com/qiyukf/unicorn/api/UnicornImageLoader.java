/*
 * Stand-in for the Qiyu customer-service SDK's UnicornImageLoader (not served): the image loader
 * the app hands to Unicorn.init. The stand-in chat loads the user's avatar through it.
 */
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
