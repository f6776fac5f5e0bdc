/*
 * Hot-chat topics in a chat (a woman's account): add one (MsgGreetAddActivity), send a topic, and
 * delete her own approved topic; in "管理" a row swiped aside leaves the list.
 */
package com.gartevia.banxia.view.news.dialog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgGreetDialogTest extends ChatAppTest {

    /**
     * Counts stored hot-chat topics whose content equals the text exactly. Going from 1 after
     * saving to 0 after deleting shows one record was added and then removed.
     */
    private int ownTopics(String content) {
        int n = 0;
        for (JsonElement e : server.store().list("hotChatTopics")) {
            n += content.equals(e.getAsJsonObject().get("content").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void addSendAndDeleteTopic() throws Exception {
        JsonObject me = signIn("13800001231", 2, 0);
        me.addProperty("personAuth", 1);
        me.addProperty("realName", "王小雨");
        openChat("100004");

        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("tv_add_msg_greet") != null);
        driver.tap("tv_add_msg_greet", false);
        driver.type("ed_txt", "你喜欢猫还是狗");
        // More rows than fit: down to the last and back, the first row still shows its text.
        for (int k = 0; k < 8; k++) {
            // Each tap adds a row to the form, pushing the list past what fits on screen.
            driver.tap("iv_add_msg_greet", false);
        }
        driver.swipe("up");
        driver.swipe("down");
        // After scrolling down and back, the fields on screen hold the typed text in the first and
        // empty text in the rest. So no text was lost or moved between rows by scrolling.
        assertEquals(Arrays.asList("你喜欢猫还是狗", "", "", ""), driver.fieldTexts());
        driver.tap("保存", false);
        waitUntil(() -> ownTopics("你喜欢猫还是狗") == 1);
        driver.waitFor(500);
        // Saving may already have returned to the chat. Back is pressed only when it has not.
        if (!(driver.top() instanceof P2PMessageActivity)) {
            driver.back();
        }
        assertEquals(1, ownTopics("你喜欢猫还是狗"));

        driver.tap("nim_input_greet", false);
        // A topic already in the list is sent by tapping it. The chat's message list must then
        // show its text.
        waitUntil(() -> driver.find("周末一般喜欢做什么？") != null);
        driver.tap("周末一般喜欢做什么？", false);
        waitUntil(() -> driver.screen().contains("#messageListView") && driver.find("周末一般喜欢做什么？") != null);
        assertTrue(driver.screen(), driver.screen().contains("\"周末一般喜欢做什么？\""));

        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("你喜欢猫还是狗") != null);
        // Her own topic is tapped with the flag true, and 确定 confirms. The stored count must then
        // drop to zero.
        driver.tap("你喜欢猫还是狗", true);
        driver.tap("确定", false);
        waitUntil(() -> ownTopics("你喜欢猫还是狗") == 0);
        assertEquals(0, ownTopics("你喜欢猫还是狗"));
    }

    @Test
    public void managedRowIsSwipedAway() throws Exception {
        signIn("13800001231", 2, 0);
        openChat("100004");
        driver.tap("nim_input_greet", false);
        waitUntil(() -> driver.find("tv_msg_greet_manager") != null);
        RecyclerView list = (RecyclerView) driver.find("rv_greet");
        // The row count is taken before managing, so the swipe's effect can be checked as exactly
        // one row fewer.
        int rows = list.getAdapter().getItemCount();
        driver.tap("管理", false);
        // A finger drags the first row most of the way to the right.
        View row = list.getChildAt(0);
        // y is the vertical centre of the first row, and w is the list's width.
        float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, y, 0));
        // Ten moves of 8% of the width each, 30 ms apart, carry x from 10% to 90% of the width.
        // The up event then lands at 90% at 330 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, w * (0.1f + 0.08f * i), y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
        driver.waitFor(500);
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }
}
