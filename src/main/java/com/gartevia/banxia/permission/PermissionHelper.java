/*
 * Asks for runtime permissions from anywhere in the app. Already granted permissions answer at
 * once; otherwise PermissionHelperActivity (an invisible activity) asks the system and reports the
 * result to the callback. getPermissionExplain names a permission for the user.
 */
package com.gartevia.banxia.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gartevia.banxia.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {
    /** Callbacks of the requests that PermissionHelperActivity is handling, by request id. */
    static final Map<Integer, PermissionResultCallBack> CALLBACKS = new HashMap<>();
    private static int nextId;

    public static Context getApplicationContext() {
        return BaseApplication.getInstance();
    }

    public static void request(String[] permissions, PermissionResultCallBack callBack) {
        Context context = getApplicationContext();
        boolean allGranted = true;
        for (String p : permissions) {
            allGranted &= context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            callBack.onPermissionGranted();
            return;
        }
        int id;
        synchronized (CALLBACKS) {
            id = ++nextId;
            CALLBACKS.put(id, callBack);
        }
        Intent intent = new Intent(context, PermissionHelperActivity.class);
        intent.putExtra(PermissionHelperActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionHelperActivity.EXTRA_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** What the permission is for, in the words shown to the user. */
    public static String getPermissionExplain(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "定位";
            default:
                return permission;
        }
    }
}
