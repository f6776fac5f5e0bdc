/*
 * The match privilege dashboard, opened from the goddess card of the messages tab: start the
 * match, a stage reward that the match time has not reached is refused, buying extra matches
 * asks first and stops at the daily limit; the chat-friend list's first page is page 1.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import com.gartevia.banxia.view.news.MsgAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoddessPrivilegeActivityTest extends MsgAppTest {

    @Test
    public void matchRewardsAndExtraMatches() {
        JsonObject me = server.store().user("100001");
        me.addProperty("gold", 1000);
        signIn("100001");
        openMessages();
        driver.tap("ll_goddess_layout", false);
        driver.waitFor(1000);
        assertEquals(GoddessPrivilegeActivity.class, driver.top().getClass());
        // The chat list (type 1) asked for page 1 first: 100001 chatted with nobody yet.
        assertTrue(driver.screen(), driver.screen().contains("#tv_no_data \"暂无数据\""));

        driver.tap("tv_start_pp_big", false);
        driver.waitFor(800);
        assertEquals(1, me.getAsJsonObject("goddess").get("isMatch").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains("#tv_start_pp \"取消匹配\""));

        driver.tap("tv_int_01", false);
        driver.waitFor(500);
        assertEquals("您还没达到领取该奖励的要求", toast());

        driver.tap("tv_add_num", false);
        driver.tap("base_message_positive_button", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("#tv_today_add_num \"本日增加：10人\""));
        assertTrue(me.get("gold").getAsInt() < 1000);
    }
}
