/*
 * The envelope of every server reply: code (200 is success), msg, data and hit.
 */
package com.gartevia.banxia.http.workHelper.httpUse;

public class BaseResult<T> {
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;
    private Object hit;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public Object getHit() {
        return hit;
    }

    public boolean isCodeSuccess() {
        return code == SUCCESS_CODE;
    }
}
