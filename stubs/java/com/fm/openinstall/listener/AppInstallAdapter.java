/*
 * Stand-in for AppInstallAdapter of the OpenInstall SDK (not served; attribution runs in the
 * vendor's cloud): receives the install parameters.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
