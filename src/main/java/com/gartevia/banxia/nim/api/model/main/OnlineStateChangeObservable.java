/*
 * Registry of the screens that follow online-state changes of chat peers.
 */
package com.gartevia.banxia.nim.api.model.main;

import com.gartevia.banxia.nim.api.model.KitObservable;

public class OnlineStateChangeObservable extends KitObservable<OnlineStateChangeObserver> {

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        registerObserver(observer, register);
    }
}
