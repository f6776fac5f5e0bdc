/*
 * Image loader handed to the Qiyu customer-service SDK: loads its pictures through Glide and
 * reports the bitmap or the failure to the SDK's listener.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        // The application context is kept so the loader holds no activity and its Glide requests
        // are not tied to a screen's lifecycle.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>(
                width > 0 ? width : Integer.MIN_VALUE, height > 0 ? height : Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null listener simply drops the result.
                if (listener != null) listener.onLoadComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) listener.onLoadFailed(new Exception("load failed: " + uri));
            }

            // Empty because this target keeps no reference to the bitmap that would need
            // releasing.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
