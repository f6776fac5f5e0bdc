/*
 * A failed call: the server's error code and message (with its data as JSON and its hit), or
 * code 800 for a transport failure, or the HTTP status when it is not 200. It is an IOException
 * so the OkHttp interceptors and the converter can throw it.
 */
package com.gartevia.banxia.http.workHelper.httpUse;

import java.io.IOException;

public class ApiException extends IOException {
    private final int code;
    private final String msg;
    private String data;
    private Object hit;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(int code, String msg, String data, Object hit) {
        this(code, msg);
        this.data = data;
        this.hit = hit;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
