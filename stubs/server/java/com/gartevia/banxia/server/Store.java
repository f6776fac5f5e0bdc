/*
 * The backend stand-in's data: it starts as a copy of seed.json and keeps what the app writes in
 * this run. Users are kept by user_id; a sign-in issues a token that later requests carry.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    final JsonObject db;
    /** token -> user_id */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Files put through OSS uploads, by their path under /file/. */
    final Map<String, byte[]> files = new HashMap<>();

    Store(JsonObject seed) {
        db = seed.deepCopy();
    }

    /** The SMS code last sent to a number and not yet used, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A list of the seed by name (users, moments, gifts, ...), made when first written. */
    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    public JsonObject user(String userId) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userBy(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list("users")) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** Signs the user in: a new token for this run. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsString());
        return token;
    }

    /** A new user_id one above the highest there is. */
    public String nextUserId() {
        long max = 100000;
        for (JsonElement e : list("users")) {
            max = Math.max(max, e.getAsJsonObject().get("user_id").getAsLong());
        }
        return String.valueOf(max + 1);
    }
}
