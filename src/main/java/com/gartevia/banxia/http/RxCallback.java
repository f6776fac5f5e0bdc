/*
 * Observer of a network call. The result goes to onSuccess; a server error code or a transport
 * failure (ApiException) to onApiException; a success whose data is empty (Empty200Exception) to
 * onEmpty200. Any other error (e.g. an unreadable reply) reaches onApiException with code 800.
 * The defaults of onApiException and onEmpty200 only log.
 */
package com.gartevia.banxia.http;

import android.util.Log;

import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.Empty200Exception;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class RxCallback<T> implements Observer<T> {
    private static final String TAG = "RxCallback";

    public abstract void onSuccess(T data);

    public void onApiException(ApiException e) {
        Log.w(TAG, "api error " + e.getCode() + ": " + e.getMsg());
    }

    public void onEmpty200(String message) {
        Log.i(TAG, "empty data: " + message);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof Empty200Exception) {
            onEmpty200(e.getMessage());
        } else if (e instanceof ApiException) {
            onApiException((ApiException) e);
        } else {
            Log.w(TAG, "request failed", e);
            onApiException(new ApiException(800, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
