/*
 * Phone login: a known number gets its code and signs in to the main screen, where a restart
 * comes back; the checks on the number and the code, and the server's answer to a wrong code.
 */
package com.gartevia.banxia.view.login;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.gartevia.banxia.view.login.activity.LoginPhoneActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginPhoneTest extends AppTest {

    /**
     * Launches, accepts the first-launch agreement with rl_agree, and opens phone login from the
     * login screen.
     */
    private void openPhoneLogin() {
        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(800);
        driver.tap("tv_phone_login", false);
    }

    @Test
    public void knownNumberSignsIn() {
        openPhoneLogin();
        driver.type("ed_phone", "13800000004");
        driver.tap("tv_code", false);
        driver.waitFor(1000);
        // The code is looked up only after tv_code has asked for one and the wait has passed.
        driver.type("ed_code", codeFor("13800000004"));
        driver.tap("tv_sure_btn", false);
        driver.waitFor(1500);
        assertEquals(MainActivity.class, driver.top().getClass());

        // After a restart the saved login opens MainActivity directly.
        driver.restart();
        driver.waitFor(800);
        assertEquals(MainActivity.class, driver.top().getClass());
    }

    @Test
    public void checksNumberAndCode() {
        openPhoneLogin();
        // A seven-digit number is refused with a toast at tv_code.
        driver.type("ed_phone", "1380000");
        driver.tap("tv_code", false);
        assertTrue(driver.screen(), driver.screen().contains("toast: 请输入正确的手机号"));

        driver.type("ed_phone", "13800000055");
        // With no code typed, submitting is refused by the app's own check.
        driver.tap("tv_sure_btn", false);
        assertTrue(driver.screen(), driver.screen().contains("toast: 验证码不能为空"));
        driver.tap("tv_code", false);
        // Types a code sure to differ from the issued one: 111111 if the server issued 000000, and
        // 000000 otherwise.
        driver.type("ed_code", "000000".equals(codeFor("13800000055")) ? "111111" : "000000");
        driver.tap("tv_sure_btn", false);
        driver.waitFor(1000);
        assertTrue(driver.screen(), driver.screen().contains("toast: 验证码错误"));
        // A wrong code leaves the user on phone login with the server's error toast.
        assertEquals(LoginPhoneActivity.class, driver.top().getClass());

        // rl_return goes back to the login screen.
        driver.tap("rl_return", false);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
    }
}
