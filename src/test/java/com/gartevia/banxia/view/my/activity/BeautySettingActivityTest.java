/*
 * Beauty settings from the "my" tab: the camera permission, then a filter picked in the panel and
 * saved (BeautySPUtils).
 */
package com.gartevia.banxia.view.my.activity;

import com.faceunity.BeautySPUtils;
import com.gartevia.banxia.view.news.activity.CallTestBase;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BeautySettingActivityTest extends CallTestBase {

    @Test
    public void saveFilter() {
        signInAndLaunch("100004", "100001");
        driver.tap("bottom_tab_my", false);
        driver.waitFor(500);
        scrollToBeauty();
        driver.tap("美颜设置", false);
        driver.waitFor(500);
        for (int i = 0; i < 5 && !(driver.top() instanceof BeautySettingActivity); i++) {
            driver.answerPermission(true);
            driver.waitFor(300);
        }
        assertEquals(driver.screen(), BeautySettingActivity.class, driver.top().getClass());
        driver.tap("滤镜", false);
        driver.tap("白亮1", false);
        driver.tap("iv_beauty_save", false);
        driver.waitFor(300);
        assertEquals("保存成功", lastToast());
        assertEquals("bailiang1", BeautySPUtils.getString("filter_enum_name"));
        assertTrue(BeautySPUtils.getBoolean("isSet"));
    }

    /** Scrolls the "my" tab's list down to its beauty row, as a swipe would. */
    private void scrollToBeauty() {
        RecyclerView list = (RecyclerView) driver.find("rv_setting_list");
        for (int i = 0; list != null && i < list.getAdapter().getItemCount() && !driver.screen().contains("美颜设置"); i++) {
            list.scrollToPosition(i);
            driver.waitFor(100);
        }
        driver.waitFor(1100);
    }
}
