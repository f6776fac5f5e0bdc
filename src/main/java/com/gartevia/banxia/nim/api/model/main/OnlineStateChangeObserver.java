/*
 * Told which accounts' online state changed.
 */
package com.gartevia.banxia.nim.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {

    void onlineStateChange(Set<String> accounts);
}
