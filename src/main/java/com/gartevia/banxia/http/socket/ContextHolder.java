/*
 * Holds the application Context for the call socket, which delivers its callbacks on the main
 * looper of that Context.
 */
package com.gartevia.banxia.http.socket;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
