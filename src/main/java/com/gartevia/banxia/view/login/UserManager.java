/*
 * Broadcasts LoginOutTypeBean events to every registered observer through one shared Observable,
 * whose subscribe callback keeps each subscriber's emitter in a list. Observers call
 * registerUserInfoObserver, then notifyUserInfoChanged pushes the bean to every stored emitter,
 * and delivery happens on the Android main thread.
 */
package com.gartevia.banxia.view.login;

import com.gartevia.banxia.model.login.LoginOutTypeBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserManager {

    private static UserManager mInstance;
    private Observable<LoginOutTypeBean> mObservable;
    private List<ObservableEmitter<LoginOutTypeBean>> mEmitterList = new CopyOnWriteArrayList<>();

    private UserManager() {
        mObservable = Observable.create(new ObservableOnSubscribe<LoginOutTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<LoginOutTypeBean> observableEmitter) throws Exception {
                // Because of subscribeOn this runs on an io thread, so the emitter is added
                // shortly after registering rather than during it; a notify sent in between does
                // not reach that observer.
                mEmitterList.add(observableEmitter);
                observableEmitter.setCancellable(() -> mEmitterList.remove(observableEmitter));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public void notifyUserInfoChanged(LoginOutTypeBean loginOutTypeBean) {
        for (ObservableEmitter<LoginOutTypeBean> userInfoObservableEmitter : mEmitterList) {
            userInfoObservableEmitter.onNext(loginOutTypeBean);
        }
    }

    public void registerUserInfoObserver(Observer<LoginOutTypeBean> observer) {
        mObservable.subscribe(observer);
    }
}
