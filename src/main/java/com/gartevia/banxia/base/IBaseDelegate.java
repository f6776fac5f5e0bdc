/*
 * Contract shared by the base fragments: RxJava lifecycle transformers, a Context, and showing or
 * hiding a progress dialog. The implementations shown bind fragment events and return null for
 * activity events.
 */
package com.gartevia.banxia.base;

import android.content.Context;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

public interface IBaseDelegate {

    // rxlifecycle获取LifecycleProvider事件，具体由子类实现
    <T> LifecycleTransformer<T> bindToLifecycle();

    Context getContext();

    void showProgressDialog();

    void hideProgressDialog();

    <T> LifecycleTransformer<T> bindLifeEventFrm(FragmentEvent event) ;

    <T> LifecycleTransformer<T> bindLifeEventAct(ActivityEvent event);
}
