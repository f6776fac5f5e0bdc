/*
 * The backend stand-in's /app/* paths (device activation and start-up reports, update check, OSS
 * upload settings, voice-sign templates, tag and occupation lists, answer switches, violation
 * notices) and /passport/checkNickname.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesApp {

    /** How many interest tags a user may pick. */
    static final int MAX_TAGS = 8;

    private RoutesApp() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        // A device is kept by its umengId/oaid; the invite-code field shows for new devices.
        s.route("/app/activate", r -> {
            String device = r.get("oaid") != null && !r.get("oaid").isEmpty() ? r.get("oaid") : r.get("umengId");
            JsonObject devices = st.object("devices");
            boolean known = device != null && devices.has(device);
            if (device != null) {
                devices.add(device, obj("channel", r.get("downloadChannel"), "brand", r.get("mobileBrand"),
                        "systemVersion", r.get("systemVersion"), "time", RoutesAHelp.now()));
            }
            return obj("isShow", known ? 0 : 1);
        });
        s.route("/app/uploadStartupInfo", r -> {
            JsonObject u = r.me();
            u.addProperty("city", r.get("cityName") != null && !r.get("cityName").isEmpty() ? r.get("cityName") : s(u, "city", ""));
            u.addProperty("province", r.get("provinceName"));
            u.addProperty("longitude", r.get("longitude"));
            u.addProperty("latitude", r.get("latitude"));
            u.addProperty("mobileBrand", r.get("mobileBrand"));
            return Routes.ok();
        });
        // The current version, or the offer in seed "appUpdate" when its "offer" flag is set.
        s.route("/app/checkUpdate", r -> {
            JsonObject up = st.object("appUpdate");
            boolean offer = up.has("offer") && up.get("offer").getAsBoolean();
            if (offer) {
                // The offered package, served at /file/app.apk for the app's download.
                st.files.putIfAbsent("app.apk", "placeholder package of the new version".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            JsonObject v = obj("versionCode", offer ? i(up, "versionCode", 9) : 8,
                    "versionName", offer ? s(up, "versionName", "") : "1.0.8",
                    "content", offer ? s(up, "content", "") : "已是最新版本",
                    "url", offer ? s(up, "url", "{host}/file/app.apk") : "",
                    "forceUpdate", offer ? i(up, "forceUpdate", 0) : 0);
            return obj("version", v);
        });
        // The OSS SDK puts path-style to an IP endpoint: PUT {host}/{bucket}/{uploadDir}/{name},
        // so bucket "oss" sends every upload to this server's /oss/... and the put's reply is the
        // callback's answer.
        // Registration uploads its avatar before there is a user: those go under "upload/guest".
        s.route("/app/uploadConfig", r -> {
            String dir = r.user == null ? "guest" : RoutesAHelp.id(r.user);
            return obj("endpoint", "{host}", "bucket", "oss", "uploadDir", "upload/" + dir,
                    "imageCallbackUrl", "{host}/oss/callback/image", "videoCallbackUrl", "{host}/oss/callback/video",
                    "accessKeyId", "stand-in-key", "accessKeySecret", "stand-in-secret", "securityToken", "token-" + dir);
        });
        s.route("/app/voiceSignTemplate", r -> obj("list", st.list("voiceSignTemplates")));
        // Interest tags with "selected" marking the signed-in user's own tags.
        s.route("/app/interestTagList", r -> tagList(st, r.user));
        s.route("/app/occupationList", r -> obj("list", st.list("occupations")));
        // Voice (type 1) and video (type 2) answering switches.
        s.route("/app/set", r -> {
            JsonObject u = r.me();
            int type = r.getInt("type", 0);
            if (type != 1 && type != 2) {
                throw new BackendServer.Fail(20002, "参数错误");
            }
            u.addProperty(type == 1 ? "isAcceptVoice" : "isAcceptVideo", r.getInt("isOpen", 0) == 1 ? 1 : 0);
            return Routes.ok();
        });
        s.route("/app/violationNotice", r -> {
            JsonObject v = st.object("violationNotice");
            int size = r.getInt("prepage", 10);
            return obj("notice1", s(v, "notice1", ""), "notice2", s(v, "notice2", ""), "notice3", s(v, "notice3", ""),
                    "banned", RoutesAHelp.page(st.list("violations"), r.getInt("page", 1), size > 0 ? size : 10));
        });

        s.route("/passport/checkNickname", r -> {
            String name = r.get("nickname") == null ? "" : r.get("nickname").trim();
            if (name.length() < 2 || name.length() > 10) {
                throw new BackendServer.Fail(20002, "昵称需为2-10个字");
            }
            for (JsonElement w : st.list("bannedWords")) {
                if (name.contains(w.getAsString())) {
                    throw new BackendServer.Fail(20002, "昵称包含敏感词，请修改");
                }
            }
            JsonObject same = st.userBy("nickname", name);
            if (same != null && (r.user == null || same != r.user)) {
                throw new BackendServer.Fail(20002, "昵称已被使用");
            }
            return Routes.ok();
        });
    }

    /** TagListBean of the seed's interest tags; "selected" is 1 for the user's own tag ids. */
    static JsonObject tagList(Store st, JsonObject u) {
        JsonArray mine = u == null ? new JsonArray() : RoutesAHelp.arr(u, "tagIds");
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("interestTags")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("selected", RoutesAHelp.has(mine, t.get("id").getAsString()) ? 1 : 0);
            list.add(t);
        }
        return obj("list", list, "optionAll", MAX_TAGS, "selectedQty", mine.size(), "typeList", new JsonArray());
    }
}
