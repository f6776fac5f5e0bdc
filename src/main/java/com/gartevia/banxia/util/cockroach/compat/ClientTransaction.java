/*
 * Exposes getActivityToken, which in this code always returns null.
 */
package com.gartevia.banxia.util.cockroach.compat;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }
}
