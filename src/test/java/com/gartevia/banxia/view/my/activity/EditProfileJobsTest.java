/*
 * The editors reached from EditInformationActivity: interest tags (MineTagActivity), the occupation
 * (OccupationDialog), the album with an OSS upload (AlbumsListActivity) and the voice sign
 * (VoiceSignActivity, recorded through the IM AudioRecorder); each is kept by the server and shown.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditProfileJobsTest extends SignedInTest {

    /**
     * Shared start for every test here: signs in as the given user on the "my" tab through mine(),
     * then taps the edit row. It fails at once unless EditInformationActivity is on top, so later
     * steps never run against the wrong screen.
     */
    private void edit(String userId) {
        mine(userId);
        driver.tap("rl_edit_layout", false);
        driver.waitFor(1000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
    }

    @Test
    public void tagsAreSavedAndNamed() {
        // Each test starts from its own user id, so the profile record it changes belongs to that
        // user alone.
        edit("100002");
        driver.tap("rl_tags", false);
        driver.waitFor(800);
        assertEquals(MineTagActivity.class, driver.top().getClass());
        // Polls up to 20 times at 200 ms, about 4 seconds in all, and stops as soon as a view
        // matching "幽默" exists. If the tag never appears, the tap below still runs.
        for (int i = 0; i < 20 && driver.find("幽默") == null; i++) {
            driver.waitFor(200);
        }
        driver.tap("幽默", false);
        driver.tap("right_text", false);
        driver.waitFor(1000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        // The ids are compared as the JSON text of the array, so both their order and their
        // quoting as strings must match exactly.
        assertEquals("[\"2\",\"4\"]", me.get("tagIds").toString());
        assertTrue(driver.screen(), driver.screen().contains("#tv_tags \"开朗、幽默\""));
    }

    @Test
    public void occupationIsSaved() {
        edit("100003");
        driver.tap("rl_occupation", false);
        driver.waitFor(800);
        // The dialog is checked by its class name in the screen dump, not through driver.top().
        assertTrue(driver.screen(), driver.screen().contains("OccupationDialog"));
        driver.tap("tv_sure", false);
        driver.waitFor(1000);
        // The wheel is confirmed without being moved, so the assertion asks only for some positive
        // occupation id, not a particular one.
        assertEquals("保存成功", driver.toast());
        assertTrue(me.toString(), me.get("occupationId").getAsInt() > 0);
    }

    @Test
    public void albumPhotoIsUploadedAndSaved() throws Exception {
        edit("100005");
        // A user with no albums field counts as zero, so after one upload the expected size is
        // before + 1, for example 0 becoming 1.
        int before = me.has("albums") ? me.getAsJsonArray("albums").size() : 0;
        driver.tap("rl_albums", false);
        driver.waitFor(800);
        assertEquals(AlbumsListActivity.class, driver.top().getClass());
        driver.tap("rl_add_photo_layout", false);
        driver.answerPermission(true);
        File png = picture("album");
        driver.pick(Collections.singletonList(png));
        driver.waitFor(2000);
        driver.back();
        driver.waitFor(1500);
        // The album count is checked only after returning to the edit page.
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        assertEquals(me.toString(), before + 1, me.getAsJsonArray("albums").size());
    }

    @Test
    public void voiceSignIsRecordedAndSaved() {
        edit("100006");
        driver.tap("rl_voice_sign", false);
        driver.waitFor(800);
        assertEquals(VoiceSignActivity.class, driver.top().getClass());
        driver.tap("iv_start_voice", false);
        driver.answerPermission(true);
        // Three seconds is under the five-second minimum, so the first stop must give the warning
        // toast. The further four seconds bring the take to about seven seconds before the second
        // stop.
        driver.waitFor(3000);
        driver.tap("rl_progress_layout", false);
        assertEquals("请录制5秒以上语音", driver.toast());
        driver.waitFor(4000);
        driver.tap("rl_progress_layout", false);
        driver.tap("rl_voice_save", false);
        driver.waitFor(2000);
        assertEquals(EditInformationActivity.class, driver.top().getClass());
        assertTrue(me.toString(), me.has("voiceSign"));
        // (?s) lets . cross the dump's line breaks. The pattern requires the voice-sign row to
        // show a whole number followed by ″.
        assertTrue(driver.screen(), driver.screen().matches("(?s).*#tv_voice_sign \"\\d+″\".*"));
    }
}
