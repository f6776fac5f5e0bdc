/*
 * Process-wide cache of the application context and the signed-in IM account. setAccount also
 * hands the account to the UI kit, which uses it to tell sent from received messages; clear
 * forgets it again on logout or account deletion.
 */
package com.gartevia.banxia.nim;

import android.content.Context;

import com.gartevia.banxia.nim.impl.NimUIKitImpl;

public class DemoCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
        NimUIKitImpl.setAccount(account);
    }

    public static void clear() {
        account = null;
        NimUIKitImpl.setAccount(null);
    }
}
