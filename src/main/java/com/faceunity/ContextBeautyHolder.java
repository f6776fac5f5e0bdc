/*
 * Holds one process-wide Context for BeautySPUtils; the first init wins and later calls are
 * ignored.
 */
package com.faceunity;

import android.content.Context;

public final  class ContextBeautyHolder {
  
    private static boolean   sInited;
    private static Context sApplicationContext;

    public synchronized static void init(Context applicationContext) {
        // A null argument throws even after init has already run.
        if(applicationContext == null) {
          throw new IllegalArgumentException("applicationContext cannot be null");
        }

        if(sInited) {
            return;
        }
        
        sApplicationContext = applicationContext;
        sInited = true;
    }

    public static Context getApplicationContext(){
        return sApplicationContext;
    }

}
