/*
 * A tap on an IM message notification lands in FakeActivity, which opens the sender's chat.
 */
package com.gartevia.banxia.view.news.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.view.news.MsgAppTest;
import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FakeActivityTest extends MsgAppTest {

    @Test
    public void notificationOpensTheSendersChat() throws Exception {
        signIn("100001");
        IncomingDelivery.text("100005", "今晚有空聊聊吗");
        // Runs pending work so the incoming text has become a notification before the notification
        // manager is queried.
        driver.settle();
        NotificationManager nm = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last notification in the shadow manager's list is taken, and sending its content
        // intent stands for the tap. The second settle lets the activity it starts come up.
        all.get(all.size() - 1).contentIntent.send();
        driver.settle();
        assertEquals(P2PMessageActivity.class, driver.top().getClass());
        // The chat must belong to the sender 100005, not to the signed-in 100001. The sender's id
        // arrives under the "account" extra.
        assertEquals("100005", driver.top().getIntent().getStringExtra("account"));
    }
}
