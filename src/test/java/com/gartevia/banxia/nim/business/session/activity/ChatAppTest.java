/*
 * Base of the chat tests: signs a user in by phone the way the user does (agreement, phone login,
 * the SMS code the server made) and opens a one-to-one chat through the UI kit's entry.
 */
package com.gartevia.banxia.nim.business.session.activity;

import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.server.Store;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

public abstract class ChatAppTest extends AppTest {

    /** A user with this phone (made in the store when new), signed in through LoginPhoneActivity. */
    protected JsonObject signIn(String phone, int gender, int gold) throws Exception {
        Store st = server.store();
        JsonObject u = st.userBy("mobile", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("user_id", st.nextUserId());
            u.addProperty("mobile", phone);
            u.addProperty("nickname", "用户" + phone.substring(7));
            u.addProperty("gender", gender);
            u.addProperty("birthday", "1995-05-05");
            u.addProperty("avatarUrl", "");
            st.list("users").add(u);
        }
        u.addProperty("gold", gold);
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        driver.tap("rl_select_agreement", false);
        driver.tap("tv_phone_login", false);
        driver.type("ed_phone", phone);
        driver.tap("tv_code", false);
        Field f = Store.class.getDeclaredField("smsCodes");
        f.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) f.get(st);
        waitUntil(() -> codes.get(phone) != null);
        driver.type("ed_code", (String) codes.get(phone));
        driver.tap("tv_sure_btn", false);
        waitUntil(() -> driver.top() instanceof MainActivity);
        return u;
    }

    /** Runs the app until the condition holds (at most 15 s: the server answers on its own thread). */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            driver.waitFor(100);
        }
    }

    /** Opens the chat with suid as a list, profile or moment does, and waits for userSimple. */
    protected P2PMessageActivity openChat(String suid) {
        NimUIKit.startP2PSession(driver.top(), suid);
        driver.settle();
        waitUntil(() -> driver.screen().contains("messageListView"));
        driver.waitFor(500);
        assertEquals(driver.screen(), P2PMessageActivity.class, driver.top().getClass());
        return (P2PMessageActivity) driver.top();
    }
}
