/*
 * Publishing a moment: two pictures picked in the gallery go up through OSS to the stand-in and
 * the post carries their ids, so the recommend feed shows it; with no media the code's toast.
 */
package com.gartevia.banxia.view.dynamic.activity;

import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;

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
        driver.tap("发布", false);
        driver.waitFor(2500);
        assertEquals("发布成功", driver.toast());
        JsonArray all = server.store().list("moments");
        JsonObject posted = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(me.get("user_id").getAsString(), posted.get("suid").getAsString());
        assertEquals("周末爬山，风景很好", posted.get("content").getAsString());
        assertEquals(2, posted.getAsJsonArray("imgUrlList").size());
        assertEquals(MainActivity.class, driver.top().getClass());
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
