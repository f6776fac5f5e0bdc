/*
 * Short of gold in a chat: the server refuses the message (20003), GoldShortageTipDialog shows, and
 * its recharge button leads to the recharge screen.
 */
package com.gartevia.banxia.view.homepage.dialog;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class GoldShortageTipDialogTest extends ChatAppTest {

    @Test
    public void shortOfGoldLeadsToRecharge() throws Exception {
        signIn("13800001616", 1, 0);
        openChat("100002");
        driver.type("nim_input_edit", "你好呀");
        driver.tap("nim_input_send", false);
        waitUntil(() -> driver.screen().contains("GoldShortageTipDialog"));
        assertTrue(driver.screen(), driver.screen().contains("GoldShortageTipDialog"));
        driver.tap("tv_go_recharge", false);
        waitUntil(() -> driver.top() instanceof GoldRechangeActivity);
        assertTrue(driver.top() instanceof GoldRechangeActivity);
    }
}
