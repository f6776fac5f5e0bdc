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
import com.google.gson.JsonArray;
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

    /** A new user of this gender with one text moment, the newest of the feed; returns the author. */
    protected JsonObject addAuthorMoment(int gender, String content) {
        JsonObject author = new JsonObject();
        author.addProperty("user_id", server.store().nextUserId());
        author.addProperty("nickname", "作者" + author.get("user_id").getAsString());
        author.addProperty("gender", gender);
        author.addProperty("avatarUrl", server.url() + "/file/avatar_100001.png");
        server.store().list("users").add(author);
        JsonArray moments = server.store().list("moments");
        JsonObject m = new JsonObject();
        m.addProperty("momentsId", moments.get(moments.size() - 1).getAsJsonObject().get("momentsId").getAsInt() + 1);
        m.addProperty("suid", author.get("user_id").getAsString());
        m.addProperty("content", content);
        m.addProperty("ctime", "2026-12-16 18:00:00");
        m.addProperty("type", 0);
        m.addProperty("deleted", 0);
        moments.add(m);
        return author;
    }
}
