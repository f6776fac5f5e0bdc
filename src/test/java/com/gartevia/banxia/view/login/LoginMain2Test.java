/*
 * One-tap login from the login screen: its agreement check, the fall-back to phone login while
 * mobile data is off, and once it is on the auth page with its privacy alert, which leads a new
 * number to registration. (WeChat login is in RegisterTest.)
 */
package com.gartevia.banxia.view.login;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.login.activity.LoginPhoneActivity;
import com.gartevia.banxia.view.login.activity.LoginSexChoseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginMain2Test extends AppTest {

    private void openLogin() {
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
    }

    @Test
    public void oneTapLogin() {
        openLogin();
        assertTrue(driver.screen(), driver.screen().contains("toast: 一键登录需开启移动网络"));
        driver.tap("tv_one_key_phone_login", false);
        assertTrue(driver.screen(), driver.screen().contains("toast: 请仔细阅读并勾选"));

        driver.tap("rl_select_agreement", false);
        driver.waitFor(600);
        driver.tap("tv_one_key_phone_login", false);
        driver.waitFor(300);
        assertEquals(LoginPhoneActivity.class, driver.top().getClass());
        driver.back();

        driver.mobileData(true);
        driver.waitFor(600);
        driver.tap("tv_one_key_phone_login", false);
        driver.waitFor(300);
        driver.tap("一键登录", false);
        driver.tap("同意并继续", false);
        driver.waitFor(1500);
        assertEquals(LoginSexChoseActivity.class, driver.top().getClass());
        driver.mobileData(false);
    }
}
