/*
 * Today's data of the match privilege page: picking another day on the date wheels shows that
 * day's income.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TodayDataActivityTest extends MsgAppTest {

    /**
     * Depth-first walk that collects every WheelView under v in child order. Because of that
     * order, found.get(1) is the second wheel of the picker.
     */
    private static void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A finger tap near the top of a wheel: the item above the chosen one. */
    private static void tapAbove(View wheel) {
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same point, centred horizontally and 2 px from the top, 50 ms
        // apart. Because the finger does not move, the wheel receives a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, 2, 0));
    }

    @Test
    public void pickAnotherDay() {
        // The older bill is dated exactly one month back. Locale.US keeps the formatted digits
        // ASCII, and this same string is later expected in tv_now_time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        JsonObject bill = new JsonObject();
        bill.addProperty("user_id", "100003");
        bill.addProperty("currencyType", 2);
        bill.addProperty("title", "收到礼物 玫瑰x1");
        bill.addProperty("ctime", date + " 20:00:00");
        bill.addProperty("value", "+5.0");
        server.store().list("bills").add(bill);
        // Today 12300, shown in 万: 1.23W.
        JsonObject big = bill.deepCopy();
        // deepCopy keeps user_id, currencyType and title, and changing ctime and value on the copy
        // leaves the first bill as it was.
        big.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 00:00:00");
        big.addProperty("value", "+12300.0");
        server.store().list("bills").add(big);
        signIn("100003");
        openMessages();
        driver.tap("ll_goddess_layout", false);
        driver.waitFor(800);
        driver.tap("ll_mine_income", false);
        driver.waitFor(800);
        // The page opens on today, so only the 12300 bill is counted here.
        assertTrue(driver.screen(), driver.screen().contains("#tv_integral_num \"1.23W\""));

        driver.tap("tv_select_time", false);
        List<WheelView> found = new ArrayList<>();
        // The wheels are searched in the top window, which is the date picker, not the activity's
        // own layout.
        wheels(driver.topWindow(), found);
        tapAbove(found.get(1)); // year, month, day: the month before
        driver.tap("确定", false);
        driver.waitFor(800);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("#tv_now_time \"" + date + "\""));
        // After the pick, the total is the month-old bill's 5.0 and today's 12300 is no longer
        // counted.
        assertTrue(screen, screen.contains("#tv_integral_num \"5.0\""));
        assertEquals(TodayDataActivity.class, driver.top().getClass());
    }
}
