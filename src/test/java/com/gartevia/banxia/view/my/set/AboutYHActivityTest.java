/*
 * About, from Settings: the update check says the app is current, and offers the server's newer
 * version in the update dialog; a low rating leads to feedback, which checks its form and is sent
 * with a picture;
 * the help page's "service progress" link lists it, and its detail screen cancels it.
 */
package com.gartevia.banxia.view.my.set;

import android.webkit.WebView;

import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.homepage.dialog.UpdateDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutYHActivityTest extends SetTest {

    /**
     * Scans the store's feedbacks for an exact content match and returns the first one found, or
     * null when none matches.
     */
    private JsonObject feedback(String content) {
        for (JsonElement e : server.store().list("feedbacks")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void updateCheckSaysCurrentThenOffersTheNewVersion() {
        openSettings("100005");
        tap("rl_about_layout");
        tap("rl_version_layout");
        // With the store's default offer flag, the check answers with the up-to-date toast.
        assertTrue(driver.screen(), driver.screen().contains("toast: 当前已是最新版本"));
        // Setting the store's offer flag before the second tap makes the server report a newer
        // version.
        server.store().object("appUpdate").addProperty("offer", true);
        tap("rl_version_layout");
        // The result of waitUntil is not asserted here. If the dialog never shows, the text
        // assertion below fails instead.
        waitUntil(() -> driver.screen().contains(UpdateDialog.class.getName()));
        // The flag is reset once the dialog is up, so later update checks against the same store
        // see no offer.
        server.store().object("appUpdate").addProperty("offer", false);
        assertTrue(driver.screen(), driver.screen().contains("优化聊天体验"));
    }

    @Test
    public void lowRatingFeedbackIsSentListedAndCancelled() throws Exception {
        openSettings("100006");
        tap("rl_about_layout");
        tap("ll_hao_ping_layout");
        tap("ll_star2");
        tap("rl_feedback");
        assertEquals(OpinionSetActivity.class, top(OpinionSetActivity.class));
        driver.type("ed_input_content", "偶尔卡顿");
        tap("rl_submit");
        // The first text has 4 characters, below the 10-character minimum, so submit stops with
        // this toast. The second text passes the length check but has no type chosen yet.
        assertTrue(driver.screen(), driver.screen().contains("toast: 提交失败，内容至少需要10个字符"));
        driver.type("ed_input_content", "消息列表偶尔会卡顿一下，希望优化");
        tap("rl_submit");
        assertTrue(driver.screen(), driver.screen().contains("toast: 请选择反馈类型"));
        tap("使用问题");
        driver.type("ed_phone", "13800001006");
        tap("rl_add_photo_layout");
        // A blank 40×40 RGB PNG in a temp file gives the picker a real image to upload.
        File pic = File.createTempFile("opinion", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", pic);
        driver.pick(Collections.singletonList(pic));
        driver.waitFor(500);
        tap("rl_submit");
        // The submit counts as accepted when the form closes back to the About screen.
        assertEquals(AboutYHActivity.class, top(AboutYHActivity.class));
        JsonObject sent = feedback("消息列表偶尔会卡顿一下，希望优化");
        assertEquals("使用问题", sent.get("type").getAsString());
        // Exactly one picture must be stored with the sent feedback.
        assertEquals(1, sent.getAsJsonArray("images").size());

        // Me → 我的客服 opens the help page; its "service progress" link calls the page bridge.
        driver.back();
        // The two backs leave About and then Settings, landing where the 我的客服 entry is tapped.
        driver.back();
        tap("我的客服");
        assertEquals(RecycleWebViewActivity.class, top(RecycleWebViewActivity.class));
        // The bridge is the page's JavaScript interface registered as "app", fetched through
        // Robolectric's WebView shadow. Its navTo is called by reflection, as page script would
        // call it, with a JSON route to serviceSchedule.
        Object bridge = shadowOf((WebView) driver.find("web_xiaoshuo")).getJavascriptInterface("app");
        Method navTo = bridge.getClass().getMethod("navTo", String.class);
        navTo.invoke(bridge, "{\"type\":\"app\",\"uri\":\"serviceSchedule\"}");
        assertEquals(ServiceScheduleActivity.class, top(ServiceScheduleActivity.class));
        // The new feedback has to load into the progress list before its row can be tapped.
        waitUntil(() -> driver.screen().contains("消息列表偶尔会卡顿一下，希望优化"));
        tap("投诉内容: 消息列表偶尔会卡顿一下，希望优化");
        assertEquals(ReportOrOpinionDetailActivity.class, top(ReportOrOpinionDetailActivity.class));
        tap("取消投诉");
        // Cancelling sets status 2 on the feedback record read earlier, and the screen then shows
        // it as cancelled.
        assertEquals(2, sent.get("status").getAsInt());
        assertTrue(driver.screen(), driver.screen().contains("已取消"));
    }
}
