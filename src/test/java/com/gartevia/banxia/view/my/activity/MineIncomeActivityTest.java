/*
 * My income (a woman with points, real-person and real-name auth): points to gold through
 * IncomeGoldDialog; a cash-out through WithdrawalWayDialog, which first sends an unbound user to
 * BindAliPayActivity, then IncomeWithDialog and integralCash; both show in RedeemRecordActivity.
 * The checks before a cash-out: real-person auth (women), enough points, real-name auth.
 */
package com.gartevia.banxia.view.my.activity;

import com.gartevia.banxia.view.my.WalletTest;
import com.gartevia.banxia.view.my.set.BindAliPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineIncomeActivityTest extends WalletTest {

    private double integral() {
        return me.get("integral").getAsDouble();
    }

    @Test
    public void pointsToGold() {
        mine("100016");
        double before = integral();
        int gold = me.get("gold").getAsInt();
        tap("ll_mine_income");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("兑换金币")));
        tap("兑换金币");
        tap("10积分");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("IncomeGoldDialog")));
        tap("tv_sure_btn");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("toast: 兑换成功")));
        assertEquals(before - 10, integral(), 0.001);
        assertEquals(gold + 100, me.get("gold").getAsInt());
        tap("rl_dui_record");
        tap("兑换金币");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("100金币")));
    }

    @Test
    public void cashOutToAlipay() {
        mine("100016");
        double before = integral();
        tap("ll_mine_income");
        tap("500积分");
        tap("rl_ali_pay_layout"); // not bound yet
        assertTrue(waitUntil(() -> driver.top() instanceof BindAliPayActivity));
        driver.type("ed_real_name", "林小满");
        driver.type("ed_ali", "xiaoman@example.com");
        tap("tv_sure_bind");
        assertTrue(waitUntil(() -> driver.top() instanceof MineIncomeActivity));
        assertEquals("xiaoman@example.com", me.get("alipayAccount").getAsString());
        tap("500积分");
        tap("rl_ali_pay_layout");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("IncomeWithDialog")));
        assertTrue(driver.screen(), driver.screen().contains("支付宝"));
        tap("tv_sure_btn");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("toast: 提现成功")));
        assertEquals(before - 500, integral(), 0.001);
        tap("rl_dui_record");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("提现中")));
    }

    @Test
    public void checksBeforeCashOut() {
        mine("100003"); // a woman without real-person auth, no points
        tap("ll_mine_income");
        tap("100积分");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("需要完成真人认证才能兑换哦~")));
        tap("取消");
        me.addProperty("personAuth", 1);
        tap("rl_dui_record");
        driver.back(); // back on the income screen, which reloads
        driver.waitFor(800);
        tap("100积分");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("toast: 可兑换积分不足")));
        me.addProperty("integral", 300);
        tap("rl_dui_record");
        driver.back();
        driver.waitFor(800);
        tap("100积分");
        assertTrue(driver.screen(), waitUntil(() -> driver.screen().contains("需要完成实名认证才能兑换哦~")));
    }
}
