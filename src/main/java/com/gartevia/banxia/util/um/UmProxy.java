/*
 * Initializes the Umeng SDK once, with automatic page collection and the QQ and WeChat share keys,
 * and builds a device id for DeviceManager from the Umeng UMID.
 */
package com.gartevia.banxia.util.um;

import android.content.Context;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.gartevia.banxia.constant.ConsKey;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.EmptyUtil;

/**
 * des:友盟代理
 */
public class UmProxy {
    public void initCreate(Context context) {
        // isInit guards against repeat calls, so the platform config is also registered only once.
        if (!UMConfigure.isInit) {
            UMConfigure.init(context, ConsKey.UM_KEY, "ONLINE", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            initConfig();
        }
    }

    /**
     * 配置分享平台
     */
    private void initConfig() {
        PlatformConfig.setQQZone(ConsKey.QQAPPID, ConsKey.QQAPPKEY);
        PlatformConfig.setWeixin(ConsKey.WXAPPID, ConsKey.WXKEY);
        //分享所用的 FileProvider
        PlatformConfig.setWXFileProvider("com.gartevia.banxia.provider");
        // QQ sharing uses its own FileProvider authority, separate from the WeChat one above.
        PlatformConfig.setQQFileProvider("com.banxia.qq.fileprovider");
    }

    /*设备*/
    public void initDeviceIdUM(Context context) {
        final String umIDString = UMConfigure.getUMIDString(context);
        if (EmptyUtil.isNotEmpty(umIDString)) {
            // An existing id is kept unless it is empty or the placeholder unknown; otherwise it
            // becomes umid_ followed by the UMID.
            if (EmptyUtil.isEmpty(DeviceManager.umID) || DeviceManager.umID.equals("unknown")) {
                DeviceManager.umID = "umid_" + umIDString;
            }
        } else {
            // When the UMID is empty, one retry runs 3500 ms later on the calling thread's Looper,
            // so the calling thread must have one.
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> {
                String umIDString1 = UMConfigure.getUMIDString(context);
                if (EmptyUtil.isEmpty(DeviceManager.umID) || DeviceManager.umID.equals("unknown")) {
                    DeviceManager.umID = "umid_" + umIDString1;
                }
            }, 3500);
        }
    }
}
