/*
 * What the app does with errors that Cockroach catches: an uncaught error of a worker thread, an
 * error Cockroach bandaged so the app goes on, entering safe mode, and an error of the main
 * thread that may leave a black screen.
 */
package com.gartevia.banxia.util.cockroach;

public abstract class ExceptionHandler {

    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    protected abstract void onMayBeBlackScreen(Throwable e);
}
