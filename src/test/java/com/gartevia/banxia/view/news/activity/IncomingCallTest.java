/*
 * Incoming calls: the match dialog (notice 10012) answers through avAgreeMatch and the call starts
 * when the screen's socket opens; the in-call mic and speaker buttons; minimizing after the overlay
 * permission. A call announced by notice
 * 10005 (MainActivity, getCallInfoFromRoom) rings with an answer button, and refusing it ends the
 * room on the server.
 */
package com.gartevia.banxia.view.news.activity;

import com.gartevia.banxia.view.homepage.dialog.MaleCallDialog;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IncomingCallTest extends CallTestBase {

    @Test
    public void matchDialogAnswersAndControlsWork() throws Exception {
        signInAndLaunch("100004", "100001");
        int roomId = peerCalls("100001", "100004", 1);
        IncomingDelivery.notification("system", "{\"type\":10012,\"data\":{\"roomId\":" + roomId
                + ",\"type\":1,\"nickname\":\"晚风轻语\",\"age\":26,\"coin\":\"30金币/分钟\",\"isPayer\":1}}");
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains(MaleCallDialog.class.getName()));
        driver.tap("tv_go_btn", false);
        answerCallScreen();
        driver.waitFor(1000);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());

        driver.tap("video_mute", false);
        driver.tap("video_loudspeaker", false);
        String s = driver.screen();
        assertTrue(s, s.contains("麦克风已关") && s.contains("扬声器"));

        // Minimizing asks for the overlay permission first; the call goes on.
        driver.tap("iv_small", false);
        assertTrue(driver.screen(), driver.screen().contains("请开启悬浮窗权限"));
        driver.tap("开启", false);
        driver.answerPermission(true);
        driver.waitFor(300);
        assertEquals("talking", lastRoom().get("status").getAsString());
        driver.tap("video_end", false);
        driver.tap("base_message_positive_button", false);
        driver.waitFor(800);
        assertEquals("ended", lastRoom().get("status").getAsString());
    }

    @Test
    public void refusingACallEndsTheRoom() throws Exception {
        signInAndLaunch("100004", "100002");
        int roomId = peerCalls("100002", "100004", 2);
        IncomingDelivery.notification("system", "{\"type\":10005,\"data\":{\"roomId\":" + roomId
                + ",\"callTime\":" + System.currentTimeMillis() / 1000 + "}}");
        driver.waitFor(3000);
        answerCallScreen();
        assertTrue(driver.screen(), driver.screen().contains("video_callee_answer"));
        driver.tap("video_callee_cancel", false);
        driver.waitFor(800);
        assertEquals("已拒绝", lastToast());
        assertEquals("refused", lastRoom().get("status").getAsString());
    }
}
