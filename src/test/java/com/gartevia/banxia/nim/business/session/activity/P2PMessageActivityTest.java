/*
 * The one-to-one chat: open it (the title names the peer), send a text (server first, then IM),
 * receive a reply, and the refusals the IM server's pre-send callback gives: gold short, real-person
 * and real-name auth missing, each with its dialog.
 */
package com.gartevia.banxia.nim.business.session.activity;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class P2PMessageActivityTest extends ChatAppTest {

    @Test
    public void sendTextAndReceiveReply() throws Exception {
        JsonObject me = signIn("13800001201", 1, 0);
        openChat("100004");
        assertEquals(server.store().user("100004").get("nickname").getAsString(),
                ((android.widget.TextView) driver.top().findViewById(com.gartevia.banxia.R.id.tv_name)).getText().toString());
        driver.type("nim_input_edit", "你好，很高兴认识你");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("你好，很高兴认识你"));
        assertTrue(screen, screen.contains("亲密度1"));
        String key = me.get("user_id").getAsString() + ">100004";
        assertEquals(1, server.store().object("chatPairs").getAsJsonObject(key).get("count").getAsInt());

        IncomingDelivery.text("100004", "我也是，你在哪个城市");
        driver.waitFor(300);
        assertTrue(driver.screen(), driver.screen().contains("我也是，你在哪个城市"));
    }

    @Test
    public void shortOfGoldIsRefused() throws Exception {
        JsonObject me = signIn("13800001202", 1, 0);
        openChat("100001");
        driver.type("nim_input_edit", "在吗");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("GoldShortageTipDialog"));
        assertTrue(screen, !server.store().object("chatPairs").has(me.get("user_id").getAsString() + ">100001"));
    }

    @Test
    public void womanNeedsBothAuthsToWrite() throws Exception {
        JsonObject me = signIn("13800001203", 2, 0);
        openChat("100004");
        driver.type("nim_input_edit", "你好呀");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("RealPeopleAutoDialog"));
        driver.back();
        me.addProperty("personAuth", 1);
        driver.type("nim_input_edit", "你好呀");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("RealNameAutoDialog"));
    }
}
