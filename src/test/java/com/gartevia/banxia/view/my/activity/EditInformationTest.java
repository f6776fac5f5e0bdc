/*
 * Editing the own profile: the page shows selfDetail's values and opens the nickname editor with
 * the current name.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditInformationTest extends SignedInTest {

    @Test
    public void showsOwnProfileAndOpensTheEditors() {
        mine("100005");
        driver.tap("rl_edit_layout", false);
        driver.waitFor(1000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\"阿杰\"") && screen.contains(me.get("sign").getAsString()));
        driver.tap("rl_nickname", false);
        driver.waitFor(500);
        assertEquals(EditNikeActivity.class, driver.top().getClass());
        assertTrue(driver.screen(), driver.screen().contains("\"阿杰\""));
    }
}
