/*
 * Pages reached from the "my" tab and the own profile: the guard lists (lifting a guard given),
 * the own levels (getRichCharm), someone's gift wall, and the detail of an own moment.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPagesTest extends SignedInTest {

    @Test
    public void guardsGivenAndReceivedAndLiftingOne() {
        mine("100004");
        driver.tap("ll_guard_layout", false);
        driver.waitFor(1200);
        assertEquals(MineGuardActivity.class, driver.top().getClass());
        // Nicknames are read from the server store, not written into the test, so the check
        // follows the store's data; here it is user 100002 on the received list.
        assertTrue(driver.screen(), driver.screen().contains(server.store().user("100002").get("nickname").getAsString()));
        driver.tap("我守护的", false);
        driver.waitFor(500);
        String guarded = server.store().user("100001").get("nickname").getAsString();
        // The guarded user's nickname, looked up in the store, finds that user's row in the list.
        driver.tap(guarded, true);
        driver.tap("tv_lift_guard", false);
        driver.tap("确定", false);
        driver.waitFor(1000);
        assertEquals("解除守护成功", driver.toast());
        // After lifting, no guard record may still name 100004 as the guard. The check searches
        // the JSON text of the whole list.
        assertTrue(!server.store().list("guards").toString().contains("\"guardSuid\":\"100004\""));
    }

    @Test
    public void ownLevels() {
        mine("100005");
        driver.tap("rv_avatar", false);
        driver.waitFor(1200);
        driver.tap("ll_rich_layout", false);
        driver.waitFor(1200);
        assertEquals(LevelInfoActivity.class, driver.top().getClass());
        String screen = driver.screen();
        // The page must show both the remaining-to-next-level label and the signed-in user's own
        // nickname, which shows it opened for the user themselves.
        assertTrue(screen, screen.contains("距离升级还差: ") && screen.contains(me.get("nickname").getAsString()));
    }

    @Test
    public void giftWallOfAProfile() {
        mine("100006");
        driver.tap("bottom_tab_home", false);
        driver.waitFor(1000);
        // From the home tab, tapping rv_avatar opens a profile, and that profile's gift title
        // leads to the wall.
        driver.tap("rv_avatar", false);
        driver.waitFor(1500);
        driver.tap("rl_gift_title", false);
        driver.waitFor(1000);
        assertEquals(GiftWallActivity.class, driver.top().getClass());
        // (?s) lets the pattern span lines. The count must read as a slash followed by digits, for
        // example "/12".
        assertTrue(driver.screen(), driver.screen().matches("(?s).*#tv_count \"/\\d+\".*"));
    }

    @Test
    public void ownMomentDetail() {
        mine("100003");
        driver.tap("ll_mine_dynamic", false);
        driver.waitFor(1200);
        assertEquals(SelfDynamicActivity.class, driver.top().getClass());
        driver.tap("rl_user_layout", false);
        driver.waitFor(1200);
        assertEquals(DynamicDetailActivity.class, driver.top().getClass());
        // The detail must carry the text of user 100003's moment.
        assertTrue(driver.screen(), driver.screen().contains("新买的书到了"));
    }
}
