/*
 * In a chat: a quick-greet chip is sent and its row hides, and the next-unread button opens the
 * other unread chat.
 */
package com.gartevia.banxia.nim.business.session.activity;

import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NextUnreadChatTest extends ChatAppTest {

    @Test
    public void greetChipAndNextUnread() throws Exception {
        signIn("13800001271", 1, 0);
        // Delivered before any chat is opened, this leaves 100005 with an unread chat, which is
        // what the next-unread button jumps to later.
        IncomingDelivery.text("100005", "好久不见，最近怎么样");
        openChat("100004");
        // The greet chip is tapped by its text. Once it is sent, the greet row should disappear
        // from the screen dump.
        driver.tap("你好呀，很高兴认识你~", false);
        waitUntil(() -> !driver.screen().contains("#rv_msg_greet"));
        assertFalse(driver.screen(), driver.screen().contains("#rv_msg_greet"));
        assertTrue(driver.screen(), driver.screen().contains("\"你好呀，很高兴认识你~\""));

        assertTrue(driver.screen(), driver.screen().contains("#rl_next_msg"));
        driver.tap("rl_next_bg", false);
        waitUntil(() -> driver.find("好久不见，最近怎么样") != null);
        // The account extra of the activity now on top shows the unread chat with 100005 has
        // opened.
        assertEquals("100005", driver.top().getIntent().getStringExtra("account"));
    }
}
