/*
 * Base of the wallet tests (recharge, VIP, income, bills): a signed-in seed user on the "my" tab,
 * a wait for a condition, and the user's last order on the server.
 */
package com.gartevia.banxia.view.my;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

public abstract class WalletTest extends SignedInTest {

    /** Waits (up to 8 s, the machine may be busy) until the condition holds. */
    protected boolean waitUntil(BooleanSupplier done) {
        for (int t = 0; t < 8000 && !done.getAsBoolean(); t += 100) {
            driver.waitFor(100);
        }
        return done.getAsBoolean();
    }

    /** Taps once the view is shown, and lets the app and the server answer. */
    protected void tap(String key) {
        waitUntil(() -> driver.find(key) != null);
        driver.tap(key, false);
        driver.waitFor(800);
    }

    /** The number of orders this user has on the server, and the last of them. */
    protected int orders() {
        int n = 0;
        for (JsonElement e : server.store().list("orders")) {
            n += e.getAsJsonObject().get("user_id").getAsString().equals(me.get("user_id").getAsString()) ? 1 : 0;
        }
        return n;
    }

    protected JsonObject lastOrder() {
        JsonObject last = null;
        for (JsonElement e : server.store().list("orders")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(me.get("user_id").getAsString())) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }
}
