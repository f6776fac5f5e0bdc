/*
 * A gift in chat: the gift sheet from getGiftList, the risk warning, sendGift, the balance update
 * and the floating banner; the server spends the sender's gold. A gift with an animation plays its
 * SVGA movie (served by the server) full screen, which closes at the end.
 */
package com.gartevia.banxia.view.news.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.business.session.activity.ChatAppTest;
import com.gartevia.banxia.util.svga.GiftTouchActivity;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GiftDialogTest extends ChatAppTest {

    @Test
    public void sendRoseSpendsGold() throws Exception {
        JsonObject me = signIn("13800001211", 1, 100);
        openChat("100001");
        driver.tap("nim_input_gift", false);
        waitUntil(() -> driver.screen().contains("玫瑰"));
        assertTrue(driver.screen(), driver.screen().contains("#tv_diamond_num \"100\""));
        driver.tap("bt_goto_sendgift", false);
        waitUntil(() -> driver.find("tv_send") != null);
        driver.tap("tv_send", false);
        waitUntil(() -> me.get("gold").getAsInt() < 100);
        driver.waitFor(500);
        assertEquals(90, me.get("gold").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains("#tv_diamond_num \"90\""));
    }

    @Test
    public void balloonPlaysItsAnimation() throws Exception {
        JsonObject me = signIn("13800001212", 1, 300);
        FragmentActivity chat = openChat("100002");
        // The player lives as long as GiftTouchActivity: seen when it opens, and when it closes.
        final SVGAImageView[] player = new SVGAImageView[1];
        final boolean[] closed = new boolean[1];
        Fragment messages = chat.getSupportFragmentManager().getFragments().get(0);
        messages.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof GiftTouchActivity) {
                    player[0] = f.requireView().findViewById(R.id.svg_a_image_view);
                }
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                closed[0] |= f instanceof GiftTouchActivity;
            }
        }, false);
        driver.tap("nim_input_gift", false);
        waitUntil(() -> driver.screen().contains("爱心气球"));
        driver.tap("爱心气球", false);
        driver.tap("bt_goto_sendgift", false);
        waitUntil(() -> driver.find("tv_send") != null || player[0] != null);
        if (driver.find("tv_send") != null) {
            driver.tap("tv_send", false);
        }
        // It plays the served movie once, to its end, and then closes.
        waitUntil(() -> closed[0]);
        assertTrue(player[0] != null && player[0].getDrawable() instanceof SVGADrawable);
        assertTrue(closed[0]);
        assertEquals(101, me.get("gold").getAsInt());
    }
}
