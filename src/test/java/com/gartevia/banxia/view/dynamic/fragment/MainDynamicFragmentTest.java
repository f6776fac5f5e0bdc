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
        assertTrue(shown, shown.contains("新买的书到了，有人一起读吗？"));

        driver.tap("iv_dianzan", false);
        driver.waitFor(800);
        assertEquals("点赞成功", driver.toast());
        assertTrue(likes(4).contains(me.get("user_id").getAsString()));

        driver.tap("关注", false);
        driver.waitFor(500);
        driver.tap("tv_go_focus", false);
        driver.waitFor(1200);
        assertEquals("关注成功", driver.toast());
        assertEquals(3, me.getAsJsonArray("follows").size());
        shown = driver.screen();
        assertTrue(shown, shown.contains("下雨天适合听歌和发呆。"));
    }

    private String likes(int momentsId) {
        for (JsonElement m : server.store().list("moments")) {
            if (m.getAsJsonObject().get("momentsId").getAsInt() == momentsId) {
                return m.getAsJsonObject().get("likes").toString();
            }
        }
        return "";
    }
}
