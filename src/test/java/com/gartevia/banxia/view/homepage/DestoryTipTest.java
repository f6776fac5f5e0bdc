/*
 * An account in its deletion grace: login leads to the countdown; "log out" returns to the login
 * screen (and a restart stays there); logging in again and "cancel deletion" signs in, after which
 * a restart goes straight to the main screen.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.DestoryTipActivity;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.google.gson.JsonObject;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class DestoryTipTest extends AppTest {

    @Test
    public void graceCountdownLogoutAndCancel() {
        JsonObject user = server.store().userBy("mobile", "13800000004");
        user.addProperty("destroyAt", System.currentTimeMillis() / 1000 + 3 * 24 * 3600);
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        phoneLogin("13800000004");
        assertEquals(DestoryTipActivity.class, driver.top().getClass());
        String before = ((TextView) driver.find("tv_tip_content")).getText().toString();
        driver.waitFor(2100);
        assertNotEquals(before, ((TextView) driver.find("tv_tip_content")).getText().toString());

        driver.tap("tv_logout", false);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
        driver.restart();
        driver.waitFor(800);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());

        phoneLogin("13800000004");
        driver.tap("tv_welcome_on", false);
        driver.waitFor(1500);
        assertEquals(MainActivity.class, driver.top().getClass());
        assertFalse(user.has("destroyAt"));
        driver.restart();
        driver.waitFor(800);
        assertEquals(MainActivity.class, driver.top().getClass());
    }
}
