/*
 * Invisible activity that PermissionHelper starts to ask the system for permissions. If the
 * system wants a rationale first, the callback's onRationalShow decides when to proceed. On the
 * answer it closes and reports: all granted, or the denied ones (those denied for good also to
 * onNeverAskAgain). Needs a transparent theme in the manifest.
 */
package com.gartevia.banxia.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelperActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ID = "request_id";
    private static final int REQUEST_CODE = 1001;

    private String[] permissions;
    private PermissionResultCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        synchronized (PermissionHelper.CALLBACKS) {
            callBack = PermissionHelper.CALLBACKS.get(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        if (permissions == null || callBack == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) return;
        boolean rationale = false;
        for (String p : permissions) {
            rationale |= shouldShowRequestPermissionRationale(p);
        }
        if (rationale) {
            callBack.onRationalShow(() -> requestPermissions(permissions, REQUEST_CODE));
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, names, grantResults);
        if (requestCode != REQUEST_CODE) return;
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(names[i]);
                if (!shouldShowRequestPermissionRationale(names[i])) neverAsk.add(names[i]);
            }
        }
        synchronized (PermissionHelper.CALLBACKS) {
            PermissionHelper.CALLBACKS.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        finish();
        // An empty answer means the request was cancelled: it counts as denied.
        if (names.length == 0) denied.addAll(Arrays.asList(permissions));
        if (denied.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        if (!neverAsk.isEmpty()) callBack.onNeverAskAgain(neverAsk.toArray(new String[0]));
        callBack.onPermissionDenied(denied.toArray(new String[0]));
    }
}
