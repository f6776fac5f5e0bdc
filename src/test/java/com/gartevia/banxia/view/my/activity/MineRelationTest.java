/*
 * The relation screen from the "my" tab: friends, follows, fans with their counts, and the intimate
 * tab, whose list loads with selfContact type 4.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineRelationTest extends SignedInTest {

    @Test
    public void tabsWithCountsAndIntimates() {
        mine("100006");
        driver.tap("ll_focus_layout", false);
        driver.waitFor(1000);
        assertEquals(MineRelationActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("关注 ") && screen.contains("粉丝 ") && screen.contains("\"密友\""));
        driver.tap("密友", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("#rv_focus_list"));
    }
}
