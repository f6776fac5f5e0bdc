/*
 * The video tab's quick matches: video quick-match opens the matching screen, a stop notice offers
 * "继续匹配", which starts a new round on the server, and back cancels it; voice quick-match opens
 * the voice matching screen, whose rules come from the server and whose return button cancels.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.homepage.activity.VideoMatchingActivity;
import com.gartevia.banxia.view.homepage.activity.VoiceMatchingActivity;
import com.gartevia.banxia.view.homepage.dialog.MatchRuleDialog;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test reads back the seed user's server record, me, to see what the app's matching calls
 * stored on it.
 */
public class MatchingTest extends AppTest {

    @Test
    public void videoMatchStopContinueCancel() {
        JsonObject me = SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("bottom_tab_video", false);
        driver.waitFor(800);
        driver.tap("rl_video_match_layout", false);
        driver.waitFor(1000);
        assertEquals(VideoMatchingActivity.class, driver.top().getClass());
        // Opening the matching screen must have switched video matching on for this user on the
        // server.
        assertEquals(1, me.get("videoMatchSwitch").getAsInt());

        // A system push of type 10014 carries the stop notice; its content text must appear on
        // screen as sent.
        IncomingDelivery.notification("system", "{\"type\":10014,\"data\":{\"content\":\"暂时没有合适的人，稍后再试试吧\"}}");
        driver.waitFor(500);
        assertNotNull(driver.screen(), driver.find("暂时没有合适的人，稍后再试试吧"));
        driver.tap("继续匹配", false);
        driver.waitFor(800);
        // The record's matching field must read 2 once 继续匹配 has asked the server for a new round.
        assertEquals(2, me.get("matching").getAsInt());

        driver.back();
        driver.waitFor(800);
        assertEquals(MainActivity.class, driver.top().getClass());
        // Back leaves for MainActivity and cancels matching, so the field is gone from the record.
        assertFalse(me.has("matching"));
    }

    @Test
    public void voiceMatchRulesAndReturn() {
        JsonObject me = SignedIn.as(server, "100006");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("bottom_tab_video", false);
        driver.waitFor(800);
        // 语音交友 switches the video tab to its voice page, where the voice quick-match layout is
        // then tapped.
        driver.tap("语音交友", false);
        driver.tap("rl_voice_match_layout", false);
        driver.waitFor(1000);
        assertEquals(VoiceMatchingActivity.class, driver.top().getClass());
        assertEquals(1, me.get("voiceMatchSwitch").getAsInt());

        driver.tap("rl_rule_layout", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains(MatchRuleDialog.class.getName()));
        // Back closes the rules dialog first, so the return button below is reached on the
        // matching screen.
        driver.back();
        driver.tap("rl_return_layout", false);
        driver.waitFor(800);
        assertEquals(MainActivity.class, driver.top().getClass());
    }
}
