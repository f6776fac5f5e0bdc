/*
 * Stand-in for AppWakeUpAdapter of the OpenInstall SDK (not served; attribution runs in the
 * vendor's cloud): receives the parameters of a link that opened the app.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
