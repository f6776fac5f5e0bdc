/*
 * Connectivity checks built on ConnectivityManager. isConnected reports whether an active network
 * exists and is available. isNetworkAvailable scans every network for one in the CONNECTED state.
 * isWIFI checks whether the active network is Wi-Fi. The no-argument variants pass the application
 * context.
 */
package com.gartevia.banxia.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartevia.banxia.BaseApplication;

public class NetworkUtil {


    /**
     * 检测网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network this returns false; otherwise it returns that network's
        // isAvailable() result.
        return connectivityManager.getActiveNetworkInfo() == null ? false : connectivityManager.getActiveNetworkInfo() == null ?
                false : connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service cannot be obtained, the device is reported as offline.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            // Each entry's state and type are printed to standard output before it is checked. The
            // loop returns true at the first CONNECTED entry. A null or empty array, or no
            // connected entry, gives false.
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isConnected() {

        // Uses the application context, so it can be called without an activity at hand.
        return isConnected(BaseApplication.getInstance());
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isConnectedAct() {

        // Behaves exactly like isConnected(): it also uses the application context.
        return isConnected(BaseApplication.getInstance());
    }

    /**
     * 检测网络是否连WIFI
     */
    public static boolean isWIFI(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Only an active network of type Wi-Fi counts. A null manager or no active network gives
        // false.
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

}
