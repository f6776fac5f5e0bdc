/*
 * Someone's profile, reached from the intimate tab: the "more" menu's remark row opens the remark
 * dialog (through onSure(50)), and the remark is kept on the server.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.SignedInTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineInfoTest extends SignedInTest {

    @Test
    public void remarkFromTheMoreMenu() {
        mine("100006");
        driver.tap("ll_focus_layout", false);
        driver.waitFor(1000);
        driver.tap("密友", false);
        driver.waitFor(800);
        driver.tap("rv_avatar", false);
        driver.waitFor(1500);
        assertEquals(MineInfoActivity.class, driver.top().getClass());
        driver.tap("iv_more", false);
        driver.waitFor(300);
        driver.tap("ll_set_alias_layout", false);
        driver.waitFor(300);
        assertTrue(driver.screen(), driver.screen().contains("MineSetAliasDialog"));
        driver.type("ed_alias", "小晚");
        driver.tap("tv_sure", false);
        driver.waitFor(1000);
        assertTrue(String.valueOf(me.get("remarks")), String.valueOf(me.get("remarks")).contains("\"小晚\""));
    }
}
