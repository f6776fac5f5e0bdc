/*
 * Stand-in for HeytapPushManager of the Heytap (OPPO) push SDK (com.heytap.msp:push is not served;
 * push needs the phone maker's push service). init keeps the context and the debug flag; no
 * registration is made, so no push arrives through it (the app's pushes come through the IM
 * stand-in).
 */
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        sDebug = debug;
    }
}
