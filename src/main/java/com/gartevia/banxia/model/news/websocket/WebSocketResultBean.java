/*
 * Envelope of a call socket push: the method name, the message and the typed data.
 */
package com.gartevia.banxia.model.news.websocket;

public class WebSocketResultBean<T> {
    private String method;
    private String message;
    private T data;

    public String getMethod() {
        return method;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
