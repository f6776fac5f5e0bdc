/*
 * Small helpers shared by the RoutesApp, RoutesSelf, RoutesUser and RoutesWallet paths: reading
 * and building JSON records, paging a list, the user cards that many beans share, the wallet kept
 * on a user's record (gold, goldFree, integral) with its bill, and VIP state ("vip" = expiry in
 * epoch seconds, as the app reads it).
 */
package com.gartevia.banxia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class RoutesAHelp {

    private static final Gson GSON = new Gson();

    private RoutesAHelp() {
    }

    /** Installs the /app, /self, /user, /sign, /task, /invite, /share and money paths. */
    static void installAll(BackendServer s) {
        RoutesApp.install(s);
        RoutesSelf.install(s);
        RoutesUser.install(s);
        RoutesTask.install(s);
        RoutesWallet.install(s);
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static long l(JsonObject o, String k, long def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static double d(JsonObject o, String k, double def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    static String s(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** A JSON object of key/value pairs (values: String, Number, JsonElement, beans or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    /** The array under this key of a record, made when first written. */
    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String v) {
        for (int k = a.size() - 1; k >= 0; k--) {
            if (a.get(k).getAsString().equals(v)) {
                a.remove(k);
            }
        }
    }

    /** Page "page" (from 1) of a list as {totalPage, list}. */
    static JsonObject page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int k = from; k < all.size() && k < from + size; k++) {
            out.add(all.get(k));
        }
        return obj("totalPage", (all.size() + size - 1) / size, "list", out);
    }

    /** The user named by the "suid" param (or key), or a Fail. */
    static JsonObject other(Store st, String suid) {
        JsonObject u = suid == null ? null : st.user(suid);
        if (u == null) {
            throw new BackendServer.Fail(20002, "用户不存在");
        }
        return u;
    }

    static String id(JsonObject u) {
        return u.get("user_id").getAsString();
    }

    static int age(JsonObject u) {
        String b = s(u, "birthday", null);
        if (b != null && b.length() >= 4) {
            try {
                return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4));
            } catch (NumberFormatException e) {
                return i(u, "age", 0);
            }
        }
        return i(u, "age", 0);
    }

    static boolean isVip(JsonObject u) {
        return l(u, "vip", 0) > System.currentTimeMillis() / 1000;
    }

    /** The card of a user that the list beans share (suid, nickname, avatarUrl, age, gender). */
    static JsonObject card(JsonObject u) {
        return obj("suid", id(u), "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""),
                "age", age(u), "gender", i(u, "gender", 1), "isVip", isVip(u) ? 1 : 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The WalletDTO of a user: gold (goldFree of it given, the rest bought) and integral. */
    static JsonObject wallet(JsonObject u) {
        int gold = i(u, "gold", 0);
        int free = Math.min(i(u, "goldFree", 0), gold);
        double integral = d(u, "integral", 0);
        double freeze = d(u, "integralFreeze", 0);
        return obj("gold", gold, "goldFree", free, "goldValuable", gold - free, "integral", integral,
                "integralFree", integral, "rmbValue", integral / 10, "rmb", String.format("%.2f", integral / 10),
                "integralFreeze", freeze, "integralExchange", integral, "preSubIntegral", 0);
    }

    /**
     * Moves gold and writes a line of the bill (currencyType 1 gold, 2 integral). Gold given by the
     * server's rules is free gold; spending uses free gold first. The bill's goldFree column shows
     * the free part.
     */
    static void addGold(Store st, JsonObject u, int amount, boolean free, String title) {
        int goldFree = i(u, "goldFree", 0);
        int freePart = free ? amount : amount < 0 ? -Math.min(goldFree, -amount) : 0;
        u.addProperty("gold", i(u, "gold", 0) + amount);
        u.addProperty("goldFree", goldFree + freePart);
        bill(st, u, 1, title, (amount > 0 ? "+" : "") + amount,
                freePart == 0 ? "" : "免费金币" + (freePart > 0 ? "+" : "") + freePart);
    }

    static void bill(Store st, JsonObject u, int currencyType, String title, String value, String goldFree) {
        st.list("bills").add(obj("user_id", id(u), "currencyType", currencyType, "title", title,
                "ctime", now(), "value", value, "goldFree", goldFree));
    }
}
