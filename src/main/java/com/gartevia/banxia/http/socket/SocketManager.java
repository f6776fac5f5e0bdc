/*
 * The call screen's socket: one connection at a time. createWebSocket opens it with the screen's
 * listener, reconnectWebSocket replaces it with a new connection to another URL (same listener),
 * sendWebSocketMessage sends a request as JSON and closeWebSocket ends it.
 */
package com.gartevia.banxia.http.socket;

import android.app.Activity;
import android.os.Handler;

import com.gartevia.banxia.http.workHelper.GsonUtil;

public class SocketManager {
    private static CaiWebSocket socket;
    private static CaiWebSocket.WebSocketListener listener;
    private static Activity activity;

    public static synchronized void createWebSocket(CaiWebSocket.WebSocketListener socketListener, String url, Activity screen) {
        listener = socketListener;
        activity = screen;
        reconnectWebSocket(url);
    }

    public static synchronized void reconnectWebSocket(String url) {
        CaiWebSocket.WebSocketListener currentListener = listener;
        Activity currentActivity = activity;
        closeWebSocket();
        listener = currentListener;
        activity = currentActivity;
        if (listener == null) return;
        socket = new CaiWebSocket(new Handler(ContextHolder.getContext().getMainLooper()), activity, listener);
        socket.connect(url);
    }

    /** Sends the request as JSON; does nothing when no connection is open. */
    public static synchronized void sendWebSocketMessage(WebSocketRequestBean<?> request) {
        if (socket != null) socket.send(GsonUtil.toJson(request));
    }

    public static synchronized void closeWebSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        listener = null;
        activity = null;
    }
}
