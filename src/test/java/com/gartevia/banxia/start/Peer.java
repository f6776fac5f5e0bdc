/*
 * The start's "as" step: another user acts through the server, as their phone would, e.g. a peer
 * who calls the signed-in user ("as 100001 /chat/call toSuid=100004 type=1"). The request goes
 * over HTTP with a token the server issues for that user; the reply's JSON is printed. The server
 * runs outside the app's class loader, so it is reached through the object Start leaves in the
 * system properties.
 */
package com.gartevia.banxia.start;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class Peer {

    private Peer() {
    }

    /** "USER_ID /path key=value ...": posts the form as that user; the reply body. */
    static String request(String arg) throws Exception {
        String[] w = arg.split("\\s+");
        Object server = System.getProperties().get("banxia.server");
        Object store = server.getClass().getMethod("store").invoke(server);
        Object user = store.getClass().getMethod("user", String.class).invoke(store, w[0]);
        if (user == null) {
            return "no such user: " + w[0];
        }
        String token = (String) store.getClass().getMethod("signIn", user.getClass()).invoke(store, user);
        FormBody.Builder form = new FormBody.Builder();
        for (int k = 2; k < w.length; k++) {
            String[] kv = w[k].split("=", 2);
            form.add(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String url = server.getClass().getMethod("url").invoke(server) + w[1];
        Request request = new Request.Builder().url(url).header("Authorization", "Bearer " + token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
