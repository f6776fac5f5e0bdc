/*
 * The "my" tab: the profile summary from selfProfile, the daily gold sign-in through SignInDialog,
 * and the avatar prompt (PersonAuthTipDialog, PhotographTipDialog) leading to an OSS upload.
 */
package com.gartevia.banxia.view.my.fragment;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainMyFragmentTest extends SignedInTest {

    @Test
    public void summaryAndDailySignIn() {
        mine("100004");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("山间清风") && screen.contains("\"100004\""));
        int gold = me.get("gold").getAsInt();
        driver.tap("rl_right_gold_layout", false);
        driver.waitFor(500);
        assertTrue(driver.screen(), driver.screen().contains("SignInDialog"));
        driver.tap("rl_receive_layout", false);
        driver.waitFor(1000);
        assertEquals(5, me.get("gold").getAsInt() - gold);
        // the result card closed with its close icon, not its confirm
        driver.tap("ivsIgnClose", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("#tv_go_sign \"已签到\""));
    }

    @Test
    public void avatarIsAskedForAndUploaded() throws Exception {
        server.store().user("100003").addProperty("avatarUrl", "");
        mine("100003");
        assertTrue(driver.screen(), driver.screen().contains("PersonAuthTipDialog"));
        driver.tap("tv_edit_avatar", false);
        driver.tap("tv_go_upload_avatar", false);
        driver.answerPermission(true);
        File png = picture("avatar");
        driver.pick(Collections.singletonList(png));
        driver.waitFor(2000);
        assertTrue(me.toString(), me.get("avatarUrl").getAsString().contains("/file/"));
    }
}
