/*
 * The one-to-one chat: open it (the title names the peer), send a text (server first, then IM),
 * receive a reply, and the refusals the IM server's pre-send callback gives: gold short, real-person
 * and real-name auth missing, each with its dialog; the intimacy title opens the intimacy levels
 * and their rules; a woman answers a waiting man with her approved quick reply (sendThreeMsg).
 */
package com.gartevia.banxia.nim.business.session.activity;

import com.gartevia.banxia.server.Store;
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
        // The title view should hold the peer's nickname exactly as the store keeps it.
        assertEquals(server.store().user("100004").get("nickname").getAsString(),
                ((android.widget.TextView) driver.top().findViewById(com.gartevia.banxia.R.id.tv_name)).getText().toString());
        driver.type("nim_input_edit", "你好，很高兴认识你");
        driver.tap("nim_input_send", false);
        // This is a fixed wait rather than waitUntil, so the message has to come back from the
        // server and IM within 800 ms.
        driver.waitFor(800);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("你好，很高兴认识你"));
        assertTrue(screen, screen.contains("亲密度1"));
        // chatPairs keys are written as sender>receiver. A count of 1 shows the server recorded
        // this single send.
        String key = me.get("user_id").getAsString() + ">100004";
        assertEquals(1, server.store().object("chatPairs").getAsJsonObject(key).get("count").getAsInt());

        IncomingDelivery.text("100004", "我也是，你在哪个城市");
        driver.waitFor(300);
        assertTrue(driver.screen(), driver.screen().contains("我也是，你在哪个城市"));

        // Another contact's message with its own intimacy leaves this chat's title as it was.
        IncomingDelivery.custom("100001", "{\"type\":30002,\"data\":{\"content\":\"在吗\"},\"ext\":{\"intimate\":25}}");
        driver.waitFor(300);
        screen = driver.screen();
        // The custom message from 100001 carries intimate 25, yet tv_love still reads its earlier
        // value and the greet row is still shown.
        assertTrue(screen, screen.contains("#tv_love \"亲密度1\"") && screen.contains("#rv_msg_greet"));
    }

    @Test
    public void shortOfGoldIsRefused() throws Exception {
        JsonObject me = signIn("13800001202", 1, 0);
        // With 0 gold, a message to 100001 is refused. No sender>100001 pair appears, so the
        // server recorded nothing.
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
        // Gender 2 with neither auth: the first refusal should be the real-person dialog.
        JsonObject me = signIn("13800001203", 2, 0);
        openChat("100004");
        driver.type("nim_input_edit", "你好呀");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("RealPeopleAutoDialog"));
        driver.back();
        // me is the same JsonObject signIn put into the store's users list, so setting personAuth
        // here changes what the server reads. The next refusal then moves on to real-name auth.
        me.addProperty("personAuth", 1);
        driver.type("nim_input_edit", "你好呀");
        driver.tap("nim_input_send", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("RealNameAutoDialog"));
    }

    @Test
    public void intimacyTitleOpensRules() throws Exception {
        signIn("13800001204", 1, 0);
        openChat("100005");
        driver.type("nim_input_edit", "周末有空吗");
        driver.tap("nim_input_send", false);
        // The intimacy title row only appears once the send has gone through, so the test waits
        // for it rather than tapping at once.
        waitUntil(() -> driver.find("rl_love") != null);
        driver.tap("rl_love", false);
        waitUntil(() -> driver.screen().contains("当前亲密度为"));
        driver.tap("tv_intimate_strategy", false);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("IntimateStrategyDialog") && screen.contains("亲密度说明"));
    }

    @Test
    public void quickReplyAnswersWaitingMan() throws Exception {
        Store st = server.store();
        JsonObject me = signIn("13800001205", 2, 0);
        // personAuth and a realName entry are set on the stored user before the chat opens, so she
        // is not refused as in womanNeedsBothAuthsToWrite.
        me.addProperty("personAuth", 1);
        me.add("realName", new JsonObject());
        JsonObject tpl = new JsonObject();
        tpl.addProperty("content", "刚看到消息，你好呀");
        tpl.addProperty("status", 2);
        me.add("quickReplyTpl", tpl);
        JsonObject waiting = new JsonObject();
        waiting.addProperty("count", 1);
        waiting.addProperty("last", System.currentTimeMillis());
        // The key 100006>her id, with count 1 and a current timestamp, records the man as having
        // written first. Opening the chat should then offer the quick-reply send button.
        st.object("chatPairs").add("100006>" + me.get("user_id").getAsString(), waiting);
        openChat("100006");
        waitUntil(() -> driver.find("tv_three_reply_send") != null);
        driver.tap("tv_three_reply_send", false);
        String key = me.get("user_id").getAsString() + ">100006";
        // The reply shows up both as the reverse pair, her id>100006, and as the template text on
        // screen. The test waits for both because the server answers on its own thread.
        waitUntil(() -> st.object("chatPairs").has(key) && driver.screen().contains("刚看到消息，你好呀"));
        assertEquals(1, st.object("chatPairs").getAsJsonObject(key).get("count").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains("\"刚看到消息，你好呀\""));
    }
}
