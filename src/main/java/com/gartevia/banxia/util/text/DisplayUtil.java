/*
 * Converts dp to pixels with the screen density, without needing a Context.
 */
package com.gartevia.banxia.util.text;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
