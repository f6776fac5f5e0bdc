/*
 * Stand-in for Umeng share's ShareAction (share-core is not served; a share is handed to the
 * WeChat/QQ app). Here the share is logged and, for a platform whose app counts as installed
 * (WeChat), reported as done on the main thread, as the SDK does when the user returns from the
 * platform app; other platforms answer an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final boolean installed = UMShareAPI.get(mActivity).isInstall(mActivity, platform);
        Log.i("UMShare", "share to " + platform + ": " + (mWeb != null ? mWeb.getTitle() + " " + mWeb.toUrl()
                : mImage != null ? "image" : mText));
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new Throwable(platform + " client not installed"));
            }
        });
    }
}
