/*
 * Incoming calls: the call dialog of notice 10012 answers through avAgreeMatch (the call starts
 * when the screen's socket opens), with the in-call mic and speaker buttons, the floating window
 * and back to the call from it; notice 10011 (a matched call) refuses by the call's offer and
 * answers through getRoom; notice 10009 (a random-match offer) refuses and accepts through the match log. A call
 * announced by notice 10005 (MainActivity, getCallInfoFromRoom) rings with an answer button, and
 * refusing it ends the room on the server.
 */
package com.gartevia.banxia.view.news.activity;

import com.gartevia.banxia.view.homepage.dialog.MaleCallDialog;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IncomingCallTest extends CallTestBase {

    /** The IM server's call notice of this type for a room (the call dialog's data). */
    private void pushCall(int type, JsonObject room) {
        IncomingDelivery.notification("system", "{\"type\":" + type + ",\"data\":{\"roomId\":" + room.get("roomId")
                + ",\"logId\":" + room.get("logId") + ",\"suid\":\"" + room.get("fromSuid").getAsString()
                + "\",\"type\":1,\"nickname\":\"晚风轻语\",\"age\":26,\"coin\":\"30金币/分钟\",\"isPayer\":1}}");
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains(MaleCallDialog.class.getName()));
    }

    @Test
    public void matchCallFloatingWindowAndHangUp() throws Exception {
        signInAndLaunch("100004", "100001");
        peerCalls("100001", "100004", 1);
        pushCall(10012, lastRoom());
        driver.tap("tv_go_btn", false);
        answerCallScreen();
        driver.waitFor(1000);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());

        driver.tap("video_mute", false);
        driver.tap("video_loudspeaker", false);
        String s = driver.screen();
        assertTrue(s, s.contains("麦克风已关") && s.contains("扬声器已关"));

        // Minimizing asks for the overlay permission first; the floating window leads back.
        driver.tap("iv_small", false);
        driver.tap("开启", false);
        driver.answerPermission(true);
        driver.waitFor(300);
        assertTrue(driver.screen(), driver.screen().contains("返回通话"));
        assertTrue(driver.tap("返回通话", false));
        assertTrue(driver.tap("video_end", false));
        driver.tap("base_message_positive_button", false);
        driver.waitFor(800);
        assertEquals("ended", lastRoom().get("status").getAsString());
    }

    @Test
    public void matchedCallRefusedThenAnswered() throws Exception {
        signInAndLaunch("100001", "100006");
        server.store().user("100004").addProperty("voiceMatchSwitch", 0);
        server.store().user("100006").addProperty("voiceMatchSwitch", 1);
        for (int k = 0; k < 2; k++) {
            // She matches; he takes the offer and calls her: notice 10011 brings the call.
            post("100001", "/av/match", "type", "1", "status", "1");
            JsonObject log = server.store().list("matchLogs").get(server.store().list("matchLogs").size() - 1).getAsJsonObject();
            post("100006", "/av/acceptMatch", "logId", log.get("logId").getAsString(), "toSuid", "100001", "type", "1");
            pushCall(10011, lastRoom());
            driver.tap(k == 0 ? "rl_close" : "tv_go_btn", false);
            driver.waitFor(500);
        }
        assertEquals("refused", server.store().list("rooms").get(server.store().list("rooms").size() - 2)
                .getAsJsonObject().get("status").getAsString());
        answerCallScreen();
        driver.waitFor(800);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());
    }

    @Test
    public void matchOfferRefusedThenAccepted() throws Exception {
        signInAndLaunch("100004", "100001");
        server.store().user("100004").addProperty("voiceMatchSwitch", 1);
        server.store().user("100006").addProperty("voiceMatchSwitch", 0);
        JsonObject offer = new JsonObject();
        for (int k = 0; k < 2; k++) {
            post("100001", "/av/match", "type", "1", "status", "1");
            JsonObject log = server.store().list("matchLogs").get(server.store().list("matchLogs").size() - 1).getAsJsonObject();
            assertEquals("100004", log.get("toSuid").getAsString());
            offer.add("roomId", log.get("logId"));
            offer.add("logId", log.get("logId"));
            offer.add("fromSuid", log.get("fromSuid"));
            pushCall(10009, offer);
            driver.tap(k == 0 ? "rl_close" : "tv_go_btn", false);
            driver.waitFor(500);
            assertEquals(k == 0 ? "rejected" : "accepted", log.get("status").getAsString());
        }
        // Accepting calls the one who offered: the call rings and the stand-in answers.
        answerCallScreen();
        assertEquals("100004", lastRoom().get("fromSuid").getAsString());
        driver.waitFor(4000);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());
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
