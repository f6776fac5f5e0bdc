/*
 * Stand-in for MdidSdkHelper of the MSA OAID SDK (a vendor AAR, not served; the OAID comes from the
 * phone maker's system service). InitSdk answers on a background thread, as the SDK does, with an
 * OAID made once per run (a random UUID): the plain value a device without a maker's id service
 * would stand in for.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The SDK's success code of InitSdk. */
    private static final int INIT_INFO_RESULT_OK = 0;
    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        new Thread(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return OAID;
            }
        }), "oaid").start();
        return INIT_INFO_RESULT_OK;
    }
}
