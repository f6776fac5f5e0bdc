/*
 * Account deletion from Account and security: the notice, what is lost, then the conditions; the
 * auto-renew confirm meets the last one, so submit is enabled and the deletion goes through.
 */
package com.gartevia.banxia.view.my.set;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DestoryStatesActivityTest extends SetTest {

    @Test
    public void autoRenewConfirmEnablesSubmit() {
        JsonObject u = server.store().user("100006");
        u.addProperty("vip", System.currentTimeMillis() / 1000 + 86400);
        u.addProperty("vipAutoRenew", 1);
        openSettings("100006");
        tap("rl_account_layout");
        tap("tv_log_out");
        driver.waitFor(21000);
        tap("ll_continue_layout");
        tap("tv_start_btn");
        assertEquals(DestoryStatesActivity.class, top(DestoryStatesActivity.class));
        waitUntil(() -> driver.screen().contains("还有1项条件未满足"));
        assertTrue(driver.screen(), driver.screen().contains("还有1项条件未满足"));
        tap("tv_vip_close");
        tap("确认");
        waitUntil(() -> driver.screen().contains("提交注销申请"));
        assertTrue(driver.screen(), driver.screen().contains("提交注销申请"));
        tap("tv_start_btn");
        assertEquals(DestorySuccessActivity.class, top(DestorySuccessActivity.class));
        assertTrue(u.has("destroyAt"));
    }
}
