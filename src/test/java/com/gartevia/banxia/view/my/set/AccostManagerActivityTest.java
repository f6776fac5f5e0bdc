/*
 * Greetings, from Settings for a woman: a greeting needs its text; a text greeting is saved and
 * listed when the manager comes back.
 */
package com.gartevia.banxia.view.my.set;

import com.google.gson.JsonElement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccostManagerActivityTest extends SetTest {

    @Test
    public void textGreetingIsCheckedSavedAndListed() {
        openSettings("100002");
        tap("rl_ds_layout");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        tap("tv_add_accost_no_data");
        assertEquals(AddAccostActivity.class, top(AddAccostActivity.class));
        tap("right_text");
        assertTrue(driver.screen(), driver.screen().contains("toast: 文字内容不能为空"));
        driver.type("ed_content", "嗨，看你资料很有趣，认识一下吧");
        tap("right_text");
        assertEquals(AccostManagerActivity.class, top(AccostManagerActivity.class));
        waitUntil(() -> driver.screen().contains("嗨，看你资料很有趣，认识一下吧"));
        boolean saved = false;
        for (JsonElement e : server.store().list("accostMsgs")) {
            saved |= e.getAsJsonObject().get("content").getAsString().equals("嗨，看你资料很有趣，认识一下吧");
        }
        assertTrue(saved);
        assertTrue(driver.screen(), driver.screen().contains("嗨，看你资料很有趣，认识一下吧"));
    }
}
