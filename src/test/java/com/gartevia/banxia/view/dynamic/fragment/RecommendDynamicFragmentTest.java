/*
 * The recommend feed: a second page by a swipe at the end of the list, the personal-recommendation
 * opt-in, a row's profile and chat, and a report by a user with no bound phone.
 */
package com.gartevia.banxia.view.dynamic.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecommendDynamicFragmentTest extends MomentsAppTest {

    @Test
    public void swipeAtTheEndLoadsTheNextPage() {
        // Eleven new moments make one more than a first page of 10, so a second page exists
        // whatever the store already holds.
        for (int k = 0; k < 11; k++) {
            addAuthorMoment(2, "第" + k + "条动态");
        }
        openMoments(1);
        assertEquals(10, rows());
        // A swipe up at the end of the list loads the next page; the exact total depends on the
        // moments already stored, so only growth past 10 is checked.
        driver.swipe("up");
        driver.waitFor(800);
        assertTrue(rows() > 10);
    }

    @Test
    public void optInShowsTheFeedAgain() {
        openMoments(1);
        JsonObject set = new JsonObject();
        // individualRecommend 0 turns personal recommendation off on the stored user. The refresh
        // that follows makes the tab show the tv_go_open opt-in in place of the list.
        set.addProperty("individualRecommend", 0);
        me.add("settings", set);
        driver.swipe("down");
        driver.waitFor(800);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("#tv_go_open") && !shown.contains("#rv_dynamic_list"));
        driver.tap("tv_go_open", false);
        driver.waitFor(800);
        // The opt-in tap must write 1 back into the same settings object and bring the list back.
        assertEquals(1, me.getAsJsonObject("settings").get("individualRecommend").getAsInt());
        assertTrue(driver.screen().contains("#rv_dynamic_list"));
    }

    @Test
    public void rowOpensProfileAndChat() {
        JsonObject author = addAuthorMoment(2, "今天去看了画展");
        openMoments(1);
        // This author's moment is the newest, so the first row's avatar opens their profile.
        driver.tap("rv_avatar", false);
        driver.waitFor(800);
        assertEquals(MineInfoActivity.class, driver.top().getClass());
        driver.back();
        JsonObject pair = new JsonObject();
        pair.addProperty("count", 1);
        // A chatPairs entry keyed "myId>authorId" with count 1 is stored before the refresh. With
        // it, ll_btn_msg is expected to open the chat directly instead of the accost banner seen
        // in the other test.
        server.store().object("chatPairs").add(me.get("user_id").getAsString() + ">" + author.get("user_id").getAsString(), pair);
        driver.swipe("down");
        driver.waitFor(800);
        driver.tap("ll_btn_msg", false);
        driver.waitFor(800);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
    }

    @Test
    public void reportWithoutPhoneAsksToBind() {
        addAuthorMoment(2, "周末的早午餐");
        openMoments(1);
        // Only the app's preference is removed after launch, so the app treats the user as having
        // no bound phone while the server copy keeps its mobile.
        driver.app().getSharedPreferences("banxia_clear", Context.MODE_PRIVATE).edit().remove("user_phone").commit();
        driver.tap("iv_more", false);
        driver.tap("tv_report", false);
        assertTrue(driver.screen().contains("请留下您的手机号码"));
        // The prompt's bind button leads to BindPhoneActivity.
        driver.tap("绑定手机号", false);
        driver.waitFor(500);
        assertEquals(BindPhoneActivity.class, driver.top().getClass());
    }

    private int rows() {
        RecyclerView list = (RecyclerView) driver.top().findViewById(R.id.rv_dynamic_list);
        // Counts the adapter's data, not the rows on screen, so rows loaded beyond the visible
        // area are included.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
