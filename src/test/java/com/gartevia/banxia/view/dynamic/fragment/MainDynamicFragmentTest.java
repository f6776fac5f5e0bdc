/*
 * The moments tab: the recommend feed with a like that the server keeps, and the follow tab's
 * suggested users followed in one batch, after which it shows their moments.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.google.gson.JsonElement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainDynamicFragmentTest extends MomentsAppTest {

    @Test
    public void likeOnFeedAndBatchFollowOnFollowTab() {
        openMoments(1);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#tv_content"));

        driver.tap("iv_dianzan", false);
        driver.waitFor(800);
        assertEquals("点赞成功", driver.toast());
        assertTrue(likedByMe());

        driver.tap("关注", false);
        driver.waitFor(500);
        driver.tap("tv_go_focus", false);
        driver.waitFor(1200);
        assertEquals("关注成功", driver.toast());
        assertTrue(me.getAsJsonArray("follows").toString().contains("\"100001\""));
        shown = driver.screen();
        // The follow tab now lists the followed users' moments instead of the suggestions.
        assertTrue(shown, !shown.contains("#tv_go_focus") && shown.contains("#rv_focus_list"));
        assertTrue(shown, shown.substring(shown.indexOf("#rv_focus_list")).contains("#tv_content"));
    }

    private boolean likedByMe() {
        for (JsonElement m : server.store().list("moments")) {
            JsonElement likes = m.getAsJsonObject().get("likes");
            if (likes != null && likes.toString().contains("\"" + me.get("user_id").getAsString() + "\"")) {
                return true;
            }
        }
        return false;
    }
}
