/*
 * The notice list: a second page by load-more, coming back from a notice's moment shows each
 * notice once (the list reloads from page 1), and clearing them all.
 */
package com.gartevia.banxia.view.dynamic.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartevia.banxia.view.dynamic.MomentsAppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DynamicNoticeActivityTest extends MomentsAppTest {

    @Test
    public void pagesReloadOnReturnAndClearAll() {
        openMoments(2);
        // The user's id; the new moment and every notice below are addressed to it.
        String mine = me.get("user_id").getAsString();
        JsonArray moments = server.store().list("moments");
        int id = moments.get(moments.size() - 1).getAsJsonObject().get("momentsId").getAsInt() + 1;
        JsonObject m = new JsonObject();
        m.addProperty("momentsId", id);
        m.addProperty("suid", mine);
        m.addProperty("content", "今天的晚霞");
        m.addProperty("type", 0);
        m.addProperty("deleted", 0);
        moments.add(m);
        // There are twelve unread like notices, two more than the first page shows, so 10 rows
        // come first and the other 2 follow the load-more. fromSuid alternates between two user
        // ids, and ctime varies with k % 10.
        for (int k = 0; k < 12; k++) {
            JsonObject n = new JsonObject();
            n.addProperty("user_id", mine);
            n.addProperty("fromSuid", k % 2 == 0 ? "100004" : "100005");
            n.addProperty("momentId", id);
            n.addProperty("type", 0);
            n.addProperty("desc", "赞了你的动态");
            n.addProperty("ctime", "2026-12-16 18:0" + (k % 10));
            n.addProperty("read", 0);
            server.store().list("momentNews").add(n);
        }

        driver.tap("rl_dynamic_notice", false);
        driver.waitFor(800);
        assertEquals(10, rows());
        ((SmartRefreshLayout) driver.find("smart_refresh")).autoLoadMore();
        driver.waitFor(800);
        assertEquals(12, rows());

        // A notice's picture opens its moment in DynamicDetailActivity; the return from there is
        // what reloads the list.
        driver.tap("rv_dynamic_img", false);
        driver.waitFor(800);
        assertEquals(DynamicDetailActivity.class, driver.top().getClass());
        driver.back();
        driver.waitFor(800);
        // Shown again from page 1, each notice once.
        assertEquals(10, rows());

        driver.tap("tv_clear", false);
        // The confirm button of the clear dialog is tapped by its text.
        driver.tap("确定", false);
        driver.waitFor(800);
        assertEquals("已清空所有通知", driver.toast());
        assertEquals(0, rows());
        // Clearing must also delete on the server: no notice left in momentNews may belong to this
        // user.
        for (JsonElement n : server.store().list("momentNews")) {
            assertEquals(false, mine.equals(n.getAsJsonObject().get("user_id").getAsString()));
        }
    }

    /**
     * Rows are counted from the adapter's data, not from visible child views, so rows scrolled off
     * screen still count.
     */
    private int rows() {
        RecyclerView list = (RecyclerView) driver.top().findViewById(com.gartevia.banxia.R.id.rv_dynamic_notice_list);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
