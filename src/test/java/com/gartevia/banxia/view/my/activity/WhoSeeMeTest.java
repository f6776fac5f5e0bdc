/*
 * "Who saw me", reached from the "my" tab's banner (navTo "seenMe"): the visitors list, and for a
 * user without VIP the gate dialog, whose order the server keeps unpaid.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WhoSeeMeTest extends SignedInTest {

    @Test
    public void visitorsAndTheVipGate() {
        mine("100004");
        driver.waitFor(3500); // the banner turns to its second page, the visitors one
        driver.tap("banner", false);
        driver.waitFor(1200);
        assertEquals(WhoSeeMeActivity.class, driver.top().getClass());
        assertTrue(driver.screen(), driver.screen().contains(server.store().user("100002").get("nickname").getAsString()));
        driver.tap("ll_bottom_vip_layout", false);
        driver.waitFor(1000);
        assertTrue(driver.screen(), driver.screen().contains("WhoSeeMeDialog"));
        int orders = server.store().list("orders").size();
        driver.tap("tv_go_btn", false);
        driver.waitFor(1500);
        JsonArray list = server.store().list("orders");
        assertEquals(orders + 1, list.size());
        JsonObject order = list.get(list.size() - 1).getAsJsonObject();
        assertEquals("vip", order.get("kind").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
    }
}
