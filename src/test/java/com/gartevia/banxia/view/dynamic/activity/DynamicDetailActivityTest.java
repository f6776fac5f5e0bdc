/*
 * A moment's detail, opened from a picture in the feed: a like that the server keeps, a second tap
 * too soon after the first, and the panel shown once the author has closed the account (20007) or
 * has been banned (20008).
 */
package com.gartevia.banxia.view.dynamic.activity;

import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicDetailActivityTest extends MomentsAppTest {

    @Test
    public void likeTooFastAndClosedAccount() {
        // The author is built by hand with an empty avatar, and the moment is built as a picture
        // moment from the start, so the feed has an image to tap.
        JsonObject author = new JsonObject();
        author.addProperty("user_id", server.store().nextUserId());
        author.addProperty("nickname", "海边的风");
        author.addProperty("gender", 2);
        author.addProperty("avatarUrl", "");
        server.store().list("users").add(author);
        JsonArray moments = server.store().list("moments");
        // The new id is one above the last stored moment's id, so the list must not be empty and
        // its last entry must hold the highest id; a last id of 7 gives 8.
        int id = moments.get(moments.size() - 1).getAsJsonObject().get("momentsId").getAsInt() + 1;
        // The moment has one 96 by 96 image served by the test server and an empty likes array,
        // which the later assertion counts.
        JsonObject m = JsonParser.parseString("{\"content\":\"傍晚的海边，云很好看\",\"address\":\"\",\"ctime\":\"2026-12-16 18:00:00\","
                + "\"visitCount\":0,\"type\":1,\"imgUrlList\":[{\"url\":\"x\",\"imgUrl\":\"" + server.url()
                + "/file/moment_1a.png\",\"width\":96,\"height\":96}],\"video\":null,\"likes\":[],\"deleted\":0}").getAsJsonObject();
        m.addProperty("momentsId", id);
        m.addProperty("suid", author.get("user_id").getAsString());
        moments.add(m);

        // The moment is stored before openMoments, so the feed's first load already includes it.
        openMoments(1);
        openFirstPicture();
        assertEquals(DynamicDetailActivity.class, driver.top().getClass());
        assertTrue(driver.screen().contains("傍晚的海边，云很好看"));
        // The second tap comes right after the first and must be dropped: afterwards the toast is
        // still the success one and likes holds exactly one entry.
        driver.tap("iv_dian_zan", false);
        driver.tap("iv_dian_zan", false);
        driver.waitFor(800);
        assertEquals("点赞成功", driver.toast());
        // likes is read straight off m, the object put in the store's moments list, so it shows
        // what the server recorded.
        assertEquals(1, m.getAsJsonArray("likes").size());
        // a later tap takes the like back, and the count goes back to 0
        driver.tap("iv_dian_zan", false);
        driver.waitFor(800);
        assertEquals("取消点赞", driver.toast());
        // The screen dump writes a view as its #id followed by its quoted text, which is how the
        // counter's "0" is matched.
        assertTrue(driver.screen(), driver.screen().contains("#tv_zan_num \"0\""));

        driver.back();
        // destroyAt is set on the already stored author after going back, so only the next detail
        // load sees the closed account.
        author.addProperty("destroyAt", "2026-12-16 19:00:00");
        openFirstPicture();
        driver.waitFor(500);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#tv_zx_content \"账号已注销\""));
    }

    @Test
    public void bannedAuthorShowsThePanel() {
        JsonObject author = addAuthorMoment(2, "山顶的日出");
        JsonArray moments = server.store().list("moments");
        // addAuthorMoment appended this moment last, so it is read back and turned into a picture
        // moment (type 1) with one image to tap.
        JsonObject m = moments.get(moments.size() - 1).getAsJsonObject();
        m.addProperty("type", 1);
        m.add("imgUrlList", JsonParser.parseString("[{\"url\":\"x\",\"imgUrl\":\"" + server.url()
                + "/file/moment_1a.png\",\"width\":96,\"height\":96}]"));
        openMoments(1);
        // The ban is set after openMoments, so the feed still lists the moment and only the detail
        // screen reacts to it.
        author.addProperty("banned", 1);
        openFirstPicture();
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#tv_zx_content \"对方因违反平台规则已被封号\""));
    }

    /**
     * Both tests open the detail this way: a tap on dynamic_list_image_list_1 in the feed, then
     * 800 ms for the detail to load.
     */
    private void openFirstPicture() {
        driver.tap("dynamic_list_image_list_1", false);
        driver.waitFor(800);
    }
}
