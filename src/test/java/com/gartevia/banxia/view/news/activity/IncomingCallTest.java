/*
 * Incoming calls: a call announced by notice
 * 10005 (MainActivity, getCallInfoFromRoom) rings with an answer button, and refusing it ends the
 * room on the server.
 */
package com.gartevia.banxia.view.news.activity;

import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IncomingCallTest extends CallTestBase {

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
