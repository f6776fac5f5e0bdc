/*
 * The main screen: the bottom tabs (the video tab for a man while the server shows it), the
 * start-up calls with their prompts (update, forced phone binding, teen mode), and back going to
 * the phone's home screen.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.permission.PermissionHelperActivity;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.homepage.dialog.UpdateDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.set.teenager.TeenagerModeActivity;
import com.gartevia.banxia.view.my.dialog.TeenagerModeDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every test signs a seed user in with SignedIn.as before driver.launch, then waits so the
 * start-up calls can answer before anything is checked.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void tabsSwitchAndBackLeavesForPhoneHome() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        assertEquals(MainActivity.class, driver.top().getClass());
        assertNotNull(driver.find("bottom_tab_video"));
        assertNotNull(driver.find("rv_recommend_list"));
        // Tabs are tapped here by their visible labels; 视频交友 on screen shows that the video tab's
        // content replaced the home list.
        driver.tap("视频", false);
        driver.waitFor(800);
        assertTrue(driver.screen(), driver.screen().contains("视频交友"));
        driver.tap("首页", false);
        driver.back();
        // Back from the home tab sends the app out to the launcher's MAIN intent instead of
        // finishing it, so MainActivity is still the top activity afterwards.
        assertTrue(driver.screen(), driver.screen().contains("outside: android.intent.action.MAIN"));
        assertEquals(MainActivity.class, driver.top().getClass());
    }

    @Test
    public void forcedPhoneBindingOpensBindScreen() {
        // SignedIn.as gave the record a phone; removing it makes the server report an unbound
        // account, which is what forces the binding prompt.
        SignedIn.as(server, "100005").remove("mobile");
        driver.launch();
        driver.waitFor(1500);
        assertTrue(driver.screen(), driver.screen().contains("请绑定手机号"));
        // Back must not close the forced prompt: the BaseMessageDialog is still on screen after
        // it.
        driver.back();
        assertTrue(driver.screen(), driver.screen().contains(BaseMessageDialog.class.getName()));
        driver.tap("去绑定", false);
        assertEquals(BindPhoneActivity.class, driver.top().getClass());
    }

    @Test
    public void forcedUpdateCantBeClosedAndDownloads() {
        SignedIn.as(server, "100006");
        // The server offers a forced update, and a saved hint date of 0 replaces the fresh date
        // SignedIn.as wrote, so the update check runs on this launch.
        server.store().object("appUpdate").addProperty("offer", true);
        server.store().object("appUpdate").addProperty("forceUpdate", 1);
        SPNoClearUtils.saveLong(driver.app(), "UpdateHintDate", 0);
        driver.launch();
        driver.waitFor(1500);
        // From here on the server offers no update, so the dialog checked below must be the one
        // shown at launch.
        server.store().object("appUpdate").addProperty("offer", false);
        assertTrue(driver.screen(), driver.screen().contains(UpdateDialog.class.getName()));
        // A forced update ignores back: the UpdateDialog is still there.
        driver.back();
        assertTrue(driver.screen(), driver.screen().contains(UpdateDialog.class.getName()));
        driver.tap("downloader_update_confirm", false);
        // The package comes down from the server on its own thread; then storage is asked for,
        // before the install.
        for (int i = 0; i < 10 && !(driver.top() instanceof PermissionHelperActivity); i++) {
            driver.waitFor(300);
        }
        // At most ten polls of 300 ms, about 3 s, pass before this fails with the screen dump.
        assertTrue(driver.screen(), driver.top() instanceof PermissionHelperActivity);
    }

    @Test
    public void teenModePromptOpensSettings() {
        SignedIn.as(server, "100004");
        // A hint time of 0 replaces the current time SignedIn.as saved, which lets the teen mode
        // prompt show on this launch.
        SPNoClearUtils.saveLong(driver.app(), "KidModel", 0);
        driver.launch();
        driver.waitFor(1500);
        assertTrue(driver.screen(), driver.screen().contains(TeenagerModeDialog.class.getName()));
        driver.tap("tv_go_set", false);
        driver.waitFor(500);
        assertEquals(TeenagerModeActivity.class, driver.top().getClass());
    }
}
