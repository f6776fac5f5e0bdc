/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here, and so
 * does the IM server's part that the client sees). The IM server's link with the app's own server:
 * - before it delivers a message it asks the app's server (the IM server's pre-send callback, set
 *   up in the IM console): an answer other than 200 refuses the message, and the sender's SDK fails
 *   the send with that code (the callback's own codes, 20000-20099);
 * - the users' names and avatars are those the app's server registered with the IM server.
 * The app's server is the one the app is pointed at (the setting banxia.api.host). Without it, or
 * when it can't be reached, a message is delivered (the console's "deliver on callback failure")
 * and no profile is known.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class AppServerLink {

    private AppServerLink() {
    }

    /** The app server's answer to a message about to be delivered: 200 to deliver, else the refusal code. */
    public static int beforeSend(IMMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        JSONObject reply = post("/im/beforeSend", "fromAccount=" + enc(message.getFromAccount())
                + "&to=" + enc(message.getSessionId()) + "&msgType=" + message.getMsgType().getValue()
                + "&body=" + enc(message.getContent()) + "&ext=" + enc(ext == null ? "" : new JSONObject(ext).toString()));
        return reply == null ? 200 : reply.optInt("code", 200);
    }

    /** The profiles {account, name, avatar} that the app's server registered for these accounts. */
    public static List<String[]> users(Collection<String> accounts) {
        List<String[]> out = new ArrayList<>();
        JSONObject reply = post("/im/getUinfos", "accids=" + enc(new JSONArray(accounts).toString()));
        JSONArray list = reply == null ? null : reply.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject u = list.optJSONObject(i);
            out.add(new String[]{u.optString("accid"), u.optString("name"), u.optString("icon")});
        }
        return out;
    }

    /** Posts a form to the app's server; its reply, or null without an answer. */
    private static JSONObject post(String path, String form) {
        String host = System.getProperty("banxia.api.host");
        if (host == null) {
            return null;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
