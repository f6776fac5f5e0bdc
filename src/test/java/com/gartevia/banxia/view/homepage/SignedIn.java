/*
 * Puts a seed user in the signed-in state that a finished login leaves (the server's token, and
 * the keys BaseApplication.setUserInfo saves), with the first-launch agreement already accepted,
 * so that a launch opens MainActivity. The home jobs then run through the app's own code.
 */
package com.gartevia.banxia.view.homepage;

import android.content.Context;

import com.gartevia.banxia.server.BackendServer;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.sp.SPNoClearUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

final class SignedIn {

    private SignedIn() {
    }

    /** Signs the seed user in (with a bound phone, so no bind prompt) and returns its record. */
    static JsonObject as(BackendServer server, String userId) {
        JsonObject u = server.store().user(userId);
        u.addProperty("mobile", "1380000" + userId.substring(2));
        Context c = RuntimeEnvironment.getApplication();
        SPNoClearUtils.saveInt(c, "first_show_privacy_dialog", 1);
        // A day-old check keeps the update prompt out of jobs that don't test it.
        SPNoClearUtils.saveLong(c, "UpdateHintDate", System.currentTimeMillis());
        SPNoClearUtils.saveLong(c, "KidModel", System.currentTimeMillis());
        SPClearUtils.saveBoolean(c, "is_login", true);
        SPClearUtils.saveString(c, "user_id", userId);
        SPClearUtils.saveInt(c, "user_gender", u.get("gender").getAsInt());
        SPClearUtils.saveString(c, "user_nike", u.get("nickname").getAsString());
        SPClearUtils.saveString(c, "api_token", server.store().signIn(u));
        // The application was made before consent was saved: the app's own consent broadcast runs
        // the SDK setup (IM observers included) that a later start runs in onCreate.
        c.sendBroadcast(new android.content.Intent("com.init.sdkBroadCast"));
        return u;
    }
}
