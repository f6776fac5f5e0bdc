/*
 * The home tab's two icons: the new-user task list (its button follows the first unfinished task)
 * and the same-city speed date (at most two conditions; the letter goes to people of the other
 * gender in the user's city, whom the server records as greeted).
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.dialog.NewsTaskDialog;
import com.gartevia.banxia.view.my.activity.VoiceSignActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeDialogsTest extends AppTest {

    @Test
    public void newUserTaskGoesToFirstUnfinishedTask() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("iv_new_task", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains(NewsTaskDialog.class.getName()));
        assertEquals("录制语音签名", ((android.widget.TextView) driver.find("tv_go_task")).getText().toString());
        driver.tap("tv_go_task", false);
        driver.waitFor(800);
        assertEquals(VoiceSignActivity.class, driver.top().getClass());
    }

    @Test
    public void citySpeedDateSendsToSameCity() {
        SignedIn.as(server, "100006");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("iv_city_match", false);
        driver.waitFor(800);
        driver.tap("看电影", false);
        driver.tap("运动健身", false);
        driver.tap("一起吃饭", false);
        assertEquals("最多可选择2个速配条件", driver.toast());
        driver.tap("10人", false);
        driver.tap("tv_match", false);
        driver.waitFor(800);
        assertEquals("已发送给同城的人", driver.toast());
        JsonObject sent = server.store().list("cityMatches").get(0).getAsJsonObject();
        assertEquals("100006", sent.get("user_id").getAsString());
        assertEquals("3,4", sent.get("typeList").getAsString());
        assertEquals(10, sent.get("num").getAsInt());
    }
}
