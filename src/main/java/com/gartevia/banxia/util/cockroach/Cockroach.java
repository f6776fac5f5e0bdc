/*
 * App-wide crash guard. install() sets the default uncaught-exception handler: an error that
 * kills a worker thread is handed to the ExceptionHandler and the app keeps running; an error
 * that ends the main thread is handed on as a possible black screen.
 */
package com.gartevia.banxia.util.cockroach;

import android.content.Context;
import android.os.Looper;

public class Cockroach {

    public static void install(Context context, final ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                handler.onMayBeBlackScreen(throwable);
            } else {
                handler.onUncaughtExceptionHappened(thread, throwable);
            }
        });
    }
}
