/*
 * A gift in chat: the gift sheet from getGiftList, the risk warning, sendGift, the balance update
 * and the floating banner; the server spends the sender's gold.
 */
package com.gartevia.banxia.view.news.dialog;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GiftDialogTest extends ChatAppTest {

    @Test
    public void sendRoseSpendsGold() throws Exception {
        JsonObject me = signIn("13800001211", 1, 100);
        openChat("100001");
        driver.tap("nim_input_gift", false);
        waitUntil(() -> driver.screen().contains("玫瑰"));
        assertTrue(driver.screen(), driver.screen().contains("#tv_diamond_num \"100\""));
        driver.tap("bt_goto_sendgift", false);
        waitUntil(() -> driver.find("tv_send") != null);
        driver.tap("tv_send", false);
        waitUntil(() -> me.get("gold").getAsInt() < 100);
        driver.waitFor(500);
        assertEquals(90, me.get("gold").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains("#tv_diamond_num \"90\""));
    }
}
