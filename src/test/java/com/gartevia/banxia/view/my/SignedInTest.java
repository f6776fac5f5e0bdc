/*
 * Base of the "my" area tests: a seed user with a bound phone is signed in on the server and in the
 * app's preferences (as BaseApplication.setUserInfo keeps them), so the first launch, after the
 * agreement, opens MainActivity; mine() then closes the teenager-mode notice and opens the "my" tab.
 */
package com.gartevia.banxia.view.my;

import android.content.SharedPreferences;

import com.gartevia.banxia.start.AppTest;
import com.google.gson.JsonObject;

public abstract class SignedInTest extends AppTest {

    protected JsonObject me;

    /** Signs in seed user `userId` and opens the "my" tab. */
    protected void mine(String userId) {
        me = server.store().user(userId);
        me.addProperty("mobile", "1380013" + userId.substring(2));
        SharedPreferences.Editor sp = driver.app().getSharedPreferences("banxia_clear", 0).edit();
        sp.putBoolean("is_login", true).putString("user_id", userId)
                .putInt("user_gender", me.get("gender").getAsInt())
                .putString("user_nike", me.get("nickname").getAsString())
                .putString("user_phone", me.get("mobile").getAsString())
                .putString("api_token", server.store().signIn(me))
                .putString("im_token", "im-" + userId).commit();
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(1500);
        driver.tap("tv_sure", false); // the teenager-mode notice of the day
        driver.tap("bottom_tab_my", false);
        driver.waitFor(1000);
    }
}
