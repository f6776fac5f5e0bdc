/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * An InvocationFuture (returned by AuthService.login) whose callback can be withdrawn with abort().
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
