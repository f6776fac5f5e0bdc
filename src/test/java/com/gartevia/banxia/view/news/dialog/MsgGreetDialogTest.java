/*
 * Hot-chat topics in a chat (a woman's account): add one (MsgGreetAddActivity), send a topic, and
 * delete her own approved topic.
 */
package com.gartevia.banxia.view.news.dialog;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgGreetDialogTest extends ChatAppTest {

    private int ownTopics(String content) {
        int n = 0;
        for (JsonElement e : server.store().list("hotChatTopics")) {
            n += content.equals(e.getAsJsonObject().get("content").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void addSendAndDeleteTopic() throws Exception {
        JsonObject me = signIn("13800001231", 2, 0);
        me.addProperty("personAuth", 1);
        me.addProperty("realName", "王小雨");
        openChat("100004");

        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("tv_add_msg_greet") != null);
        driver.tap("tv_add_msg_greet", false);
        driver.type("ed_txt", "你喜欢猫还是狗");
        // More rows than fit: down to the last and back, the first row still shows its text.
        for (int k = 0; k < 8; k++) {
            driver.tap("iv_add_msg_greet", false);
        }
        driver.swipe("up");
        driver.swipe("down");
        assertEquals(Arrays.asList("你喜欢猫还是狗", "", "", ""), driver.fieldTexts());
        driver.tap("保存", false);
        waitUntil(() -> ownTopics("你喜欢猫还是狗") == 1);
        driver.waitFor(500);
        if (!(driver.top() instanceof P2PMessageActivity)) {
            driver.back();
        }
        assertEquals(1, ownTopics("你喜欢猫还是狗"));

        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("周末一般喜欢做什么？") != null);
        driver.tap("周末一般喜欢做什么？", false);
        waitUntil(() -> driver.screen().contains("#messageListView") && driver.find("周末一般喜欢做什么？") != null);
        assertTrue(driver.screen(), driver.screen().contains("\"周末一般喜欢做什么？\""));

        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("你喜欢猫还是狗") != null);
        driver.tap("你喜欢猫还是狗", true);
        driver.tap("确定", false);
        waitUntil(() -> ownTopics("你喜欢猫还是狗") == 0);
        assertEquals(0, ownTopics("你喜欢猫还是狗"));
    }
}
