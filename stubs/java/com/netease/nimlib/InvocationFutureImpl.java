/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * A call result, known at once (the work is done in-process) or later (complete(), when the work
 * asked the app's server): the callback set on it gets onSuccess(result) for code 200 and
 * onFailed(code) otherwise, posted to the main thread like the SDK's answers. abort() withdraws
 * the answer.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class InvocationFutureImpl<T> implements AbortableFuture<T> {

    private int code;
    private T result;
    private boolean done;
    private boolean aborted;
    private RequestCallback<T> callback;

    private InvocationFutureImpl(int code, T result) {
        this.code = code;
        this.result = result;
        done = code != 0;
    }

    public static <T> InvocationFutureImpl<T> success(T result) {
        return new InvocationFutureImpl<>(200, result);
    }

    public static <T> InvocationFutureImpl<T> failed(int code) {
        return new InvocationFutureImpl<>(code, null);
    }

    /** A result that complete() gives later. */
    public static <T> InvocationFutureImpl<T> pending() {
        return new InvocationFutureImpl<>(0, null);
    }

    public synchronized void complete(int code, T result) {
        this.code = code;
        this.result = result;
        done = true;
        answer();
    }

    @Override
    public synchronized void setCallback(final RequestCallback<T> callback) {
        this.callback = callback;
        answer();
    }

    private void answer() {
        final RequestCallback<T> cb = callback;
        if (cb == null || !done) {
            return;
        }
        final int c = code;
        final T r = result;
        ObserverList.runOnMain(() -> {
            if (aborted) {
                return;
            }
            if (c == 200) {
                cb.onSuccess(r);
            } else {
                cb.onFailed(c);
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
