/*
 * Registration of a new account: from phone login (sex, form checks, a bad invite code, the sex
 * tapped on the form, a birthday turned on the wheels, then the main screen) and from WeChat (the privacy dialog first while the
 * agreement box is unticked; no phone yet, so binding one comes next, with an SMS code).
 */
package com.gartevia.banxia.view.login;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.login.activity.LoginInformationActivity;
import com.gartevia.banxia.view.login.dialog.LoginPrivacyDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTest {

    /**
     * Taps the form's submit button, gives the app and the server a second, and expects the given
     * toast.
     */
    private void submitExpecting(String toast) {
        driver.tap("tv_go_btn", false);
        driver.waitFor(1000);
        assertTrue(driver.screen(), driver.screen().contains("toast: " + toast));
    }

    /**
     * Reads the birthday the form currently shows.
     */
    private String birthday() {
        return ((android.widget.TextView) driver.find("tv_birthday")).getText().toString();
    }

    @Test
    public void registerFromPhoneLogin() throws Exception {
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        // 13800000077 has no account, so phone login leads to registration, starting with the sex
        // choice.
        phoneLogin("13800000077");
        driver.tap("tvNext", false);
        // tvNext with no sex picked is refused.
        assertTrue(driver.screen(), driver.screen().contains("toast: 请选择性别"));
        driver.tap("ivNv", false);
        driver.tap("tvNext", false);
        driver.waitFor(1000);
        driver.tap("tv_sure", false);
        assertEquals(LoginInformationActivity.class, driver.top().getClass());

        // An 8 by 8 PNG written to the cache directory is what the picker returns as the avatar.
        java.io.File face = new java.io.File(driver.app().getCacheDir(), "face.png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(face));
        driver.tap("tv_avatar", false);
        driver.tap("tv_go_upload_avatar", false);
        // The permission request is granted, then the picker answers with face.png.
        driver.answerPermission(true);
        driver.pick(java.util.Collections.singletonList(face));
        driver.waitFor(1500);
        assertTrue(driver.screen(), driver.screen().contains("toast: 上传头像成功"));

        // The nickname rules: empty is refused, one character is too short, and 小月亮 with three
        // passes.
        driver.type("ed_nike", "");
        submitExpecting("昵称不能为空");
        driver.type("ed_nike", "月");
        submitExpecting("昵称最短输入2个字");
        driver.type("ed_nike", "小月亮");
        // The boy option on the form is what the server stores, gender 1, after ivNv was chosen on
        // the sex screen.
        driver.tap("rl_boy_layout", false);
        String preset = birthday();
        driver.tap("rl_birthday_layout", false);
        // Drags the column showing the preset year, for example 2000年 for a preset starting with
        // 2000; the picked birthday then sorts after the preset because both strings begin with
        // the year.
        driver.drag(preset.substring(0, 4) + "年", -300);
        driver.tap("确定", false);
        assertTrue(birthday(), birthday().compareTo(preset) > 0);
        driver.type("ed_invite_code", "XX9999");
        // An unknown invite code is refused with 邀请码不存在; SJ1004 is then accepted and stored as
        // invitedBy.
        submitExpecting("邀请码不存在");
        driver.type("ed_invite_code", "SJ1004");
        // The birthday is read just before submitting so it can be matched against the server's
        // record.
        String birthdayPicked = birthday();
        driver.tap("tv_go_btn", false);
        driver.waitFor(1500);
        assertEquals(MainActivity.class, driver.top().getClass());
        JsonObject user = server.store().userBy("mobile", "13800000077");
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals("SJ1004", user.get("invitedBy").getAsString());
        assertEquals(birthdayPicked, user.get("birthday").getAsString());
        // The uploaded avatar keeps its file name in the stored URL.
        assertTrue(user.get("avatarUrl").getAsString().endsWith("/face.png"));
    }

    @Test
    public void registerFromWechatThenBindPhone() {
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        driver.tap("rl_wechat", false);
        // With the agreement box unticked, WeChat login first shows LoginPrivacyDialog.
        assertEquals(LoginPrivacyDialog.class, driver.top().getClass());
        driver.tap("tv_sure_btn", false);
        driver.waitFor(1000);
        driver.tap("ivNan", false);
        driver.tap("tvNext", false);
        driver.waitFor(1000);
        driver.tap("tv_sure", false);
        driver.tap("tv_go_btn", false);
        driver.waitFor(1500);
        // The WeChat account has no phone, so the bind screen follows registration.
        assertEquals(BindPhoneActivity.class, driver.top().getClass());

        driver.type("ed_phone", "13800000078");
        driver.tap("tv_code", false);
        driver.waitFor(1000);
        driver.type("ed_code", codeFor("13800000078"));
        driver.tap("tv_sure_btn", false);
        driver.waitFor(1500);
        assertEquals(MainActivity.class, driver.top().getClass());
        // Binding stored the number on the new account's server record.
        assertNotNull(server.store().userBy("mobile", "13800000078"));
    }
}
