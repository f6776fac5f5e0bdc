/*
 * Notices the server pushes through IM while the main screen shows: the reward red envelope, the
 * ban notice (it can't be dismissed, and its exit logs out to the login screen), and a call
 * invite whose decline goes back to the server.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BanAccountDialog;
import com.gartevia.banxia.view.homepage.dialog.MaleCallDialog;
import com.gartevia.banxia.view.homepage.dialog.RedBagDialog;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushNoticesTest extends AppTest {

    @Test
    public void redEnvelopeThenBanLogsOut() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        IncomingDelivery.notification("system", "{\"type\":10000,\"data\":{\"type\":1,\"content\":\"完成新人任务奖励\",\"qty\":\"20\"}}");
        driver.waitFor(1500);
        assertTrue(driver.screen(), driver.screen().contains(RedBagDialog.class.getName()));
        assertTrue(driver.screen(), driver.screen().contains("完成新人任务奖励"));
        driver.back();

        IncomingDelivery.notification("system", "{\"type\":10001,\"data\":{\"status\":1,\"blockInfo\":{\"content\":\"你的账号因违规已被封禁\",\"render\":[]}}}");
        driver.waitFor(500);
        assertTrue(driver.screen(), driver.screen().contains(BanAccountDialog.class.getName()));
        driver.back();
        assertTrue(driver.screen(), driver.screen().contains(BanAccountDialog.class.getName()));
        driver.tap("tv_exit_login", false);
        driver.waitFor(800);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
        assertFalse(SPClearUtils.getBoolean(driver.app(), "is_login", false));
    }
}
