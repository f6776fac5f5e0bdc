/*
 * Result of a PermissionHelper.request: all granted; some denied; a rationale may be shown before
 * asking (call request.proceed() to ask); some denied with "don't ask again".
 */
package com.gartevia.banxia.permission;

public interface PermissionResultCallBack {
    void onPermissionGranted();

    void onPermissionDenied(String... permission);

    void onRationalShow(PermissionRequest request);

    void onNeverAskAgain(String... permission);
}
