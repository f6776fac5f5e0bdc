/*
 * More custom cards in a chat, each through its holder: a shared moment (30006) that opens its
 * detail, a rich text (30002) whose link goes where its navTo says (NavToUtils) beside a system
 * text (30001), and a voice-call invite (30004) that starts a call.
 */
package com.gartevia.banxia.nim.session;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.view.dynamic.activity.DynamicDetailActivity;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatCardsTest extends ChatAppTest {

    @Test
    public void momentCardOpensItsDetail() throws Exception {
        signIn("13800001251", 1, 0);
        openChat("100001");
        // A type 30006 card whose momentsInfo carries momentsId 3. Tapping it should pass 3 on to
        // the detail screen.
        IncomingDelivery.custom("100001", "{\"type\":30006,\"data\":{\"title\":\"分享了一条动态\",\"momentsInfo\":"
                + "{\"momentsId\":3,\"content\":\"下雨天适合听歌和发呆。\",\"type\":0}}}");
        waitUntil(() -> driver.find("ll_dynamic") != null);
        assertTrue(driver.screen(), driver.screen().contains("分享了一条动态"));
        driver.tap("ll_dynamic", false);
        waitUntil(() -> driver.top() instanceof DynamicDetailActivity);
        // getIntExtra falls back to 0 when the extra is missing, so reading 3 shows the card's
        // momentsId was passed on.
        assertEquals(3, driver.top().getIntent().getIntExtra("momentid", 0));
    }

    @Test
    public void richTextLinkAndSystemText() throws Exception {
        signIn("13800001252", 1, 0);
        openChat("100002");
        IncomingDelivery.custom("100002", "{\"type\":30001,\"data\":{\"content\":\"温馨提示：请文明聊天，谨防诈骗\"}}");
        // The {link} placeholder in content is replaced by the render entry's value, drawn in its
        // color. Tapping it follows the entry's navTo, an app target named recharge.
        IncomingDelivery.custom("100002", "{\"type\":30002,\"data\":{\"content\":\"金币不够了？{link}\",\"render\":"
                + "[{\"placeholder\":\"{link}\",\"value\":\"去充值\",\"color\":\"#FF5F8A\",\"navTo\":{\"type\":\"app\",\"uri\":\"recharge\"}}]}}");
        waitUntil(() -> driver.screen().contains("去充值"));
        assertTrue(driver.screen(), driver.screen().contains("温馨提示：请文明聊天，谨防诈骗"));
        // The link is tapped by its visible text, which exists only once the placeholder has been
        // rendered.
        driver.tap("去充值", false);
        waitUntil(() -> driver.top() instanceof GoldRechangeActivity);
        assertEquals(driver.screen(), GoldRechangeActivity.class, driver.top().getClass());
    }

    @Test
    public void voiceInviteStartsCall() throws Exception {
        // The user signs in with 500 gold, unlike the other tests here, which give 0.
        JsonObject me = signIn("13800001253", 1, 500);
        // Voice calls open at an intimacy level the two have reached.
        server.store().object("intimacy").addProperty("100003_" + me.get("user_id").getAsString(), 1000);
        openChat("100003");
        IncomingDelivery.custom("100003", "{\"type\":30004,\"data\":{\"content\":\"她想和你语音聊聊，点击拨打\"}}");
        waitUntil(() -> driver.find("rl_voice_chat") != null);
        assertTrue(driver.screen(), driver.screen().contains("她想和你语音聊聊，点击拨打"));
        driver.tap("rl_voice_chat", false);
        // Tapping the invite's rl_voice_chat should bring the call activity to the top.
        waitUntil(() -> driver.top() instanceof AgoraWithFUVideoActivity);
        assertEquals(driver.screen(), AgoraWithFUVideoActivity.class, driver.top().getClass());
    }
}
