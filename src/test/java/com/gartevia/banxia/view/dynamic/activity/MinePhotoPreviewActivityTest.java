/*
 * The photo preview: a photo of the album on a moment author's profile opens the preview at that
 * photo, and a swipe shows the next one.
 */
package com.gartevia.banxia.view.dynamic.activity;

import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MinePhotoPreviewActivityTest extends MomentsAppTest {

    @Test
    public void swipesThroughTheAlbum() {
        // The author's moment puts them in the feed so their avatar can be tapped. Their albums
        // array of two images is what the preview counts as 1/2 and 2/2.
        JsonObject author = addAuthorMoment(2, "新拍的照片");
        JsonArray albums = new JsonArray();
        for (String name : new String[] {"moment_1a", "moment_2a"}) {
            albums.add(JsonParser.parseString("{\"url\":\"" + server.url() + "/file/" + name
                    + ".png\",\"imageId\":0,\"width\":96,\"height\":96}"));
        }
        author.add("albums", albums);
        openMoments(1);
        // The avatar opens the author's profile, and the first rv_photo_list item there opens the
        // preview at that photo.
        driver.tap("rv_avatar", false);
        driver.waitFor(800);
        driver.tap("rv_photo_list", false);
        driver.waitFor(500);
        assertEquals(MinePhotoPreviewActivity.class, driver.top().getClass());
        assertTrue(driver.screen().contains("#tv_img_num \"1/2\""));
        // A left swipe moves the pager forward by one photo, so the counter goes from 1/2 to 2/2.
        driver.swipe("left");
        driver.waitFor(500);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#tv_img_num \"2/2\""));
    }
}
