/*
 * Stand-in for MagicIndicator's UIUtil (the library is published only on JitPack, which is not
 * served): dp to pixel conversion, rounded as the library does.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
