/*
 * Custom cards in a chat, each through its holder: a WeChat-exchange request (30010) answered
 * with setWechat, the peer's WeChat ID (30011) copied, and a received gift (30000) whose
 * "return a gift" opens the gift sheet.
 */
package com.gartevia.banxia.nim.session;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomCardsTest extends ChatAppTest {

    @Test
    public void weChatAndGiftCards() throws Exception {
        // The user signs in with 100 gold, which the gift sheet's balance shows at the end.
        JsonObject me = signIn("13800001241", 1, 100);
        String myId = me.get("user_id").getAsString();
        JsonObject exchange = new JsonObject();
        exchange.addProperty("msgId", 77);
        exchange.addProperty("from", "100001");
        exchange.addProperty("to", myId);
        exchange.addProperty("status", 0);
        // The same JsonObject stays in the store's list, so the test can watch the server change
        // status from 0 after the card is answered.
        server.store().list("wechatExchanges").add(exchange);
        openChat("100001");

        // ext.msgId 77 ties this card to the exchange record added above.
        IncomingDelivery.custom("100001", "{\"type\":30010,\"data\":{\"content\":\"晚风轻语想和你互换微信\",\"tips\":\"[互换微信]\"},\"ext\":{\"msgId\":77}}");
        waitUntil(() -> driver.find("tv_agree") != null);
        assertTrue(driver.screen(), driver.screen().contains("晚风轻语想和你互换微信"));
        driver.tap("tv_agree", false);
        // The agree tap reaches the server asynchronously; status becomes 1 once setWechat has
        // been handled.
        waitUntil(() -> exchange.get("status").getAsInt() != 0);
        assertEquals(1, exchange.get("status").getAsInt());

        IncomingDelivery.custom("100001", "{\"type\":30011,\"data\":{\"content\":\"晚风轻语的微信号\",\"wechatId\":\"wanfeng_27\"}}");
        waitUntil(() -> driver.find("tv_copy") != null);
        driver.tap("tv_copy", false);
        // Copying the wechatId should also show the success toast, which the screen dump records
        // as a "toast:" line.
        assertTrue(driver.screen(), driver.screen().contains("wanfeng_27") && driver.screen().contains("toast: 复制微信号成功"));

        IncomingDelivery.custom("100001", "{\"type\":30000,\"data\":{\"giftInfo\":{\"giftName\":\"玫瑰\",\"iconUrl\":\"\",\"giftNum\":3},"
                + "\"toUser\":{\"suid\":\"" + myId + "\",\"nickname\":\"我\",\"color\":\"#FF5F8A\"}}}");
        waitUntil(() -> driver.find("tv_receive") != null);
        assertTrue(driver.screen(), driver.screen().contains("#tv_gift_receive_name \"玫瑰\"") && driver.screen().contains("x3"));
        driver.tap("tv_receive", false);
        waitUntil(() -> driver.find("tv_diamond_num") != null);
        // The 100 shown here is the gold passed to signIn above.
        assertTrue(driver.screen(), driver.screen().contains("#tv_diamond_num \"100\""));
    }
}
