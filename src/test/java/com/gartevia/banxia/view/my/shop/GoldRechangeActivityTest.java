/*
 * Gold recharge: the packages and channels from /mall/goldList, a recharge through WeChat and
 * through Alipay. Each makes an order that the server keeps unpaid, and no gold is credited; the
 * recharge agreement opens as a page.
 */
package com.gartevia.banxia.view.my.shop;

import android.widget.TextView;

import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.my.WalletTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoldRechangeActivityTest extends WalletTest {

    @Test
    public void rechargeEndsUnpaid() {
        mine("100005");
        int gold = me.get("gold").getAsInt();
        tap("ll_recharge");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("首充送60金币")));
        tap("tv_go_btn"); // WeChat, the first package with a first-charge note
        assertTrue(waitUntil(() -> orders() == 1));
        JsonObject order = lastOrder();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(2, order.get("channel").getAsInt());
        assertEquals("1", order.get("goodsId").getAsString());
        assertTrue(driver.screen(), driver.screen().contains("toast: 未安装微信，不能支付"));

        tap("rl_ali_pay_layout");
        tap("300");
        tap("tv_go_btn");
        assertTrue(waitUntil(() -> orders() == 2));
        assertEquals(1, lastOrder().get("channel").getAsInt());
        assertEquals("2", lastOrder().get("goodsId").getAsString());
        assertTrue(waitUntil(() -> driver.screen().contains("toast: 支付失败")));
        assertEquals("unpaid", lastOrder().get("status").getAsString());
        assertEquals(gold, me.get("gold").getAsInt());
        assertEquals(String.valueOf(gold), ((TextView) driver.find("tv_num")).getText().toString());
    }

    @Test
    public void agreementPage() {
        mine("100006");
        tap("ll_recharge");
        tap("tv_rechange_xy");
        assertTrue(waitUntil(() -> driver.top() instanceof RecycleWebViewActivity));
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("已充值的金币不支持退款")));
    }
}
