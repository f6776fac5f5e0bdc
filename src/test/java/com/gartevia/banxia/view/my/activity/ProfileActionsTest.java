/*
 * Someone's profile, opened from the home list: follow and block from the "more" menu (the block
 * asks first), report with a reason and a picture, accost, chat, and a call through the lock dialog.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.my.SignedInTest;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileActionsTest extends SignedInTest {

    /** Signs in 100004 and opens the profile of the home list's user `suid`. */
    private String profile(String suid) {
        mine("100004");
        driver.tap("bottom_tab_home", false);
        driver.waitFor(1000);
        driver.tap(server.store().user(suid).get("nickname").getAsString(), false);
        driver.waitFor(1500);
        assertEquals(MineInfoActivity.class, driver.top().getClass());
        assertEquals(suid, ((MineInfoActivity) driver.top()).mSuid);
        return suid;
    }

    @Test
    public void followThenBlockAfterConfirming() {
        String suid = profile("100001");
        driver.tap("iv_more", false);
        driver.tap("tv_focus_on", false);
        driver.waitFor(800);
        assertTrue(me.get("follows").toString().contains("\"" + suid + "\""));
        driver.tap("iv_more", false);
        driver.tap("tv_pull_black", false);
        assertTrue(driver.screen(), driver.screen().contains("你确定拉黑吗"));
        driver.tap("确定", false);
        driver.waitFor(800);
        assertEquals("拉黑成功", driver.toast());
        assertTrue(me.get("blocks").toString().contains("\"" + suid + "\""));
        assertTrue(!me.get("follows").toString().contains("\"" + suid + "\""));
    }

    @Test
    public void reportWithReasonAndPicture() throws Exception {
        String suid = profile("100002");
        driver.tap("iv_more", false);
        driver.tap("tv_report", false);
        driver.waitFor(800);
        assertEquals(ReportActivity.class, driver.top().getClass());
        driver.type("ed_content", "资料照片不是本人");
        driver.tap("btn_submit", false);
        assertEquals("没有添加图片或视频", driver.toast());
        driver.tap("rl_add_layout", false);
        driver.answerPermission(true);
        File png = picture("report");
        driver.pick(Collections.singletonList(png));
        driver.waitFor(500);
        driver.tap("btn_submit", false);
        assertEquals("请选择原因", driver.toast());
        driver.tap("rl_reason_layout", false);
        driver.waitFor(800);
        driver.tap("tv_sure", false);
        driver.tap("btn_submit", false);
        driver.waitFor(2000);
        assertEquals("举报成功", driver.toast());
        JsonArray reports = server.store().list("reports");
        JsonObject last = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals(suid, last.get("suid").getAsString());
        assertEquals("资料照片不是本人", last.get("content").getAsString());
        assertTrue(last.toString(), last.get("images").toString().contains("/file/"));
    }

    @Test
    public void accostChatAndCall() {
        profile("100003");
        // Calls unlock with intimacy (gifts and chat raise it); the accost reloads the profile.
        server.store().object("intimacy").addProperty("100003_100004", 100000);
        assertTrue(driver.screen(), driver.screen().contains("#tv_greet_txt \"搭讪\""));
        driver.waitFor(1000); // a second tap within a second counts as a double tap
        driver.tap("rl_greet_or_skite_layout", false);
        driver.waitFor(1200);
        assertTrue(server.store().object("chatPairs").toString(), server.store().object("chatPairs").has("100004>100003"));
        // After the accost the main button reads "私信" and opens the chat.
        assertTrue(driver.screen(), driver.screen().contains("#tv_greet_txt \"私信\""));
        driver.tap("rl_greet_or_skite_layout", false);
        driver.waitFor(1200);
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
        driver.back();
        driver.waitFor(500);
        driver.tap("ll_video_or_voice", false);
        driver.tap("rl_voice_layout", false);
        driver.waitFor(1500);
        assertEquals(AgoraWithFUVideoActivity.class, driver.top().getClass());
    }
}
