/*
 * The service profile of the match privilege page: a voice sign recorded through VoiceSignActivity
 * and a video uploaded through OSS, then deleted from its play screen; without real-person auth
 * the upload shows its unmet condition; the video tutorial opens.
 */
package com.gartevia.banxia.view.news.activity.goddess;

import com.gartevia.banxia.view.news.MsgAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoddessServiceSetActivityTest extends MsgAppTest {

    /**
     * Sets the real-person auth flag on the stored user before sign-in, so the page reads it on
     * load. It then goes from the messages tab to the goddess card and on to service settings. The
     * same stored object is returned, so later asserts read what the server writes into it.
     */
    private JsonObject openServiceSet(String userId, int personAuth) {
        JsonObject me = server.store().user(userId);
        me.addProperty("personAuth", personAuth);
        signIn(userId);
        openMessages();
        driver.tap("ll_goddess_layout", false);
        driver.waitFor(800);
        driver.tap("ll_service_set", false);
        driver.waitFor(800);
        assertEquals(GoddessServiceSetActivity.class, driver.top().getClass());
        return me;
    }

    @Test
    public void voiceSignAndVideo() throws Exception {
        JsonObject me = openServiceSet("100002", 1);
        driver.tap("rl_voice_click_layout", false);
        driver.waitFor(500);
        driver.tap("iv_start_voice", false);
        // The recording starts only once the permission is granted.
        driver.answerPermission(true);
        // What the microphone writes into the take (the host has none).
        for (File take : new File(driver.app().getCacheDir(), "audio").listFiles()) {
            // Each take in the cache's audio folder gets 4096 bytes, so the recorder's files are
            // not empty when saved.
            Files.write(take.toPath(), new byte[4096]);
        }
        // About 6.5 seconds pass while recording, which is why the saved duration is only required
        // to be over 5.
        driver.waitFor(6500);
        driver.tap("rl_progress_layout", false);
        driver.tap("rl_voice_save", false);
        driver.waitFor(1500);
        assertEquals(GoddessServiceSetActivity.class, driver.top().getClass());
        // The duration is read back from the stored voiceSign. The screen must show that same
        // number followed by S.
        int seconds = me.getAsJsonObject("voiceSign").get("duration").getAsInt();
        assertTrue(seconds > 5);
        assertTrue(driver.screen(), driver.screen().contains("#tv_voice_time \"" + seconds + "S\""));

        driver.tap("rl_add_video_layout", false);
        // A picked video(720, 720, 5000). The width the server stores in videoInfo must match the
        // picked 720.
        driver.pick(Collections.singletonList(video(720, 720, 5000)));
        driver.waitFor(1500);
        assertEquals("上传成功", toast());
        assertEquals(720, me.getAsJsonObject("videoInfo").get("width").getAsInt());

        driver.tap("rl_video_layout", false);
        driver.waitFor(500);
        assertEquals(GoddessVideoPlayActivity.class, driver.top().getClass());
        driver.tap("tv_edit", false);
        driver.tap("tv_delete_layout", false);
        driver.tap("确认", false);
        driver.waitFor(800);
        assertEquals(GoddessServiceSetActivity.class, driver.top().getClass());
        // Deleting from the play screen removes videoInfo from the stored user, and the page falls
        // back to its add-video slot.
        assertFalse(me.has("videoInfo"));
        assertTrue(driver.screen(), driver.screen().contains("#rl_add_video_layout"));
    }

    @Test
    public void uploadConditionsAndTutorial() {
        // With personAuth 0 for 100003, tapping add-video opens GoddessVideoErrorActivity instead
        // of a picker.
        openServiceSet("100003", 0);
        driver.tap("rl_add_video_layout", false);
        assertEquals(GoddessVideoErrorActivity.class, driver.top().getClass());
        assertTrue(driver.screen(), driver.screen().contains("#tv_states_account \"未满足\""));
        // Back returns to the service page, so the tutorial link can be tapped there.
        driver.back();
        driver.tap("tv_video_tutorial", false);
        assertEquals(VideoTutorialActivity.class, driver.top().getClass());
    }
}
