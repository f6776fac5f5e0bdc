/*
 * The customer-service chat: the help page's "contact" button opens CustomerMessageActivity with
 * the customer-service account the sign-in gave, titled with its name, and a message goes through
 * the server and IM; a link of the help page calls the app's navTo, as the page's JavaScript does.
 */
package com.gartevia.banxia.nim.business.session.activity;

import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.view.homepage.activity.TaskListActivity;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomerMessageActivityTest extends ChatAppTest {

    @Test
    public void helpPageOpensServiceChat() throws Exception {
        JsonObject me = signIn("13800001261", 1, 0);
        RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CUSTOMER_HOME);
        driver.settle();
        driver.tap("tvCustomer", false);
        waitUntil(() -> driver.screen().contains("messageListView"));
        assertEquals(CustomerMessageActivity.class, driver.top().getClass());
        assertTrue(driver.screen(), driver.screen().contains("#nim_customer_title \"官方客服\""));

        driver.type("nim_input_edit", "充值没到账怎么办");
        driver.tap("nim_input_send", false);
        waitUntil(() -> driver.find("充值没到账怎么办") != null);
        assertTrue(driver.screen(), driver.screen().contains("\"充值没到账怎么办\""));
        String key = me.get("user_id").getAsString() + ">100000";
        assertEquals(1, server.store().object("chatPairs").getAsJsonObject(key).get("count").getAsInt());
    }

    @Test
    public void helpPageLinkNavigates() throws Exception {
        signIn("13800001261", 1, 0);
        RecycleWebViewActivity.toWebView(HttpConfig.HTTP_CUSTOMER_HOME);
        driver.settle();
        driver.tap("我的任务", false);
        waitUntil(() -> driver.top() instanceof TaskListActivity);
        assertEquals(TaskListActivity.class, driver.top().getClass());
    }
}
