/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A call result known at once (the work is done in-process): the callback set on it gets
 * onSuccess(result) for code 200 and onFailed(code) otherwise, posted to the main thread like the
 * SDK's answers. abort() withdraws the answer.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class InvocationFutureImpl<T> implements AbortableFuture<T> {

    private final int code;
    private final T result;
    private boolean aborted;

    private InvocationFutureImpl(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFutureImpl<T> success(T result) {
        return new InvocationFutureImpl<>(200, result);
    }

    public static <T> InvocationFutureImpl<T> failed(int code) {
        return new InvocationFutureImpl<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        ObserverList.runOnMain(() -> {
            if (aborted) {
                return;
            }
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
