/*
 * Static helpers for Retrofit service proxies, a friend check through the NIM SDK, and resource
 * and inflater lookups through the application instance. They also cover soft keyboard control and
 * an expiry check on seconds. The only shared state is the cached LayoutInflater.
 */
package com.gartevia.banxia.oss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.util.sp.SPClearUtils;

/**
 * 描述: 工具类
 */

public class WorkUtil {
    /**
     * 带请求头的接口
     */
    public static WorkService getWorkApiH() {
        // Both getters build the same WorkService interface; only the RetrofitClient factory
        // method differs.
        return RetrofitClient.getHttpServiceHeader(WorkService.class);
    }

    /**
     * 不带请求头的接口
     */
    public static WorkService getWorkApi() {
        return RetrofitClient.getHttpServiceClean(WorkService.class);
    }


    /**
     * 判断provider是否是好友
     */
    public static boolean isFriend(String provider) {
        // 自己也视为好友
        if (provider.equals(SPClearUtils.getString(BaseApplication.getInstance(),
                "user_id"))) {
            return true;
        }
        // provider must be non-null because equals is called on it. The user's own id, read from
        // the stored "user_id", counts as a friend before the NIM friend list is asked.
        return NIMClient.getService(FriendService.class).isMyFriend(provider);
    }


    /**
     * Filled on first use by getLayoutInflater, built from the application context rather than
     * from an activity.
     */
    static LayoutInflater layoutInflater;

    public static android.view.LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext());
        }
        return layoutInflater;
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    public static int getColor(int color) {
        return BaseApplication.getInstance().getResources().getColor(color);
    }


    public static void showSoftKeyboard(final View view) {
        // A null view or context is ignored. Focus is requested at once, and the keyboard is shown
        // 200 ms later through the view's message queue.
        if (view != null && view.getContext() != null) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }

    public static void hideSoftKeyboard(final View view) {
        // Unlike showSoftKeyboard, this needs a non-null view; the window token ties the hide
        // request to that view's window.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * 终结时间(秒)与当前时间对比
     */
    public static boolean timeIsNoExpired(long endTime){
        // endTime is in seconds, so current milliseconds are divided by 1000 with integer
        // division. An endTime equal to the current second counts as expired; one second later
        // counts as not expired.
        if ((endTime - System.currentTimeMillis() / 1000 > 0)){
            return true;
        }else {
            return false;
        }
    }

}
