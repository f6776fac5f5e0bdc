/*
 * A video call that runs: the payer low on gold gets the last-minute notice (notice 4 opens
 * VoiceRechargeFourDialog), a snapshot of the local view goes up through OSS to postChatShoot at
 * second 10, the camera can be switched off, and a gift from the gift panel goes over the call
 * socket and spends the sender's gold on the server (notice 3 back).
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Intent;

import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeFourDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InCallTest extends CallTestBase {

    @Test
    public void videoCallLowBalanceAndGift() {
        signInAndLaunch("100004", "100001");
        server.store().user("100004").addProperty("gold", 70);
        driver.top().startActivity(new Intent(driver.top(), MineInfoActivity.class).putExtra("suid", "100001"));
        driver.waitFor(1500);
        driver.tap("ll_video_or_voice", false);
        driver.tap("rl_video_layout", false);
        answerCallScreen();
        driver.waitFor(4500);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());
        assertEquals(10, server.store().user("100004").get("gold").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains(VoiceRechargeFourDialog.class.getName()));
        driver.back();
        for (int i = 0; i < 15 && !lastRoom().has("shots"); i++) {
            driver.waitFor(1000);
        }
        assertTrue(lastRoom().toString(), lastRoom().has("shots"));

        driver.tap("video_open_camera_01", false);
        assertTrue(driver.screen(), driver.screen().contains("摄像头已关"));

        driver.tap("video_gift", false);
        driver.waitFor(800);
        driver.tap("玫瑰", false);
        driver.tap("bt_goto_sendgift", false);
        driver.waitFor(500);
        driver.tap("tv_send", false);
        driver.waitFor(1000);
        assertEquals(0, server.store().user("100004").get("gold").getAsInt());
    }
}
