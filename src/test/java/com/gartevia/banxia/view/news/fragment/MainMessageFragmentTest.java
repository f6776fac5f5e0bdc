/*
 * The messages tab: an incoming IM message shows as a recent chat with its unread count and the
 * total badge, and a tap opens the chat; for a woman the goddess card starts matching.
 */
package com.gartevia.banxia.view.news.fragment;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainMessageFragmentTest extends MsgAppTest {

    @Test
    public void incomingMessageListsAndOpensTheChat() {
        signIn("100002");
        openMessages();
        assertTrue(driver.screen(), driver.screen().contains("\"未开启匹配，今日缘分0人\""));

        driver.tap("tv_goddess_open", false);
        driver.waitFor(800);
        assertEquals("已开启匹配", toast());
        assertTrue(driver.screen(), driver.screen().contains("\"匹配中，今日缘分0人\""));

        IncomingDelivery.text("100005", "晚上好，在忙吗");
        driver.waitFor(800);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("#tv_content \"晚上好，在忙吗\""));
        assertTrue(screen, screen.contains("#tv_unread \"1\""));
        assertTrue(screen, screen.contains("#bottom_tab_msg_red"));

        // A gift card shows the app's digest, its tips.
        IncomingDelivery.custom("100006", "{\"type\":30000,\"data\":{\"tips\":\"[礼物]\",\"giftInfo\":{\"giftName\":\"玫瑰\",\"iconUrl\":\"\",\"giftNum\":1}}}");
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("#tv_content \"[礼物]\""));

        // Only the start of the chat screen: its own run is the chat's job.
        driver.tap("晚上好，在忙吗", false);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
    }
}
