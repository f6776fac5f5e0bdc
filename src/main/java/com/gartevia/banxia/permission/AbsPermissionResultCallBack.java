/*
 * Handles a denied permission by launching the denied-permission dialog activity with the denied
 * names and an optional message. Rationale and never-ask handling are inherited from
 * BasePermissionResultCallBack.
 */
package com.gartevia.banxia.permission;

import android.content.Context;
import android.content.Intent;

public abstract class AbsPermissionResultCallBack extends BasePermissionResultCallBack {
    /**
     * Captured once when the class initializes; if it is null then, every denial is ignored
     * without any UI.
     */
    private static Context mContext = PermissionHelper.getApplicationContext();

    protected String message;

    @Override
    public void onPermissionDenied(String... permission) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent(mContext, PermissionDeniedDialogActivity.class);
        intent.putExtra("permissions", permission);
        if (message != null) {
            intent.putExtra(PermissionDeniedDialogActivity.DENIED_MESSAGE_EXTRA, message);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
