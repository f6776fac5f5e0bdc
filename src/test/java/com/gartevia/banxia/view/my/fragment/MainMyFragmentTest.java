/*
 * The "my" tab: the profile summary from selfProfile, and the daily gold sign-in through SignInDialog.
 */
package com.gartevia.banxia.view.my.fragment;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainMyFragmentTest extends SignedInTest {

    @Test
    public void summaryAndDailySignIn() {
        mine("100004");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("山间清风") && screen.contains("\"100004\""));
        int gold = me.get("gold").getAsInt();
        driver.tap("rl_right_gold_layout", false);
        driver.waitFor(500);
        assertTrue(driver.screen(), driver.screen().contains("SignInDialog"));
        driver.tap("rl_receive_layout", false);
        driver.waitFor(1000);
        assertEquals(5, me.get("gold").getAsInt() - gold);
        driver.tap("rl_receive_layout", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("已签到"));
    }
}
