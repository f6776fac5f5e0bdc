/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The pending result of a service call; the callback set here receives it on the main thread.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
