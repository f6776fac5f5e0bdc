/*
 * Stand-in for ServiceFactory of Alipay's identity verification SDK (a vendor AAR that is not
 * served; the face check runs in the Alipay app with Alipay's cloud). The Alipay app is not
 * installed on this host, so startService answers, on the main thread, as the SDK does then: with an
 * empty result map. Nothing is verified.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;

public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory build() {
        return INSTANCE;
    }

    /** The verification kind the server orders: the SDK's own face check, as Alipay is absent. */
    public String getBizCode(Context context) {
        return "FACE_SDK";
    }

    public void startService(Activity activity, JSONObject params, final ICallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(new HashMap<String, String>()));
    }
}
