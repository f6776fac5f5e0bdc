/*
 * Base of the moments tests: a new user with a bound phone, signed in on the server and in the
 * app's preferences the way BaseApplication.setUserInfo leaves them, then the app launched on the
 * moments tab.
 */
package com.gartevia.banxia.view.dynamic;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.DeviceManager;
import com.google.gson.JsonObject;

public abstract class MomentsAppTest extends AppTest {

    protected JsonObject me;

    /** Opens the moments tab as a new user of this gender. */
    protected void openMoments(int gender) {
        me = new JsonObject();
        me.addProperty("user_id", server.store().nextUserId());
        me.addProperty("nickname", "测试用户" + me.get("user_id").getAsString());
        me.addProperty("gender", gender);
        me.addProperty("mobile", "139" + me.get("user_id").getAsString() + "00");
        me.addProperty("avatarUrl", "");
        server.store().list("users").add(me);
        String token = server.store().signIn(me);
        Context app = driver.app();
        app.getSharedPreferences("banxia_no_clear", Context.MODE_PRIVATE).edit()
                .putInt("first_show_privacy_dialog", 1).commit();
        SharedPreferences.Editor sp = app.getSharedPreferences("banxia_clear", Context.MODE_PRIVATE).edit();
        sp.putBoolean("is_login", true).putString("user_id", me.get("user_id").getAsString())
                .putInt("user_gender", gender).putString("api_token", token)
                .putString("im_token", "im-" + me.get("user_id").getAsString())
                .putString("user_phone", me.get("mobile").getAsString()).commit();
        // The process may still hold an earlier session's token, as a sign-in would replace it.
        DeviceManager.getInstance().setToken(token);
        driver.launch();
        driver.waitFor(1500);
        if (driver.find("tv_go_set") != null) {
            // The teen-mode notice that a start after sign-in shows.
            driver.tap("tv_sure", false);
        }
        driver.tap("bottom_tab_dynamic", false);
        driver.waitFor(1500);
    }
}
