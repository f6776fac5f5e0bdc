/*
 * Charging, from Me: turning the price wheel one row down and confirming sets the next voice
 * price, which the screen shows after reloading.
 */
package com.gartevia.banxia.view.my.set;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TollSettingActivityTest extends SetTest {

    @Test
    public void voicePriceIsPickedAndShown() {
        signIn("100001");
        driver.launch();
        tap("tv_sure");
        tap("我的");
        tap("收费设置");
        assertEquals(TollSettingActivity.class, top(TollSettingActivity.class));
        waitUntil(() -> ((TextView) driver.find("tv_voice_price")).getText().toString().startsWith("30"));
        assertEquals("30金币/分钟", ((TextView) driver.find("tv_voice_price")).getText().toString());
        tap("rl_voice_price_layout");
        // A finger taps the row below the middle of the wheel.
        View wheel = driver.find("reason");
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() * 0.7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        driver.waitFor(500);
        tap("tv_sure");
        JsonObject u = server.store().user("100001");
        waitUntil(() -> u.get("voicePrice").getAsInt() == 60 && driver.find("tv_voice_price") != null
                && ((TextView) driver.find("tv_voice_price")).getText().toString().startsWith("60"));
        assertEquals(60, u.get("voicePrice").getAsInt());
        assertEquals("60金币/分钟", ((TextView) driver.find("tv_voice_price")).getText().toString());
    }
}
