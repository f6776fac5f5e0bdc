/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The observers registered through one observe* method; each event reaches them on the main
 * thread, as the SDK delivers it.
 */
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void register(Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notify(final T event) {
        for (final Observer<T> observer : observers) {
            runOnMain(() -> {
                // Skipped when the observer was removed before the event got to it.
                if (observers.contains(observer)) {
                    observer.onEvent(event);
                }
            });
        }
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
