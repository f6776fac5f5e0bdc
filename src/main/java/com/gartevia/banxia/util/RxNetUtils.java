/*
 * RxJava transformers for the network calls: run the request on the io scheduler and deliver on
 * the main thread, end it with the screen's lifecycle, and show the screen's progress dialog
 * while it runs when asked.
 */
package com.gartevia.banxia.util;

import com.gartevia.banxia.base.IBaseDelegate;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxNetUtils {

    /** Request on io, result on main, no lifecycle binding. */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> kkTransformer() {
        return rxSchedulerHelper();
    }

    public static <T> ObservableTransformer<T, T> kkNetTransformerLoading(IBaseDelegate delegate) {
        return kkNetTransformerLoading(delegate, false);
    }

    /**
     * Request on io, result on main, disposed when the screen is destroyed; with showLoading the
     * screen's progress dialog is shown from subscribe until the call ends.
     */
    public static <T> ObservableTransformer<T, T> kkNetTransformerLoading(IBaseDelegate delegate, boolean showLoading) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    if (showLoading) delegate.showProgressDialog();
                })
                .doFinally(() -> {
                    if (showLoading) delegate.hideProgressDialog();
                })
                .compose(delegate.<T>bindToLifecycle());
    }

    public static <T> ObservableTransformer<T, T> NetTransLoadingChange(IBaseDelegate delegate, boolean showLoading) {
        return kkNetTransformerLoading(delegate, showLoading);
    }
}
