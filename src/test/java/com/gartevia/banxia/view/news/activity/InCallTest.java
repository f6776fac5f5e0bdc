/*
 * A video call that runs: the payer low on gold gets the last-minute notice (notice 4 opens
 * VoiceRechargeFourDialog), a snapshot of the local view goes up through OSS to postChatShoot at
 * second 10, the camera can be switched off, and a gift from the gift panel goes over the call
 * socket and spends the sender's gold on the server (notice 3 back). A payer whose gold runs out
 * gets notice 5 (VoiceRechargeThreeDialog) and the call ends a little later. The camera switches,
 * a tap on the small view swaps the two, and a double tap slides the panel away.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Intent;

import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeFourDialog;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeThreeDialog;
import com.gartevia.banxia.R;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void goldRunsOutNoticeFive() {
        signInAndLaunch("100004", "100001");
        server.store().user("100004").addProperty("gold", 30);
        callFromProfile("100001");
        driver.waitFor(4000);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());
        // The paid minute is nearly used up: the call began 58 seconds earlier on the server's clock.
        lastRoom().addProperty("start", lastRoom().get("start").getAsLong() - 58000);
        driver.waitFor(3000);
        assertTrue(driver.screen(), driver.screen().contains(VoiceRechargeThreeDialog.class.getName()));
        for (int i = 0; i < 15 && !(driver.top() instanceof VideoFinishActivity); i++) {
            driver.waitFor(1000);
        }
        assertEquals("ended", lastRoom().get("status").getAsString());
        assertEquals(driver.screen(), VideoFinishActivity.class, driver.top().getClass());
    }

    @Test
    public void cameraSwitchViewSwapAndPanel() {
        signInAndLaunch("100004", "100001");
        driver.top().startActivity(new Intent(driver.top(), MineInfoActivity.class).putExtra("suid", "100001"));
        driver.waitFor(1500);
        driver.tap("ll_video_or_voice", false);
        driver.tap("rl_video_layout", false);
        answerCallScreen();
        driver.waitFor(4000);
        driver.tap("video_shoot_01", false);
        ImageView shoot = (ImageView) driver.find("iv_shoot");
        assertEquals(R.mipmap.ic_shoot_close, shadowOf(shoot.getDrawable()).getCreatedFromResId());

        View local = driver.find("video_recent_view");
        int small = local.getLayoutParams().width;
        driver.tap("video_recent_view", false);
        assertEquals(-1, local.getLayoutParams().width);
        driver.tap("video_remote_view", false);
        assertEquals(small, local.getLayoutParams().width);
        // A second tap within half a second slides the panel away.
        driver.tap("video_remote_view", false);
        driver.waitFor(700);
        assertTrue(driver.find("rl_deal_layout").getTranslationX() < 0);
    }
}
