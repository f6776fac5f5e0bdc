/*
 * Stand-in for Huawei HMS ActivityMgr (HMS Core is not served and needs Huawei's system service):
 * keeps the application it is initialized with, as HMS does to track the current activity.
 */
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application mApplication;

    public void init(Application application) {
        mApplication = application;
    }
}
