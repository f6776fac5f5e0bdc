/*
 * The home tab's entries: search by ID (an empty box sends nothing), and "上电视" with its
 * upload mode kept by the server.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.SearchUserActivity;
import com.gartevia.banxia.view.homepage.activity.VideoWallSmActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class HomeEntriesTest extends AppTest {

    @Test
    public void searchByIdShowsTheUser() {
        // SignedIn.as prepares the signed-in session before launch, so the app opens to the home
        // tab.
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        driver.tap("iv_search", false);
        assertEquals(SearchUserActivity.class, driver.top().getClass());
        // Submitting with an empty box must send nothing: no result such as 晚风轻语 appears.
        driver.tap("tvSearchSubmit", false);
        assertNull(driver.find("晚风轻语"));
        driver.type("etName", "100002");
        driver.tap("tvSearchSubmit", false);
        driver.waitFor(1000);
        // Searching by 100002 must show that user's nickname, 柚子味的夏天, and nothing else such as
        // 晚风轻语.
        assertNotNull(driver.screen(), driver.find("柚子味的夏天"));
        assertNull(driver.find("晚风轻语"));
    }

    @Test
    public void videoWallRulesAndMode() {
        JsonObject me = SignedIn.as(server, "100001");
        JsonObject video = new JsonObject();
        // Before launch the user gets a videoInfo whose URL is on the test server, so the wall has
        // a video of theirs to use.
        video.addProperty("url", server.url() + "/file/video_100001.mp4");
        me.add("videoInfo", video);
        driver.launch();
        driver.waitFor(1500);
        driver.tap("tv_video_wall_sm", false);
        driver.waitFor(800);
        assertEquals(VideoWallSmActivity.class, driver.top().getClass());
        driver.tap("ll_one_layout", false);
        driver.waitFor(800);
        // Choosing ll_one_layout must be stored as videoWall 1 on the same user object the test
        // holds.
        assertEquals(1, me.get("videoWall").getAsInt());
    }
}
