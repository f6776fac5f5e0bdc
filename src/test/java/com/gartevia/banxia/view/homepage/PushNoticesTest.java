/*
 * Notices the server pushes through IM while the main screen shows: the reward red envelope (a tap
 * opens it), the ban notice (it can't be dismissed, and its exit logs out to the login screen), the gift and VIP
 * banners (one after the other), the gift animation (played only in the chat with its sender), and
 * the IM server's kick-out, which logs out.
 */
package com.gartevia.banxia.view.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BanAccountDialog;
import com.gartevia.banxia.view.homepage.dialog.RedBagDialog;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every notice is fed in as a system IM notification whose JSON type field picks the notice:
 * 10000, 10001, 10017 and 10018 here.
 */
public class PushNoticesTest extends AppTest {

    @Test
    public void redEnvelopeThenBanLogsOut() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        // A reward red envelope: inner type 1, its content text, and a qty of 20 given as a
        // string.
        IncomingDelivery.notification("system", "{\"type\":10000,\"data\":{\"type\":1,\"content\":\"完成新人任务奖励\",\"qty\":\"20\"}}");
        driver.waitFor(1500);
        assertTrue(driver.screen(), driver.screen().contains(RedBagDialog.class.getName()));
        assertTrue(driver.screen(), driver.screen().contains("完成新人任务奖励"));
        // Tapping the envelope's content opens it, and the screen then reports the coins as
        // stored.
        driver.tap("ll_content_layout", false);
        driver.waitFor(1000);
        assertTrue(driver.screen(), driver.screen().contains("金币已成功存入你的账户"));
        driver.back();

        // Status 1 with a blockInfo message and an empty render list is the ban.
        IncomingDelivery.notification("system", "{\"type\":10001,\"data\":{\"status\":1,\"blockInfo\":{\"content\":\"你的账号因违规已被封禁\",\"render\":[]}}}");
        driver.waitFor(500);
        assertTrue(driver.screen(), driver.screen().contains(BanAccountDialog.class.getName()));
        // Back leaves the BanAccountDialog up; its exit button is the way on.
        driver.back();
        assertTrue(driver.screen(), driver.screen().contains(BanAccountDialog.class.getName()));
        driver.tap("tv_exit_login", false);
        driver.waitFor(800);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
        // Exiting cleared the saved is_login flag as well as opening the login screen.
        assertFalse(SPClearUtils.getBoolean(driver.app(), "is_login", false));
    }

    @Test
    public void giftAndVipBannersThenKickOut() {
        SignedIn.as(server, "100006");
        driver.launch();
        driver.waitFor(1500);
        // A gift banner (type 0, count 3) and a VIP banner (type 1) are pushed back to back.
        IncomingDelivery.notification("system", "{\"type\":10018,\"data\":{\"type\":0,\"giftScreen\":{\"fromNickname\":\"晚风轻语\",\"toNickname\":\"山间清风\",\"giftName\":\"玫瑰\",\"iconUrl\":\"\",\"count\":3}}}");
        IncomingDelivery.notification("system", "{\"type\":10018,\"data\":{\"type\":1,\"vipScreen\":{\"nickname\":\"橘子汽水\",\"msg\":\"开通了会员\"}}}");
        driver.waitFor(500);
        // The gift banner shows its count 3 as x3 while the VIP text is not yet on screen, so the
        // second banner waits for the first.
        assertTrue(driver.screen(), driver.screen().contains("x3"));
        assertFalse(driver.screen().contains("开通了会员"));
        // After 6 s more the gift banner has made way and the VIP banner shows.
        driver.waitFor(6000);
        assertTrue(driver.screen(), driver.screen().contains("开通了会员"));

        // The IM kick-out alone, with no server call from the test, takes the app to the login
        // screen and clears is_login.
        IncomingDelivery.kickOut();
        driver.waitFor(800);
        assertEquals(LoginMain2Activity.class, driver.top().getClass());
        assertFalse(SPClearUtils.getBoolean(driver.app(), "is_login", false));
    }

    @Test
    public void giftAnimationPlaysInTheSendersChat() {
        SignedIn.as(server, "100004");
        driver.launch();
        driver.waitFor(1500);
        NimUIKit.startP2PSession(driver.top(), "100001");
        driver.waitFor(1000);
        // Collects the simple class names of fragments whose views are created under the chat
        // activity, nested ones included since the recursive flag is true.
        List<String> opened = new ArrayList<>();
        ((FragmentActivity) driver.top()).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle b) {
                        opened.add(f.getClass().getSimpleName());
                    }
                }, true);
        // The %s is filled with the sender id; the animation file is served by the test server.
        String gift = "{\"type\":10017,\"data\":{\"fromSuid\":\"%s\",\"animationUrl\":\"" + server.url() + "/file/gift_rose.svga\"}}";
        // A gift from 100002, who is not this chat's peer, must create no GiftTouchActivity view
        // within 300 ms, while the same gift from 100001 below must.
        IncomingDelivery.notification("system", String.format(gift, "100002"));
        driver.waitFor(300);
        assertFalse(opened.toString(), opened.contains("GiftTouchActivity"));
        IncomingDelivery.notification("system", String.format(gift, "100001"));
        driver.waitFor(300);
        assertTrue(opened.toString(), opened.contains("GiftTouchActivity"));
    }
}
