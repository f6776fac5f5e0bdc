/*
 * The 最近 contact list of the home tab's 亲密 page: a long press and 删除 takes a contact off the
 * list and off the server's list; the voice button of a row places a call once the intimacy
 * unlocks it, and explains the level a locked video call needs. Rows are looked up inside the
 * list's own RecyclerView (the other lists of the page show the same names).
 */
package com.gartevia.banxia.view.news.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.http.socket.SocketManager;
import com.gartevia.banxia.model.message.MsgIntimateCallBean;
import com.gartevia.banxia.view.homepage.adapter.AffinityListAdapter;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RecentAffintyFragmentTest extends MsgAppTest {

    /** An earlier chat of from with to, and their intimacy; then to signs in and opens 亲密. */
    private void chattedThenOpen(String from, String to, int intimacy) {
        JsonObject pair = new JsonObject();
        pair.addProperty("count", 1);
        pair.addProperty("last", System.currentTimeMillis());
        server.store().object("chatPairs").add(from + ">" + to, pair);
        server.store().object("intimacy").addProperty(to + "_" + from, intimacy);
        signIn(to);
        driver.tap("亲密", false);
        driver.waitFor(800);
    }

    private static RecentAffintyFragment recent(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof RecentAffintyFragment) {
                return (RecentAffintyFragment) f;
            }
            RecentAffintyFragment inner = f.isAdded() ? recent(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private RecyclerView list() {
        RecentAffintyFragment f = recent(((FragmentActivity) driver.top()).getSupportFragmentManager());
        return f.getView().findViewById(R.id.rv_affinity_list);
    }

    /** The row of the 最近 list that shows this name, or null. */
    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void closeCalls() {
        driver.finishAll();
        SocketManager.closeWebSocket();
    }

    @Test
    public void deleteARecentContact() {
        // Older chats, so the list keeps a second page after the delete.
        for (int k = 0; k < 25; k++) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", server.store().nextUserId());
            u.addProperty("nickname", "旧友" + k);
            u.addProperty("gender", 2);
            u.addProperty("avatarUrl", "");
            server.store().list("users").add(u);
            JsonObject pair = new JsonObject();
            pair.addProperty("count", 1);
            pair.addProperty("last", System.currentTimeMillis() - 60000 - k);
            server.store().object("chatPairs").add(u.get("user_id").getAsString() + ">100003", pair);
        }
        chattedThenOpen("100006", "100003", 1);
        View row = row("橘子汽水");
        assertNotNull(driver.screen(), row);
        int rows = list().getAdapter().getItemCount();

        row.performLongClick();
        driver.settle();
        driver.tap("删除", false);
        driver.waitFor(800);
        assertEquals("删除成功", toast());
        // The row leaves the list's data at once (its view goes with the remove animation).
        assertEquals(rows - 1, list().getAdapter().getItemCount());
        assertTrue(server.store().user("100003").getAsJsonObject("hiddenContacts").getAsJsonObject("1").has("100006"));

        // The next page (the list scrolled to its end, then a pull up on it) does not bring the
        // deleted contact back.
        driver.swipe("up");
        driver.drag("smart_refresh", -900);
        driver.waitFor(800);
        assertTrue(list().getAdapter().getItemCount() > rows - 1);
        for (MsgIntimateCallBean.ListDTO contact : ((AffinityListAdapter) list().getAdapter()).getData()) {
            assertNotEquals("100006", contact.getSuid());
        }
    }

    @Test
    public void callFromAContactRow() {
        // Lv.2 (10) unlocks voice calls, Lv.3 (50) video calls.
        chattedThenOpen("100005", "100002", 12);
        int rooms = server.store().list("rooms").size();

        row("阿杰").findViewById(R.id.iv_voice).performClick();
        driver.waitFor(800);
        driver.tap("rl_video_layout", false);
        driver.waitFor(500);
        assertTrue(driver.screen(), driver.screen().contains("亲密度达Lv.3解锁视频通话"));
        driver.tap("文字聊", false);
        driver.back();
        driver.waitFor(300);

        row("阿杰").findViewById(R.id.iv_voice).performClick();
        driver.waitFor(800);
        driver.tap("rl_voice_layout", false);
        for (int i = 0; i < 20 && !(driver.top() instanceof AgoraWithFUVideoActivity); i++) {
            driver.waitFor(200);
        }
        assertEquals(driver.screen(), AgoraWithFUVideoActivity.class, driver.top().getClass());
        assertEquals(rooms + 1, server.store().list("rooms").size());
    }
}
