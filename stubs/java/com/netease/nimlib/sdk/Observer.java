/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Receives the events that an observe* method was registered for; called on the main thread.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
