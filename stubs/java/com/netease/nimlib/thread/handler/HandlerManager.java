/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * SDK-internal worker threads: one HandlerThread per name, made on first use.
 */
package com.netease.nimlib.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }

    public Handler getDefaultHandler() {
        return getHandler("Default");
    }
}
