/*
 * The intimacy levels with a chat partner, opened from the chat's intimacy bar: the current value
 * and relation, reached and unreached levels, and the strategy dialog, whose 我知道了 closes the
 * page.
 */
package com.gartevia.banxia.view.news.activity;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IntimateListActivityTest extends MsgAppTest {

    @Test
    public void levelsAndStrategy() {
        server.store().object("intimacy").addProperty("100001_100005", 12);
        signIn("100001");
        openMessages();
        IncomingDelivery.text("100005", "今天过得怎么样");
        driver.waitFor(800);
        driver.tap("今天过得怎么样", false);
        driver.waitFor(1500);
        driver.tap("rl_love", false);
        driver.waitFor(1000);
        assertEquals(IntimateListActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\"当前亲密度为 12\""));
        assertTrue(screen, screen.contains("#tv_label \" 聊友\""));
        // Lv.2 reached (current over its 10), Lv.3 not yet.
        assertTrue(screen, screen.contains("#tv_intimate_all2 \"/10\""));
        assertTrue(screen, screen.contains("#tv_label3 \"好友\""));

        driver.tap("tv_intimate_strategy", false);
        assertTrue(driver.screen(), driver.screen().contains("\"亲密度说明\""));
        driver.tap("我知道了", false);
        driver.waitFor(300);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
    }
}
