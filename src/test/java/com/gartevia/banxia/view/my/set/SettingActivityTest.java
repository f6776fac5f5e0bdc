/*
 * Settings, reached from Me: a privacy switch is sent and shown again, a man's greeting opener is
 * saved and shown on the greeting row, a blocked user is listed and unblocked, and logout returns
 * to the login screen.
 */
package com.gartevia.banxia.view.my.set;

import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends SetTest {

    /**
     * The settings tests sign in different seed users (100001, 100004, 100003 and 100005), and
     * each test checks the change it makes on that user's server record.
     */
    @Test
    public void privacySwitchIsSentAndShownAgain() {
        JsonObject u = openSettings("100001");
        tap("rl_privacy_layout");
        // The gift switch asks for a confirm, and only "确定" sends the change; after one toggle the
        // server is expected to hold showGift 0.
        tap("switch_gift");
        tap("确定");
        // The request is asynchronous, so the test waits until the server's settings object has
        // the key before reading it.
        waitUntil(() -> u.has("settings") && u.getAsJsonObject("settings").has("showGift"));
        assertEquals(0, u.getAsJsonObject("settings").get("showGift").getAsInt());
        // Leaving and re-entering the privacy screen makes it build its label again from what the
        // app reloads, so the label shows the saved value rather than only the switch's local
        // state.
        driver.back();
        tap("rl_privacy_layout");
        waitUntil(() -> driver.app().getString(R.string.gift_close).equals(((TextView) driver.find("tv_gift")).getText().toString()));
        assertEquals(driver.app().getString(R.string.gift_close),
                ((TextView) driver.find("tv_gift")).getText().toString());
    }

    @Test
    public void greetingOpenerOfAManIsSavedAndShown() {
        JsonObject u = openSettings("100004");
        tap("rl_ds_layout");
        assertEquals(StrikeUpAConversationActivity.class, top(StrikeUpAConversationActivity.class));
        driver.type("ed_sign", "今晚月色真美");
        tap("right_text");
        assertEquals(SettingActivity.class, top(SettingActivity.class));
        // The server keeps the opener under accostTalk exactly as typed.
        assertEquals("今晚月色真美", u.get("accostTalk").getAsString());
        waitUntil(() -> driver.find("tv_ds").isShown());
        assertEquals("今晚月色真美", ((TextView) driver.find("tv_ds")).getText().toString());
    }

    @Test
    public void blockedUserIsListedAndUnblocked() {
        // The block list is seeded on the server before launch, so the blacklist screen gets it on
        // its first load; the row for 100005 must show that user's nickname, 阿杰.
        JsonObject u = server.store().user("100003");
        JsonArray blocks = new JsonArray();
        blocks.add("100005");
        u.add("blocks", blocks);
        openSettings("100003");
        tap("rl_black_layout");
        assertEquals("阿杰", ((TextView) driver.find("tv_nike")).getText().toString());
        tap("tv_move_out_btn");
        // Unblocking empties the server's array; the screen then shows its empty view, which the
        // dump finds by the id rl_no_data.
        waitUntil(() -> u.getAsJsonArray("blocks").size() == 0);
        assertEquals(0, u.getAsJsonArray("blocks").size());
        assertTrue(driver.screen(), driver.screen().contains("rl_no_data"));
    }

    @Test
    public void logoutReturnsToLogin() {
        openSettings("100005");
        tap("tv_exit_login");
        tap("base_message_positive_button");
        // The extra second lets logout finish before top() starts waiting for the login screen.
        driver.waitFor(1000);
        assertEquals(LoginMain2Activity.class, top(LoginMain2Activity.class));
    }
}
