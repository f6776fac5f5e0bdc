/*
 * Date and duration formatting used by the income and goddess screens.
 */
package com.gartevia.banxia.nim.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Today as "yyyy-MM-dd", e.g. "2024-03-05". */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** A count of seconds as "mm:ss", or "hh:mm:ss" from one hour on; e.g. 75 gives "01:15". */
    public static String getElapseTimeShow(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A count of seconds as whole minutes, with the hours before an "h" once there is at least one
     * hour; e.g. 300 gives "5" and 3720 gives "1h2".
     */
    public static String secToTimeTwo(int seconds) {
        int minutes = Math.max(seconds, 0) / 60;
        if (minutes >= 60) {
            return minutes / 60 + "h" + minutes % 60;
        }
        return String.valueOf(minutes);
    }
}
