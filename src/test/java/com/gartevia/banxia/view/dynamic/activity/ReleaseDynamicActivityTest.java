/*
 * Publishing a moment: two pictures picked in the gallery go up through OSS to the stand-in and
 * the post carries their ids, so the recommend feed shows it; with no media the code's toast. A
 * picked video goes up the same way and plays in the moment's detail.
 */
package com.gartevia.banxia.view.dynamic.activity;

import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseDynamicActivityTest extends MomentsAppTest {

    @Test
    public void picksUploadAndPublish() throws Exception {
        openMoments(2);
        driver.tap("tv_release_dynamic", false);
        driver.waitFor(1000);
        driver.answerPermission(true);
        driver.tap("发布", false);
        assertEquals("没有添加图片或视频", driver.toast());

        driver.pick(Arrays.asList(png("pic_a"), png("pic_b")));
        driver.type("ed_content", "周末爬山，风景很好");
        // kept as a draft, reopened from it and published from there
        driver.back();
        driver.tap("保留", false);
        driver.waitFor(1000);
        driver.tap("tv_release_dynamic", false);
        driver.waitFor(1000);
        driver.tap("发布", false);
        driver.waitFor(2500);
        assertEquals("发布成功", driver.toast());
        JsonArray all = server.store().list("moments");
        JsonObject posted = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(me.get("user_id").getAsString(), posted.get("suid").getAsString());
        assertEquals("周末爬山，风景很好", posted.get("content").getAsString());
        assertEquals(2, posted.getAsJsonArray("imgUrlList").size());
        assertEquals(MainActivity.class, driver.top().getClass());
        // the published post is no draft any more
        driver.tap("tv_release_dynamic", false);
        driver.waitFor(1000);
        assertEquals(ReleaseDynamicActivity.class, driver.top().getClass());
        String shown = driver.screen();
        assertFalse(shown, shown.contains("周末爬山，风景很好"));
    }

    @Test
    public void videoPublishesAndPlays() throws Exception {
        openMoments(1);
        driver.tap("tv_release_dynamic", false);
        driver.waitFor(1000);
        driver.answerPermission(true);
        driver.pick(Arrays.asList(video(720, 1280, 5000)));
        driver.type("ed_content", "海边的日落");
        driver.tap("发布", false);
        driver.waitFor(2500);
        assertEquals("发布成功", driver.toast());
        JsonArray all = server.store().list("moments");
        JsonObject posted = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(2, posted.get("type").getAsInt());
        assertEquals(720, posted.getAsJsonObject("video").get("width").getAsInt());

        driver.swipe("down");
        driver.waitFor(800);
        driver.tap("rl_video_layout", false);
        driver.waitFor(1500);
        assertEquals(DynamicDetailActivity.class, driver.top().getClass());
        VideoView video = driver.top().findViewById(com.gartevia.banxia.R.id.video_view);
        assertTrue(video.isShown());
        assertEquals(posted.getAsJsonObject("video").get("url").getAsString().replace("{host}", server.url()),
                shadowOf(video).getVideoPath());
        // Robolectric's VideoView has no surface, so its player never prepares: say it is ready, as the phone's does.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    private static File png(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
