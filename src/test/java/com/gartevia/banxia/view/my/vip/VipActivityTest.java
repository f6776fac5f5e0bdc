/*
 * VIP: the plans and privileges (vipDetails, vipList), then vipRecharge through WeChat and through
 * Alipay's subscription page. The orders stay unpaid on the server and the user stays without VIP.
 */
package com.gartevia.banxia.view.my.vip;

import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.WalletTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipActivityTest extends WalletTest {

    @Test
    public void vipRechargeEndsUnpaid() {
        mine("100005");
        tap("tv_go_vip");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("暂未开通会员")));
        tap("tv_btn_vip");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("WhoSeeMeDialog")));
        tap("rl_wxpay_layout");
        tap("tv_go_btn");
        assertTrue(waitUntil(() -> orders() == 1));
        assertEquals("vip", lastOrder().get("kind").getAsString());
        assertEquals(2, lastOrder().get("channel").getAsInt());
        assertEquals("2", lastOrder().get("goodsId").getAsString()); // the preselected second plan
        assertTrue(driver.screen(), driver.screen().contains("toast: 未安装微信，不能支付"));

        tap("tv_btn_vip");
        tap("rl_alipay_layout"); // Alipay with the subscription on: its signing page
        tap("tv_go_btn");
        assertTrue(waitUntil(() -> orders() == 2));
        assertEquals(1, lastOrder().get("autoRenew").getAsInt());
        assertTrue(waitUntil(() -> driver.top() instanceof RecycleWebViewActivity));
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("等待支付")));
        driver.back();
        assertTrue(waitUntil(() -> driver.top() instanceof VipActivity));
        assertEquals("unpaid", lastOrder().get("status").getAsString());
        assertFalse(me.has("vip"));
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("暂未开通会员")));
    }
}
