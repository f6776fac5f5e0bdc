/*
 * Keeps the observers that screens register for one kind of UI kit change (user info, contacts,
 * online state). Registering twice keeps one entry; unregistering an unknown observer does
 * nothing. User-info changes are told by the user-info provider when the SDK fetched a profile;
 * the IM SDK stand-in sends no friend or online-state notices.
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

    /** The observers registered now, for the one that tells them of a change. */
    public synchronized List<T> getObservers() {
        return new ArrayList<>(observers);
    }
}
