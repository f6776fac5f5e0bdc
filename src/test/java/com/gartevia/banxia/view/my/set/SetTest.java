/*
 * Base of the settings tests: signs a seed user in the way a login does (the server issues a
 * token, BaseApplication.setUserInfo keeps it), then reaches Me → Settings through the app.
 */
package com.gartevia.banxia.view.my.set;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.model.login.UserBean;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

public abstract class SetTest extends AppTest {

    /** The seed user with this id, signed in (with a bound phone) before the launch. */
    protected JsonObject signIn(String userId) {
        JsonObject u = server.store().user(userId);
        u.addProperty("mobile", "1380000" + userId.substring(2));
        JsonObject b = new JsonObject();
        b.addProperty("suid", userId);
        b.addProperty("userCode", Integer.parseInt(userId));
        b.add("gender", u.get("gender"));
        b.add("nickname", u.get("nickname"));
        b.addProperty("apiToken", server.store().signIn(u));
        b.addProperty("imToken", "im-" + userId);
        JsonObject m = new JsonObject();
        m.add("mobile", u.get("mobile"));
        b.add("mobile", m);
        SPNoClearUtils.saveInt(driver.app(), "first_show_privacy_dialog", 1);
        BaseApplication.getInstance().setUserInfo(new Gson().fromJson(b, UserBean.class));
        return u;
    }

    /** Launches signed in as this user and opens Me → Settings. */
    protected JsonObject openSettings(String userId) {
        JsonObject u = signIn(userId);
        driver.launch();
        tap("tv_sure");
        tap("我的");
        tap("ivMeSet");
        return u;
    }

    /** Waits (up to 8 s, the machine may be busy) until the condition holds. */
    protected boolean waitUntil(BooleanSupplier done) {
        for (int t = 0; t < 8000 && !done.getAsBoolean(); t += 100) {
            driver.waitFor(100);
        }
        return done.getAsBoolean();
    }

    /** The top activity, once it is of this class (or after the wait). */
    protected Class<?> top(Class<?> expected) {
        waitUntil(() -> driver.top() != null && driver.top().getClass() == expected);
        return driver.top().getClass();
    }

    /** Taps once the view is shown, and lets the app and the server answer. */
    protected void tap(String key) {
        waitUntil(() -> driver.find(key) != null);
        driver.tap(key, false);
        driver.waitFor(800);
    }
}
