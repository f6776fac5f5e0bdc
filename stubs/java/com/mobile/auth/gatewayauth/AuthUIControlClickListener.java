/*
 * Stand-in for AuthUIControlClickListener of Aliyun's one-tap number auth SDK (not served): clicks
 * on the auth page's controls, as a code and a JSON string (700002: login button with
 * {"isChecked":...}; 700003: privacy checkbox with {"isChecked":...}).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
