/*
 * Stand-in for the app's backend, which can't be had here. It serves on 127.0.0.1 through okhttp's
 * MockWebServer: every WorkService path answers in the envelope that BaseResult reads
 * ({code, msg, data, hit}), reading the form field "params" that TokenInterceptor sends and the
 * Bearer token. It starts from the sample data in seed.json and keeps what the app writes in this
 * run, so that a later read shows it. It also serves the web pages (agreement, privacy, help) as
 * plain HTML. It never completes a payment.
 */
package com.gartevia.banxia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendServer extends Dispatcher {

    /** The setting that points the app at this server (read by HttpConfig). */
    public static final String HOST_PROPERTY = "banxia.api.host";

    /** A failed answer: the envelope carries this code and message. */
    public static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        /** The signed-in user's record, or null. */
        public final JsonObject user;
        public final RecordedRequest raw;
        Req(String path, Map<String, String> params, JsonObject user, RecordedRequest raw) {
            this.path = path;
            this.params = params;
            this.user = user;
            this.raw = raw;
        }
        public String get(String key) {
            return params.get(key);
        }
        public int getInt(String key, int def) {
            String v = params.get(key);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        public JsonObject me() {
            if (user == null) {
                throw new Fail(10000, "请先登录");
            }
            return user;
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final MockWebServer web = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    final Store store;

    public BackendServer() {
        store = new Store(loadSeed());
        Routes.install(this);
    }

    private static JsonObject loadSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json missing from the class path", e);
        }
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts on 127.0.0.1 at this port (0: any free port) and points the app at it. */
    public void start(int port) throws IOException {
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), port);
        System.setProperty(HOST_PROPERTY, url());
    }

    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    public Store store() {
        return store;
    }

    /** A notice (JSON {type, data}) that this server has the IM server deliver to a user, e.g. the start's push. */
    public void notice(String json) {
        synchronized (store) {
            RoutesCall.notified(store, JsonParser.parseString(json).getAsJsonObject());
        }
    }

    static void log(String line) {
        System.out.println("server: " + line);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            if (path.startsWith("/h5/")) {
                return Pages.page(this, path.substring("/h5/".length()));
            }
            if (path.startsWith("/oss/")) {
                return Oss.handle(this, request, path);
            }
            if (path.startsWith("/ws/")) {
                return CallSocket.upgrade(this, request, path);
            }
            if (path.startsWith("/file/")) {
                return Pages.file(this, path.substring("/file/".length()));
            }
            Map<String, String> params = readParams(request);
            JsonObject user = store.userByToken(bearer(request));
            log(request.getMethod() + " " + path + " " + params
                    + (user != null ? " user=" + user.get("user_id").getAsString() : ""));
            Handler h = routes.get(path.startsWith("/") ? path : "/" + path);
            if (h == null) {
                log("  no such path: " + path);
                return envelope(404, "接口不存在", null);
            }
            Object data;
            synchronized (store) {
                data = h.handle(new Req(path, params, user, request));
            }
            return envelope(200, "success", data);
        } catch (Fail f) {
            log("  -> " + f.code + " " + f.getMessage());
            return envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            log("  error: " + e);
            return envelope(500, "服务器错误", null);
        }
    }

    MockResponse envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : gson.toJsonTree(data));
        o.addProperty("hit", "");
        // Seed URLs name this server as {host}.
        String body = gson.toJson(o).replace("{host}", url());
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static String bearer(RecordedRequest r) {
        String a = r.getHeader("Authorization");
        return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
    }

    /**
     * The form fields of the request, with the "params" field (TokenInterceptor's wrap) opened into
     * its keys, and the query string.
     */
    Map<String, String> readParams(RecordedRequest r) {
        Map<String, String> out = new LinkedHashMap<>();
        String query = r.getRequestUrl().encodedQuery();
        if (query != null) {
            parseForm(query, out);
        }
        String body = r.getBody().readUtf8();
        if (!body.isEmpty()) {
            parseForm(body, out);
        }
        String wrapped = out.remove("params");
        if (wrapped != null) {
            JsonElement e = JsonParser.parseString(wrapped);
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                out.put(kv.getKey(), kv.getValue().isJsonNull() ? null
                        : kv.getValue().isJsonPrimitive() ? kv.getValue().getAsString() : kv.getValue().toString());
            }
        }
        return out;
    }

    private static void parseForm(String form, Map<String, String> out) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
