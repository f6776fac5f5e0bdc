/*
 * The unreplied chats: the messages tab's row of the unreplied-messages account opens
 * UnReplyMessageActivity, which lists the chats whose last message came from the peer; after a
 * phone login too (the login's sysSuidInfo names that account).
 */
package com.gartevia.banxia.view.news.activity;

import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UnReplyMessageActivityTest extends MsgAppTest {

    @Test
    public void unrepliedRowOpensTheList() {
        signIn("100003");
        openMessages();
        IncomingDelivery.text("100004", "周末一起去爬山吗");
        IncomingDelivery.text(HttpConfig.UN_REPLAY_UID, "有聊友在等你回复");
        driver.settle();
        driver.tap("有聊友在等你回复", false);
        driver.waitFor(500);
        assertEquals(UnReplyMessageActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\"周末一起去爬山吗\""));
        assertFalse(screen, screen.contains("\"有聊友在等你回复\""));
    }

    @Test
    public void unrepliedRowAfterPhoneLogin() {
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        phoneLogin("13800000004");
        driver.tap("tv_sure", false);
        openMessages();
        IncomingDelivery.text(HttpConfig.UN_REPLAY_UID, "有聊友在等你回复");
        driver.settle();
        driver.tap("有聊友在等你回复", false);
        assertEquals(UnReplyMessageActivity.class, driver.top().getClass());
    }
}
