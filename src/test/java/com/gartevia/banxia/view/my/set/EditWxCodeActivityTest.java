/*
 * WeChat exchange in privacy settings: with no WeChat ID the switch asks for one first; the ID is
 * checked for length, saved, and shown masked when privacy settings come back.
 */
package com.gartevia.banxia.view.my.set;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditWxCodeActivityTest extends SetTest {

    @Test
    public void wechatIdIsAskedCheckedAndSaved() {
        JsonObject u = openSettings("100002");
        tap("rl_privacy_layout");
        tap("switch_wxcode");
        tap("去填写");
        assertEquals(EditWxCodeActivity.class, top(EditWxCodeActivity.class));
        driver.type("ed_wx_code", "moon");
        tap("right_text");
        assertTrue(driver.screen(), driver.screen().contains("toast: 至少输入6位"));
        driver.type("ed_wx_code", "moon_2024");
        tap("right_text");
        assertEquals(PrivacySetActivity.class, top(PrivacySetActivity.class));
        assertEquals("moon_2024", u.get("wechatId").getAsString());
        waitUntil(() -> "moon***24".equals(((TextView) driver.find("tv_wx_code")).getText().toString()));
        assertEquals("moon***24", ((TextView) driver.find("tv_wx_code")).getText().toString());
    }
}
