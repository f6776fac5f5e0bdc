/*
 * Greetings, from Settings for a woman: a greeting needs its text; a text greeting is saved and
 * listed when the manager comes back; a greeting with a picture uploads it, shows it in the list, and
 * "管理" then "删除" removes the ticked greeting; "保存" in the prompt on back saves the picture too; a
 * take left before three seconds ends with the screen; a clip that fails to play stops.
 */
package com.gartevia.banxia.view.my.set;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.gartevia.banxia.util.sp.SPClearUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccostManagerActivityTest extends SetTest {

    @Test
    public void textGreetingIsCheckedSavedAndListed() {
        openSettings("100002");
        tap("rl_ds_layout");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        // A user with no greetings sees the empty-list add button, and it opens the editor.
        tap("tv_add_accost_no_data");
        assertEquals(AddAccostActivity.class, top(AddAccostActivity.class));
        // Saving with no text is refused with a toast, and the editor stays open.
        tap("right_text");
        assertTrue(driver.screen(), driver.screen().contains("toast: 文字内容不能为空"));
        driver.type("ed_content", "嗨，看你资料很有趣，认识一下吧");
        tap("right_text");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        waitUntil(() -> driver.screen().contains("嗨，看你资料很有趣，认识一下吧"));
        // The loop ORs over every stored greeting with no early exit, so it passes if any one of
        // them has the exact text.
        boolean saved = false;
        for (JsonElement e : server.store().list("accostMsgs")) {
            saved |= e.getAsJsonObject().get("content").getAsString().equals("嗨，看你资料很有趣，认识一下吧");
        }
        assertTrue(saved);
        assertTrue(driver.screen(), driver.screen().contains("嗨，看你资料很有趣，认识一下吧"));
    }

    /**
     * Returns false when no stored greeting has this exact content. Otherwise it looks at the
     * first match: with withImage false any match counts, and with true the match's image URL must
     * contain /file/upload/.
     */
    private boolean saved(String content, boolean withImage) {
        for (JsonElement e : server.store().list("accostMsgs")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                // !withImage short-circuits, so the image field is read only when a picture is
                // required.
                return !withImage || e.getAsJsonObject().get("image").getAsJsonObject().get("url").getAsString().contains("/file/upload/");
            }
        }
        return false;
    }

    /** As this user, from Settings: a new greeting with this text and a picked picture. */
    private void newGreetingWithPicture(String userId, String text) throws Exception {
        openSettings(userId);
        tap("rl_ds_layout");
        tap("tv_add_accost_no_data");
        driver.type("ed_content", text);
        tap("rl_add_video_layout");
        // A blank 48×48 RGB PNG in a temp file serves as the picked picture.
        File pic = File.createTempFile("greet", ".png");
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", pic);
        driver.pick(Collections.singletonList(pic));
        driver.waitFor(500);
    }

    @Test
    public void savingFromTheBackPromptUploadsThePicture() throws Exception {
        newGreetingWithPicture("100003", "听说你也喜欢爬山");
        tap("iv_start_voice");
        driver.answerPermission(true);
        // A five-second take is longer than three seconds, so pressing back brings up the save
        // prompt and does not drop the take.
        driver.waitFor(5000);
        driver.back();
        tap("保存");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        // Waits for the text record first, then requires that the same record carries the uploaded
        // picture's URL.
        waitUntil(() -> saved("听说你也喜欢爬山", false));
        assertTrue(saved("听说你也喜欢爬山", true));
    }

    @Test
    public void takeLeftEarlyEndsWithTheScreen() {
        openSettings("100016");
        tap("rl_ds_layout");
        tap("tv_add_accost_no_data");
        tap("iv_start_voice");
        driver.answerPermission(true);
        // Two seconds is under three, so the take ends when the screen is left.
        driver.waitFor(2000);
        driver.back();
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        // Even 16 seconds later the stored greeting audio path must still be empty, so nothing
        // from the cut take was saved afterwards.
        driver.waitFor(16000);
        assertEquals("", SPClearUtils.getString(driver.app(), "audio_accost_path"));
    }

    @Test
    public void clipThatFailsToPlayStops() {
        openSettings("100016");
        tap("rl_ds_layout");
        tap("tv_add_accost_no_data");
        tap("iv_start_voice");
        driver.answerPermission(true);
        driver.waitFor(5000);
        // Stops the five-second take. Its shown length is read before playback so it can be
        // compared afterwards.
        tap("rl_progress_layout");
        String length = ((TextView) driver.find("tv_voice_time")).getText().toString();
        // The phone can't play this clip: it fails a second in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        tap("iv_play_voice");
        driver.waitFor(4000);
        // Four seconds in, well past the error at one second, the time label must still show the
        // recorded length, so the failed playback stopped.
        assertEquals(length, ((TextView) driver.find("tv_voice_time")).getText().toString());
    }

    @Test
    public void pictureGreetingIsSavedShownAndDeleted() throws Exception {
        newGreetingWithPicture("100001", "周末有空一起去看展吗");
        // Once a picture is picked, the picture row offers to change it.
        assertTrue(driver.screen(), driver.screen().contains("更换图片"));
        tap("right_text");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        waitUntil(() -> driver.screen().contains("周末有空一起去看展吗"));
        assertTrue(saved("周末有空一起去看展吗", true));
        assertTrue(driver.screen(), driver.screen().contains("#ri_img"));
        tap("管理");
        // In manage mode, iv_select ticks the greeting, and 删除 removes the ticked one with a
        // toast.
        tap("iv_select");
        tap("删除");
        waitUntil(() -> driver.screen().contains("toast: 删除成功"));
        // saved(..., false) matches on the text alone, so false here means no stored greeting with
        // that text remains.
        assertFalse(saved("周末有空一起去看展吗", false));
        assertFalse(driver.screen(), driver.screen().contains("周末有空一起去看展吗"));
    }
}
