/*
 * The home tab's lists: a man accosts a woman from the recommended list (the server's reply goes
 * out over IM and the row turns to "私信"), and with personal recommendation off the list asks to
 * turn it on and reloads once it is.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeListsTest extends AppTest {

    @Test
    public void accostFromRecommendedRowTurnsItToChat() {
        JsonObject me = SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        assertNull(driver.find("私信"));
        driver.tap("ll_go_btn", false);
        driver.waitFor(1500);
        assertNotNull(driver.screen(), driver.find("私信"));
    }

    @Test
    public void personalRecommendationOffAsksAndReloads() {
        JsonObject me = SignedIn.as(server, "100006");
        JsonObject settings = new JsonObject();
        settings.addProperty("individualRecommend", 0);
        me.add("settings", settings);
        driver.launch();
        driver.waitFor(1500);
        assertNull(driver.find("晚风轻语"));
        driver.tap("tv_go_open", false);
        driver.waitFor(1500);
        assertEquals(1, settings.get("individualRecommend").getAsInt());
        assertNotNull(driver.screen(), driver.find("晚风轻语"));
    }
}
