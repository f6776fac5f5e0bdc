/*
 * A message the call screen sends over the call socket: {"method": ..., "data": ...}.
 */
package com.gartevia.banxia.http.socket;

public class WebSocketRequestBean<T> {
    private String method;
    private T data;

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
