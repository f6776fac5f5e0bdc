/*
 * The task list, here reached from the home list's banner row (its navTo "myTask"): the gold
 * balance and the newcomer and daily tasks, and a task's button leading where its navTo says.
 */
package com.gartevia.banxia.view.homepage;

import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.R;
import com.gartevia.banxia.view.homepage.activity.TaskListActivity;
import com.gartevia.banxia.view.my.activity.EditTxtSignActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskListActivityTest extends AppTest {

    @Test
    public void balanceTasksAndDoATask() {
        SignedIn.as(server, "100004");
        server.store().list("homeBanners").get(0).getAsJsonObject().addProperty("navTo", "{\"type\":\"app\",\"uri\":\"myTask\"}");
        driver.launch();
        driver.waitFor(1500);
        firstImage((ViewGroup) driver.find("banner")).performClick();
        driver.waitFor(1000);
        assertEquals(TaskListActivity.class, driver.top().getClass());
        String screen = driver.screen();
        assertTrue(screen, screen.contains("金币余额:") && screen.matches("(?s).*#tv_num \"[0-9.]+\".*"));
        assertTrue(screen, screen.contains("上传头像") && screen.contains("每日签到"));
        // The daily check-in's button follows its navTo ("sign").
        ((View) driver.find("每日签到").getParent()).findViewById(R.id.tv_go_btn).performClick();
        driver.waitFor(800);
        assertEquals(EditTxtSignActivity.class, driver.top().getClass());
    }

    private static View firstImage(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View found = c instanceof ImageView && c.hasOnClickListeners() ? c
                    : c instanceof ViewGroup ? firstImage((ViewGroup) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
