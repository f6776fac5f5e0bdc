/*
 * One connection of the call socket over OkHttp's WebSocket. Every event is handed to the
 * app's WebSocketListener on the main thread, because the call screen touches its views there,
 * and dropped once that screen is destroyed. After close() the connection reports nothing more,
 * so an old connection never disturbs a new one.
 */
package com.gartevia.banxia.http.socket;

import android.app.Activity;
import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

public class CaiWebSocket {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler;
    private final Activity screen;
    private final WebSocketListener listener;
    private WebSocket webSocket;
    private volatile boolean closed;

    /** Events of the call socket, called on the main thread. */
    public interface WebSocketListener {
        void onOpen();

        void onMessage(String text);

        void onClosing();

        void onClosed();

        void onFailure(String exception);
    }

    CaiWebSocket(Handler mainHandler, Activity screen, WebSocketListener listener) {
        this.mainHandler = mainHandler;
        this.screen = screen;
        this.listener = listener;
    }

    void connect(String url) {
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                post(listener::onOpen);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                post(() -> listener.onMessage(text));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
                post(listener::onClosing);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                post(listener::onClosed);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                post(() -> listener.onFailure(String.valueOf(t)));
            }
        });
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (!closed && !screen.isDestroyed()) event.run();
        });
    }

    boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    void close() {
        closed = true;
        if (webSocket != null) webSocket.close(1000, "close");
    }
}
