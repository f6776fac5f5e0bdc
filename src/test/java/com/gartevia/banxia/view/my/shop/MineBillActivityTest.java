/*
 * Bills from the recharge screen ("收支记录"): the gold lines of /wallet/bill, one day a row, 20 a
 * page; load-more fetches the next page and stops at the last; integral lines stay out.
 */
package com.gartevia.banxia.view.my.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartevia.banxia.view.my.WalletTest;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineBillActivityTest extends WalletTest {

    private void bill(int currencyType, String title, String ctime) {
        JsonObject b = new JsonObject();
        b.addProperty("user_id", "100006");
        b.addProperty("currencyType", currencyType);
        b.addProperty("title", title);
        b.addProperty("ctime", ctime);
        b.addProperty("value", "-10");
        b.addProperty("goldFree", "");
        server.store().list("bills").add(b);
    }

    private int rows() {
        RecyclerView rv = (RecyclerView) driver.find("rv_list");
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void goldBillsPaged() {
        for (int d = 1; d <= 21; d++) {
            bill(1, "礼物消费" + d, String.format("2026-10-%02d 09:30:00", d));
        }
        bill(2, "积分提现测试", "2026-10-21 10:00:00");
        mine("100006");
        tap("ll_recharge");
        tap("right_text");
        assertTrue(waitUntil(() -> driver.find("rv_list") != null && rows() == 20));
        assertTrue(driver.screen(), driver.screen().contains("礼物消费21"));
        assertFalse(driver.screen().contains("积分提现测试"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) driver.find("smart_refresh");
        refresh.autoLoadMore();
        assertTrue(waitUntil(() -> rows() == 21));
        refresh.autoLoadMore();
        driver.waitFor(800);
        assertEquals(21, rows());
    }
}
