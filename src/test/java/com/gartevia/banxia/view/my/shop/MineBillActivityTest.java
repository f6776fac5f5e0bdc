/*
 * Bills from the recharge screen ("收支记录"): the gold lines of /wallet/bill, one day a row, 20 a
 * page; load-more fetches the next page and stops at the last; integral lines stay out.
 */
package com.gartevia.banxia.view.my.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartevia.banxia.view.my.WalletTest;
import com.gartevia.banxia.model.mine.MineBillListBean;
import com.google.gson.JsonElement;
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

    /** Bill lines the list holds (one row a day, each with its lines). */
    private int lines() {
        RecyclerView rv = (RecyclerView) driver.find("rv_list");
        int n = 0;
        for (Object day : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            n += ((MineBillListBean.ListDTO) day).getList().size();
        }
        return n;
    }

    /** Gold lines of this user on the server (sign-up task rewards may add some). */
    private int goldLines() {
        int n = 0;
        for (JsonElement e : server.store().list("bills")) {
            JsonObject b = e.getAsJsonObject();
            n += b.get("user_id").getAsString().equals("100006") && b.get("currencyType").getAsInt() == 1 ? 1 : 0;
        }
        return n;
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
        assertTrue(waitUntil(() -> driver.find("rv_list") != null && lines() == 20));
        assertTrue(driver.screen(), goldLines() > 20);
        assertFalse(driver.screen().contains("积分提现测试"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) driver.find("smart_refresh");
        refresh.autoLoadMore();
        assertTrue(waitUntil(() -> lines() == goldLines()));
        refresh.autoLoadMore();
        driver.waitFor(800);
        assertEquals(goldLines(), lines());
    }
}
