/*
 * Base of the call tests: a seed user signed in before launch (the preferences that
 * BaseApplication.setUserInfo writes, a server token, the IM login), then a profile page opened
 * from the main screen, where a call starts as the user places it; or a peer's call through the
 * server's own route.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.gartevia.banxia.R;

import com.gartevia.banxia.http.socket.SocketManager;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

public abstract class CallTestBase extends AppTest {

    /** Signs the seed user in, with 500 gold and the intimacy that unlocks calls with peer, and launches. */
    protected void signInAndLaunch(String userId, String peer) {
        JsonObject u = server.store().user(userId);
        String key = userId.compareTo(peer) < 0 ? userId + "_" + peer : peer + "_" + userId;
        server.store().object("intimacy").addProperty(key, 60);
        u.addProperty("gold", 500);
        Context c = driver.app();
        SPNoClearUtils.saveInt(c, "first_show_privacy_dialog", 1);
        SPClearUtils.saveBoolean(c, "is_login", true);
        SPClearUtils.saveString(c, "user_id", userId);
        SPClearUtils.saveInt(c, "user_code", Integer.parseInt(userId));
        SPClearUtils.saveInt(c, "user_gender", u.get("gender").getAsInt());
        SPClearUtils.saveString(c, "user_nike", u.get("nickname").getAsString());
        SPClearUtils.saveString(c, "api_token", server.store().signIn(u));
        SPClearUtils.saveString(c, "im_token", "im-" + userId);
        // The SDKs start as after the first consent (WelcomeActivity's broadcast).
        c.sendBroadcast(new Intent("com.init.sdkBroadCast"));
        driver.settle();
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, "im-" + userId));
        // Calls of earlier tests are over.
        for (JsonElement e : server.store().list("rooms")) {
            e.getAsJsonObject().addProperty("status", "ended");
        }
        driver.launch();
        driver.waitFor(800);
        if (driver.screen().contains("TeenagerModeDialog")) {
            driver.tap("tv_sure", false);
        }
    }

    /** Opens the peer's profile and places a voice call from it (the voice row of the call dialog). */
    protected void callFromProfile(String peer) {
        driver.top().startActivity(new Intent(driver.top(), MineInfoActivity.class).putExtra("suid", peer));
        driver.waitFor(1500);
        driver.tap("ll_video_or_voice", false);
        driver.tap("rl_voice_layout", false);
        answerCallScreen();
    }

    /** Waits for the call screen and grants what it asks for (camera, microphone, storage). */
    protected void answerCallScreen() {
        for (int i = 0; i < 30 && !(driver.top() instanceof AgoraWithFUVideoActivity); i++) {
            driver.waitFor(200);
        }
        assertEquals(driver.screen(), AgoraWithFUVideoActivity.class, driver.top().getClass());
        driver.answerPermission(true);
        driver.waitFor(500);
    }

    /** A call screen left open keeps its timers; it goes, and its socket with it, before the next test. */
    @After
    public void closeCalls() {
        driver.finishAll();
        SocketManager.closeWebSocket();
    }

    /** The peer calls the user through the server (POST /chat/call with the peer's token); the room id. */
    protected int peerCalls(String peer, String userId, int type) throws Exception {
        return post(peer, "/chat/call", "toSuid", userId, "type", String.valueOf(type))
                .getAsJsonObject("data").get("roomId").getAsInt();
    }

    /** A request of another user to the server, as their phone makes it (form keys and values); the reply. */
    protected JsonObject post(String user, String path, String... form) throws Exception {
        String token = server.store().signIn(server.store().user(user));
        FormBody.Builder body = new FormBody.Builder();
        for (int k = 0; k + 1 < form.length; k += 2) {
            body.add(form[k], form[k + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer " + token).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The text of the last toast (ToastUtil shows its own view with the text in R.id.message). */
    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The newest room on the server. */
    protected JsonObject lastRoom() {
        return server.store().list("rooms").get(server.store().list("rooms").size() - 1).getAsJsonObject();
    }
}
