/*
 * Placing a voice call from a profile: the call screen rings over the server's socket, the peer
 * answers (the stand-in), the timer runs; hang-up asks for a confirm, ends the room on the
 * server and opens the call summary with the settlement. Cancelling while it rings ends the room;
 * a call to an offline user rings without the socket (connectSocket 0) and gives up after 30
 * seconds.
 */
package com.gartevia.banxia.view.news.activity;

import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgoraWithFUVideoActivityTest extends CallTestBase {

    @Test
    public void callAnswerHangUpShowsSummary() {
        signInAndLaunch("100004", "100001");
        callFromProfile("100001");
        assertEquals("ringing", lastRoom().get("status").getAsString());

        driver.waitFor(5000);
        assertEquals(driver.screen(), "talking", lastRoom().get("status").getAsString());
        String time = ((TextView) driver.find("video_remote_duration")).getText().toString();
        assertTrue(time, time.startsWith("00:00:0"));

        driver.tap("video_end", false);
        assertTrue(driver.screen(), driver.screen().contains("是否挂断"));
        driver.tap("base_message_positive_button", false);
        driver.waitFor(1000);
        assertEquals(driver.screen(), VideoFinishActivity.class, driver.top().getClass());
        assertEquals("ended", lastRoom().get("status").getAsString());
        String summary = driver.screen();
        assertTrue(summary, summary.contains("语音通话时长") && summary.contains("本次通话消费30金币"));
    }

    @Test
    public void cancelWhileRinging() {
        signInAndLaunch("100004", "100002");
        callFromProfile("100002");
        assertEquals("ringing", lastRoom().get("status").getAsString());
        driver.tap("video_caller_cancel", false);
        driver.waitFor(500);
        assertEquals("通话已取消", lastToast());
        assertEquals("canceled", lastRoom().get("status").getAsString());
    }

    @Test
    public void offlinePeerTimesOutAfter30Seconds() {
        signInAndLaunch("100004", "100003");
        callFromProfile("100003");
        driver.waitFor(4000);
        assertEquals("ringing", lastRoom().get("status").getAsString());
        // The no-answer timer runs on the main clock: 30 seconds on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        driver.waitFor(800);
        // The screen closes at once; its hang-up notice to the server may go or be dropped with it.
        assertEquals("对方无应答", lastToast());
        assertTrue(driver.screen(), !(driver.top() instanceof AgoraWithFUVideoActivity));
    }
}
