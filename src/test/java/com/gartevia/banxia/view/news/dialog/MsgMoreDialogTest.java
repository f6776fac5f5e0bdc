/*
 * The chat's "more" menu: follow, block, a remark, and exchange WeChat without an own WeChat ID
 * (the prompt that leads to EditWxCodeActivity).
 */
package com.gartevia.banxia.view.news.dialog;

import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.view.my.set.EditWxCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drives the chat's more menu for a signed-in account and checks each action on the screen and on
 * the account record that signIn returns: following, blocking (after which the menu offers 取消拉黑),
 * setting a remark, and the WeChat exchange prompt that leads to EditWxCodeActivity. Each step
 * polls that record with waitUntil before asserting, because the record changes only once the
 * request lands.
 */
public class MsgMoreDialogTest extends ChatAppTest {

    /**
     * Opens the menu and waits for the row to appear before tapping it, then gives the action 300
     * ms to start.
     */
    private void more(String row) {
        driver.tap("rl_message_more", false);
        waitUntil(() -> driver.find(row) != null);
        driver.tap(row, false);
        driver.waitFor(300);
    }

    @Test
    public void followBlockRemarkAndWeChat() throws Exception {
        JsonObject me = signIn("13800001221", 1, 0);
        openChat("100002");
        more("ll_focus_on");
        waitUntil(() -> me.has("follows") && me.getAsJsonArray("follows").size() > 0);
        assertEquals("100002", me.getAsJsonArray("follows").get(0).getAsString());

        more("ll_pull_black");
        waitUntil(() -> me.has("blocks") && me.getAsJsonArray("blocks").size() > 0);
        // The menu is reopened by hand rather than through more(), so the block row's label can be
        // read without tapping it; back then closes the menu.
        driver.tap("rl_message_more", false);
        waitUntil(() -> driver.find("tv_pull_black") != null);
        assertTrue(driver.screen(), driver.screen().contains("\"取消拉黑\""));
        driver.back();

        more("ll_set_alias_layout");
        driver.type("ed_alias", "小雨");
        driver.tap("tv_sure", false);
        waitUntil(() -> me.has("remarks"));
        assertEquals("小雨", me.getAsJsonObject("remarks").get("100002").getAsString());

        more("tv_show_wechat");
        waitUntil(() -> driver.screen().contains("互换微信需要先填写微信号"));
        driver.tap("去填写", false);
        driver.waitFor(300);
        assertEquals(EditWxCodeActivity.class, driver.top().getClass());
    }
}
