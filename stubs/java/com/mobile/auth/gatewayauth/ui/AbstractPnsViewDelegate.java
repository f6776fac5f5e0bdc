/*
 * Stand-in for AbstractPnsViewDelegate of Aliyun's one-tap number auth SDK (not served; the auth
 * needs a SIM card, the carrier's network and the vendor's cloud): told when a custom layer of the
 * auth page has been inflated.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
