/*
 * Stand-in for the Qiyu customer-service SDK's ImageLoaderListener (not served): result of an
 * asynchronous load through the app's UnicornImageLoader.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
