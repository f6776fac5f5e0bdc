/*
 * Base of the messages-tab tests: a seed user signed in on the server and in the app (the
 * preferences BaseApplication.setUserInfo writes after a login), then the first launch, which
 * goes on to MainActivity; openMessages() shows the messages tab.
 */
package com.gartevia.banxia.view.news;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.model.login.UserBean;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public abstract class MsgAppTest extends AppTest {

    /**
     * Unlike SetTest.signIn, this launches first and writes the login afterwards, then passes the
     * first-run consent (rl_agree) and the dialog that tv_sure closes before checking for
     * MainActivity.
     */
    protected void signIn(String userId) {
        driver.launch();
        JsonObject u = server.store().user(userId);
        JsonObject login = new JsonObject();
        login.addProperty("suid", userId);
        login.addProperty("userCode", Integer.parseInt(userId));
        login.add("gender", u.get("gender"));
        login.add("nickname", u.get("nickname"));
        login.add("avatarUrl", u.get("avatarUrl"));
        login.addProperty("apiToken", server.store().signIn(u));
        login.addProperty("imToken", "im-" + userId);
        // The phone number is "1380000" followed by the id from its third character: 100004 gives
        // "13800000004", 11 digits.
        u.addProperty("mobile", "1380000" + userId.substring(2));
        JsonObject mobile = new JsonObject();
        mobile.add("mobile", u.get("mobile"));
        login.add("mobile", mobile);
        ((BaseApplication) driver.app()).setUserInfo(new Gson().fromJson(login, UserBean.class));
        driver.tap("rl_agree", false);
        // The 1.5 s wait gives the app time after the consent tap, before the next tap and the
        // MainActivity check.
        driver.waitFor(1500);
        driver.tap("tv_sure", false);
        assertEquals(driver.screen(), MainActivity.class, driver.top().getClass());
    }

    protected void openMessages() {
        driver.tap("bottom_tab_msg", false);
        driver.waitFor(800);
        driver.tap("tv_cancel", false);
    }

    /**
     * getTextOfLatestToast is null for a toast shown with its own view; the text is then read from
     * that view's R.id.message, and null is returned when no toast was shown.
     */
    protected static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t != null || ShadowToast.getLatestToast() == null ? t
                : ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(com.gartevia.banxia.R.id.message)).getText().toString();
    }
}
