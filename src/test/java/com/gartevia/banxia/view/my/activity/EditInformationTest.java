/*
 * Editing the own profile: the page shows selfDetail's values; the nickname from EditNikeActivity
 * (result 1200) is saved through selfUpdateProfile and the reloaded page shows it.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditInformationTest extends SignedInTest {

    @Test
    public void nicknameIsSavedAndShown() {
        mine("100005");
        driver.tap("rl_edit_layout", false);
        driver.waitFor(1000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\"阿杰\"") && screen.contains(me.get("sign").getAsString()));
        driver.tap("rl_nickname", false);
        driver.waitFor(500);
        assertEquals(EditNikeActivity.class, driver.top().getClass());
        driver.type("ed_nike", "阿杰同学");
        driver.tap("right_text", false);
        driver.waitFor(1000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        assertEquals("阿杰同学", me.get("nickname").getAsString());
        assertTrue(driver.screen(), driver.screen().contains("\"阿杰同学\""));
    }
}
