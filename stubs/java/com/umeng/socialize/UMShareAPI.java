/*
 * Stand-in for Umeng share's UMShareAPI (share-core and share-wx are not served; sign-in goes
 * through the WeChat app and WeChat's cloud). WeChat sign-in runs in process: getPlatformInfo
 * answers on the main thread as the SDK does after the WeChat app returns, with an openid made once
 * per run ("wx-<random>", the same WeChat user each time) and a fresh access token
 * ("wx-<random>"), which the backend stand-in accepts. Name, gender and avatar are left empty, as
 * no WeChat profile exists here. WeChat counts as installed; QQ does not, so QQ answers an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;

    private final String mWeixinOpenId = "wx-" + random();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static boolean isWeixin(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isWeixin(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (!isWeixin(platform)) {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " client not installed"));
                return;
            }
            String token = "wx-" + random();
            Map<String, String> data = new HashMap<>();
            data.put("openid", mWeixinOpenId);
            data.put("uid", mWeixinOpenId);
            data.put("unionid", mWeixinOpenId);
            data.put("access_token", token);
            data.put("accessToken", token);
            data.put("name", "");
            data.put("gender", "");
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Revokes a sign-in; only the access token is dropped, the openid stays the same. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
        }
    }

    /** Results of the platform apps would arrive here; none are pending in process. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
