/*
 * The quick-reply template (the chat's template button opens it): text alone is refused with
 * "至少需要两种回复方式"; text and a picked image go up and are saved on the server.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Intent;

import com.gartevia.banxia.view.news.MsgAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgSendTemplateActivityTest extends MsgAppTest {

    @Test
    public void textAndImageAreSaved() throws Exception {
        signIn("100002");
        driver.top().startActivityForResult(new Intent(driver.top(), MsgSendTemplateActivity.class), 1001);
        driver.waitFor(800);
        assertEquals(MsgSendTemplateActivity.class, driver.top().getClass());

        driver.type("ed_txt", "在的，刚下班");
        driver.tap("tv_btn_save", false);
        assertEquals("至少需要两种回复方式", toast());

        File png = picture("reply");
        driver.tap("rl_add_video_layout", false);
        driver.pick(Collections.singletonList(png));
        driver.waitFor(1500);
        driver.tap("tv_btn_save", false);
        driver.waitFor(800);
        assertEquals("保存成功,审核中...", toast());
        JsonObject tpl = server.store().user("100002").getAsJsonObject("quickReplyTpl");
        assertEquals("在的，刚下班", tpl.get("content").getAsString());
        assertTrue(tpl.has("image"));
    }
}
