/*
 * The moments tab: the recommend feed with a like that the server keeps, and the follow tab's
 * suggested users followed in one batch, after which it shows their moments; the accost banner
 * that leads to the chat; the notice icon's red dot.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainDynamicFragmentTest extends MomentsAppTest {

    @Test
    public void likeOnFeedAndBatchFollowOnFollowTab() {
        openMoments(1);
        String shown = driver.screen();
        // The recommend feed must show at least one moment's text before its like button is
        // tapped.
        assertTrue(shown, shown.contains("#tv_content"));

        driver.tap("iv_dianzan", false);
        driver.waitFor(800);
        assertEquals("点赞成功", driver.toast());
        // likedByMe checks the server's copy, so a like shown only on screen would fail here.
        assertTrue(likedByMe());

        // The follow tab is opened by its label; with no follows yet, it offers suggested users
        // and the tv_go_focus button.
        driver.tap("关注", false);
        driver.waitFor(500);
        driver.tap("tv_go_focus", false);
        driver.waitFor(1200);
        assertEquals("关注成功", driver.toast());
        // The follows array is matched as JSON text with quotes, so 100001 cannot match inside a
        // longer id.
        assertTrue(me.getAsJsonArray("follows").toString().contains("\"100001\""));
        shown = driver.screen();
        // The follow tab now lists the followed users' moments instead of the suggestions.
        assertTrue(shown, !shown.contains("#tv_go_focus") && shown.contains("#rv_focus_list"));
        // Only the part of the dump after rv_focus_list is searched, so the moment text must come
        // from the follow list and not from the recommend feed earlier in the dump.
        assertTrue(shown, shown.substring(shown.indexOf("#rv_focus_list")).contains("#tv_content"));
    }

    @Test
    public void accostBannerLeadsToChat() {
        JsonObject author = addAuthorMoment(2, "想找人一起去看海");
        openMoments(1);
        // The gold is set on the stored user before the greet tap; success shows the banner with
        // 已成功搭讪.
        me.addProperty("gold", 100);
        driver.tap("ll_btn_msg", false);
        driver.waitFor(800);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#rl_greet_accost_layout") && shown.contains("已成功搭讪"));
        driver.tap("rl_greet_accost_layout", false);
        driver.waitFor(800);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
        // The chat is with the moment's author, whose id arrives as the activity's account extra.
        assertEquals(author.get("user_id").getAsString(), driver.top().getIntent().getStringExtra("account"));
    }

    @Test
    public void noticeDotShowsUntilTheNoticesAreRead() {
        openMoments(1);
        // With no unread notice at the start, the dot is absent.
        assertTrue(!driver.screen().contains("#iv_dynamic_notice_tip"));
        JsonObject n = new JsonObject();
        n.addProperty("user_id", me.get("user_id").getAsString());
        n.addProperty("fromSuid", "100001");
        n.addProperty("momentId", 1);
        n.addProperty("type", 0);
        n.addProperty("desc", "赞了你的动态");
        n.addProperty("ctime", "2026-12-16 18:00");
        n.addProperty("read", 0);
        server.store().list("momentNews").add(n);
        // A pull-down refresh makes the tab ask again and find the new unread notice.
        driver.swipe("down");
        driver.waitFor(800);
        assertTrue(driver.screen().contains("#iv_dynamic_notice_tip"));
        driver.tap("rl_dynamic_notice", false);
        driver.waitFor(800);
        // Opening the notice list and returning with rl_return is enough for the dot to go.
        driver.tap("rl_return", false);
        driver.waitFor(500);
        assertTrue(!driver.screen().contains("#iv_dynamic_notice_tip"));
    }

    /**
     * Every moment's likes is scanned as JSON text for the quoted user id; moments with no likes
     * field are skipped.
     */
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
