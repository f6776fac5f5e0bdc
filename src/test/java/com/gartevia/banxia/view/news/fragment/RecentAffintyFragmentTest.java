/*
 * The contact lists of the home tab's 亲密 page: a user chatted with shows under 最近; a long
 * press and 删除 takes the entry off the list and off the server's list.
 */
package com.gartevia.banxia.view.news.fragment;

import com.gartevia.banxia.view.news.MsgAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecentAffintyFragmentTest extends MsgAppTest {

    @Test
    public void deleteARecentContact() {
        // An earlier chat of 100006 with 100003.
        JsonObject pair = new JsonObject();
        pair.addProperty("count", 1);
        pair.addProperty("last", System.currentTimeMillis());
        server.store().object("chatPairs").add("100006>100003", pair);
        signIn("100003");
        driver.tap("亲密", false);
        driver.waitFor(800);
        // 最近 and 邂逅 (not yet close friends) both list her.
        assertEquals(driver.screen(), 2, driver.screen().split("\"橘子汽水\"").length - 1);

        driver.tap("橘子汽水", true);
        driver.tap("删除", false);
        driver.waitFor(800);
        assertEquals(driver.screen(), 1, driver.screen().split("\"橘子汽水\"").length - 1);
        assertTrue(server.store().user("100003").getAsJsonObject("hiddenContacts").getAsJsonObject("1").has("100006"));
    }
}
