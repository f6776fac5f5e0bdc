/*
 * Device and app facts the requests and the sign-up report carry (app version, Android id, IMEI,
 * model, system version, network type, channel meta-data, MAC, OAID), plus the session token that
 * TokenInterceptor sends. Before init(Context) runs (the agreement pages open before consent),
 * the getters read the application.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceManager {
    /** Umeng device id, set by UmProxy once Umeng knows it. */
    public static String umID;

    private static final DeviceManager INSTANCE = new DeviceManager();
    private Context context;
    private String token = "";

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The session token; after a restart of the process, the one saved at sign-in. */
    public String getToken() {
        return token.isEmpty() ? SPClearUtils.getString(context(), "api_token", "") : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private Context context() {
        return context != null ? context : BaseApplication.getInstance();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAppVersion() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    /** The Android id, "" where the system has none (headers cannot carry null). */
    public String getAndroidID() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI, or "" where the system does not give it (no permission, Android 10 and later). */
    public String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI where there is one, else the Android id, to identify the device at login. */
    public String getDeviceImei() {
        String imei = getIMEI();
        return imei.isEmpty() ? getAndroidID() : imei;
    }

    public String getAndroidType() {
        return Build.BRAND;
    }

    public int getAndroidDdg() {
        return Build.VERSION.SDK_INT;
    }

    public String getApiVersion() {
        return "1.0";
    }

    public String getPhoneSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getUmID() {
        return umID;
    }

    /** Network type: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
    public int getAPNType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        return 3;
    }

    /** A manifest meta-data value (e.g. the channel YH_APP_CHAN) as text, "" when absent. */
    public String getAppMetaData(String key) {
        try {
            ApplicationInfo ai = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** MAC address of wlan0, "" when the system hides it. */
    public String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Asks the MSA SDK for the OAID; the listener gets the answer. */
    public static void getOAID(Context context, IIdentifierListener listener) {
        MdidSdkHelper.InitSdk(context, true, listener);
    }
}
