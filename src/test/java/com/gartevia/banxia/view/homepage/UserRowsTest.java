/*
 * What a user row offers: on the home list, play the voice intro, open the profile, and chat once
 * greeted; on the video tab, the video and voice lists show the users with a video or a voice sign,
 * whose voice plays from the row and whose card opens the profile.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class UserRowsTest extends AppTest {

    @Test
    public void homeRowPlaysVoiceOpensProfileAndChat() {
        SignedIn.as(server, "100006");
        driver.launch();
        driver.waitFor(1500);
        assertNull(driver.find("iv_play_xg"));
        driver.tap("ll_voice_play", false);
        driver.waitFor(300);
        assertNotNull(driver.screen(), driver.find("iv_play_xg"));

        driver.tap("rv_avatar", false);
        driver.waitFor(800);
        assertEquals(MineInfoActivity.class, driver.top().getClass());
        driver.back();
        driver.waitFor(300);
        driver.tap("ll_go_btn", false);
        driver.waitFor(1500);
        driver.tap("私信", false);
        driver.waitFor(1000);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
    }

    @Test
    public void voiceAndVideoListsShowTheirUsers() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("bottom_tab_video", false);
        driver.waitFor(1000);
        assertNotNull(driver.screen(), driver.find("安静的小鹿"));
        driver.tap("语音交友", false);
        driver.waitFor(300);
        driver.tap("ll_voice_play", false);
        driver.waitFor(300);
        assertNotNull(driver.screen(), driver.find("iv_play_xg"));
        driver.tap("rl_layout", false);
        driver.waitFor(800);
        assertEquals(MineInfoActivity.class, driver.top().getClass());
        assertEquals("100003", driver.top().getIntent().getStringExtra("suid"));
    }
}
