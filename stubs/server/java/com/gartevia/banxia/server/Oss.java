/*
 * The OSS uploads of the app. /app/uploadConfig names this server as the endpoint ("{host}") and
 * "oss" as the bucket; the OSS SDK puts path-style to an IP endpoint, so an upload arrives as
 * PUT /oss/{uploadDir}/{name}. The bytes are kept in the Store's files (served back under
 * /file/{uploadDir}/{name}) and the upload is registered in the "uploads" list with an id. Real
 * OSS would then post the callback the app asked for (header x-oss-callback) to the callback URL
 * and hand that URL's answer back as the put's body; here the put answers it itself, in the shape
 * of the app's OssResultBean: {"data": {id, url, width, height}}. Other routes turn the ids the app
 * sends (imgList, videoId, imageId, audioId ...) back into URLs with upload().
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class Oss {

    private Oss() {
    }

    static MockResponse handle(BackendServer s, RecordedRequest r, String path) {
        String key;
        try {
            key = URLDecoder.decode(path.substring("/oss/".length()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.log(r.getMethod() + " " + path);
        if (!"PUT".equals(r.getMethod()) || key.isEmpty() || key.contains("..")) {
            return error(405, "MethodNotAllowed", "Only object puts are served here");
        }
        byte[] bytes = r.getBody().readByteArray();
        JsonObject callback = header(r, "x-oss-callback");
        JsonObject vars = header(r, "x-oss-callback-var");
        String answer = "";
        synchronized (s.store) {
            s.store.files.put(key, bytes);
            if (callback != null) {
                JsonObject up = register(s.store, key, bytes, s(callback, "callbackUrl", ""),
                        s(callback, "callbackBody", ""), vars);
                JsonObject data = obj("id", up.get("id"), "url", s.url() + "/file/" + key,
                        "width", String.valueOf(up.get("width").getAsInt()),
                        "height", String.valueOf(up.get("height").getAsInt()));
                answer = s.gson.toJson(obj("data", data));
            }
        }
        BackendServer.log("  stored " + bytes.length + " bytes as /file/" + key + (answer.isEmpty() ? "" : " " + answer));
        return new MockResponse().setHeader("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"")
                .setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()))
                .setHeader("Content-Type", "application/json").setBody(answer);
    }

    /** Keeps an upload: kind image/video/audio (from the callback the app chose), size, duration. */
    private static JsonObject register(Store st, String key, byte[] bytes, String callbackUrl, String body, JsonObject vars) {
        String kind = callbackUrl.endsWith("/image") ? "image" : body.contains("width=${x:width}") ? "video" : "audio";
        int width = 0;
        int height = 0;
        if ("image".equals(kind)) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
                if (img != null) {
                    width = img.getWidth();
                    height = img.getHeight();
                }
            } catch (IOException e) {
                BackendServer.log("  not a readable image: " + key);
            }
        } else if (vars != null) {
            width = number(s(vars, "x:width", "0"));
            height = number(s(vars, "x:height", "0"));
        }
        int duration = 0;
        int at = body.indexOf("duration=");
        if (at >= 0) {
            duration = number(body.substring(at + "duration=".length()).split("&")[0]);
        }
        JsonObject up = obj("id", st.list("uploads").size() + 1, "key", key, "url", "{host}/file/" + key,
                "kind", kind, "width", width, "height", height, "duration", duration);
        st.list("uploads").add(up);
        return up;
    }

    /** The upload with this id (as the app sends it, a number in a string), or null. */
    static JsonObject upload(Store st, String id) {
        int n = id == null ? 0 : number(id.trim());
        return n > 0 && n <= st.list("uploads").size() ? st.list("uploads").get(n - 1).getAsJsonObject() : null;
    }

    /** The URL of an upload id, or a Fail when the id names no upload. */
    static String url(Store st, String id) {
        JsonObject up = upload(st, id);
        if (up == null) {
            throw new BackendServer.Fail(20002, "文件不存在，请重新上传");
        }
        return up.get("url").getAsString();
    }

    private static int number(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject header(RecordedRequest r, String name) {
        String v = r.getHeader(name);
        if (v == null || v.isEmpty()) {
            return null;
        }
        JsonElement e = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(v.trim()), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static MockResponse error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                        + message + "</Message></Error>");
    }
}
