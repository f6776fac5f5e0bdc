/*
 * Settings of the paged grid: how fast a page snap scrolls, in milliseconds per inch.
 */
package com.gartevia.banxia.util.pager;

public class PagerConfig {
    private static float sMillisecondsPreInch = 60f;

    public static float getMillisecondsPreInch() {
        return sMillisecondsPreInch;
    }
}
