/*
 * The first launch: the agreement dialog, then the login screen on "agree", or the end on "disagree".
 */
package com.gartevia.banxia.view;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.gartevia.banxia.view.login.dialog.LoginProtocolDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void agreeLeadsToLoginAndDisagreeFinishes() {
        driver.launch();
        // The screen dump doubles as the failure message, so a failed check prints the whole view
        // tree; the agreement dialog is found by its class name inside that text.
        assertTrue(driver.screen(), driver.screen().contains(LoginProtocolDialog.class.getName()));
        driver.tap("rl_see", false);
        // The app has finished after the rl_see tap, since no activity is left on top.
        assertNull(driver.top());

        driver.launch();
        driver.tap("rl_agree", false);
        driver.waitFor(700);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());

        // A restart checks that the "agree" choice is remembered: the dialog is skipped and the
        // login screen comes straight back.
        driver.restart();
        driver.waitFor(700);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
    }
}
