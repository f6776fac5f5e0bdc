/*
 * Keeps the observers that screens register for one kind of UI kit change (user info, contacts,
 * online state). Registering twice keeps one entry; unregistering an unknown observer does
 * nothing. The IM SDK stand-in sends no user-info, friend or online-state notices, so nothing is
 * dispatched to these observers yet.
 */
package com.gartevia.banxia.nim.api.model;

import java.util.ArrayList;
import java.util.List;

public class KitObservable<T> {

    protected final List<T> observers = new ArrayList<>();

    public synchronized void registerObserver(T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
