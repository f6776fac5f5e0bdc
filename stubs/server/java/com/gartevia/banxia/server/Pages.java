/*
 * The web pages that the app opens in its WebView (user agreement, privacy policy, help and the
 * other rule pages), served as plain HTML from the "pages" texts of seed.json, with a page's links
 * into the app as the app's web pages call it (javascript:app.navTo); and the files under
 * /file/: what an OSS upload put there, else for a picture name a plain image of one colour.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

final class Pages {

    private Pages() {
    }

    static MockResponse page(BackendServer server, String name) {
        JsonObject pages = server.store.object("pages");
        JsonElement page = pages.get(name);
        BackendServer.log("GET /h5/" + name);
        if (page == null) {
            return new MockResponse().setResponseCode(404).setBody("<html><body>404</body></html>");
        }
        JsonObject p = page.getAsJsonObject();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString()
                + "</title></head><body><h3>" + p.get("title").getAsString() + "</h3><p>"
                + p.get("text").getAsString().replace("\n", "</p><p>") + "</p>" + links(p) + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** A page's links into the app: each calls the interface the app registers as "app" with its navTo. */
    private static String links(JsonObject page) {
        StringBuilder html = new StringBuilder();
        if (page.has("links")) {
            for (Map.Entry<String, JsonElement> link : page.getAsJsonObject("links").entrySet()) {
                html.append("<p><a href=\"javascript:app.navTo('").append(link.getValue().toString().replace("\"", "&quot;"))
                        .append("')\">").append(link.getKey()).append("</a></p>");
            }
        }
        return html.toString();
    }

    static MockResponse file(BackendServer server, String name) {
        byte[] data = server.store.files.get(name);
        if (data == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
            // One solid colour a name, so that different pictures look different.
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data = out.toByteArray();
        }
        if (data == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", name.endsWith(".png") || name.endsWith(".jpg")
                ? "image/png" : "application/octet-stream").setBody(new Buffer().write(data));
    }
}
