/*
 * The backend stand-in's paths: each reads the request's params and the signed-in user, works on
 * the Store, and returns the "data" of the envelope (a Fail gives an error code and message).
 * The shapes follow the beans that the app parses each reply into.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class Routes {

    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        // ---- sign-in and registration ----
        s.route("/sms/send", r -> {
            String mobile = r.get("mobile");
            if (mobile == null || mobile.length() != 11) {
                throw new BackendServer.Fail(20002, "手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000)); // BindPhoneActivity takes 6 digits
            st.smsCodes.put(mobile, code);
            BackendServer.log("  SMS code for " + mobile + ": " + code);
            return ok();
        });
        s.route("/passport/login", r -> {
            int loginType = r.getInt("loginType", 0);
            JsonObject user;
            String key;
            if (r.get("mobile") != null) {
                String mobile = r.get("mobile");
                String code = st.smsCodes.get(mobile);
                if (code == null || !code.equals(r.get("smsCode"))) {
                    throw new BackendServer.Fail(20001, "验证码错误");
                }
                st.smsCodes.remove(mobile);
                user = st.userBy("mobile", mobile);
                key = "mobile:" + mobile;
            } else if (r.get("operatorToken") != null && !r.get("operatorToken").isEmpty()) {
                // One-tap sign-in: the number-auth stand-in's token "onetap-<number>" stands for
                // the phone number that the carrier would give for it.
                String token = r.get("operatorToken");
                if (!token.startsWith("onetap-")) {
                    throw new BackendServer.Fail(20002, "一键登录失败，请使用其他方式登录");
                }
                user = st.userBy("mobile", token.substring(7));
                key = "mobile:" + token.substring(7);
            } else if (r.get("authOpenid") != null && !r.get("authOpenid").isEmpty()) {
                user = st.userBy("wechatOpenid", r.get("authOpenid"));
                key = "wechatOpenid:" + r.get("authOpenid");
            } else {
                throw new BackendServer.Fail(20002, "登录方式不支持:" + loginType);
            }
            JsonObject out = new JsonObject();
            if (user == null) {
                // A new account: registration goes on with this token.
                String regToken = "reg" + Long.toHexString(RANDOM.nextLong());
                st.object("pendingRegistrations").addProperty(regToken, key);
                out.addProperty("regToken", regToken);
                out.addProperty("isCanLogin", 0);
                return out;
            }
            out.addProperty("isCanLogin", 1);
            out.add("loginData", loginData(st, user));
            return out;
        });
        s.route("/passport/randomNickname", r -> {
            JsonArray names = st.list("nicknames");
            JsonArray picked = new JsonArray();
            for (int i = 0; i < 5 && names.size() > 0; i++) {
                picked.add(names.get(RANDOM.nextInt(names.size())));
            }
            JsonObject out = new JsonObject();
            out.add("list", picked);
            return out;
        });
        s.route("/passport/randomAvatar", r -> {
            JsonArray avatars = st.list("avatars");
            JsonObject a = avatars.get(RANDOM.nextInt(avatars.size())).getAsJsonObject();
            return a.deepCopy();
        });
        s.route("/passport/register", r -> {
            JsonElement key = st.object("pendingRegistrations").get(r.get("regToken"));
            if (key == null) {
                throw new BackendServer.Fail(20001, "注册信息已失效，请重新登录");
            }
            String nickname = r.get("nickname");
            if (nickname == null || nickname.trim().length() < 2) {
                throw new BackendServer.Fail(20002, "昵称至少两个字");
            }
            String invite = r.get("inviteCode");
            if (invite != null && !invite.isEmpty() && st.userBy("inviteCode", invite) == null) {
                throw new BackendServer.Fail(20002, "邀请码不存在");
            }
            st.object("pendingRegistrations").remove(r.get("regToken"));
            JsonObject u = new JsonObject();
            u.addProperty("user_id", st.nextUserId());
            String[] kv = key.getAsString().split(":", 2);
            u.addProperty(kv[0], kv[1]);
            u.addProperty("nickname", nickname.trim());
            u.addProperty("gender", r.getInt("gender", 1));
            u.addProperty("birthday", r.get("birthday"));
            u.addProperty("avatarUrl", avatarUrl(st, r.get("avatarId")));
            u.addProperty("inviteCode", Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase());
            u.addProperty("invitedBy", invite);
            st.list("users").add(u);
            return loginData(st, u);
        });
        s.route("/user/inviterCheck", r -> {
            JsonObject inviter = st.userBy("inviteCode", r.get("inviteCode"));
            if (inviter == null) {
                throw new BackendServer.Fail(20002, "邀请码不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("nickname", inviter.get("nickname").getAsString());
            out.addProperty("suid", inviter.get("user_id").getAsString());
            return out;
        });
        RoutesAHelp.installAll(s);
        RoutesHome.install(s); RoutesMoments.install(s); RoutesMsg.install(s); RoutesCall.install(s);
    }

    /** The LoginDataBean of a user, with a new API token for this sign-in. */
    static JsonObject loginData(Store st, JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("suid", u.get("user_id").getAsString());
        user.addProperty("userCode", u.get("user_id").getAsInt());
        user.addProperty("gender", u.get("gender").getAsInt());
        user.add("avatarUrl", u.get("avatarUrl"));
        user.add("nickname", u.get("nickname"));
        user.addProperty("apiToken", st.signIn(u));
        user.addProperty("imToken", "im-" + u.get("user_id").getAsString());
        user.addProperty("type", 0);
        user.addProperty("webToken", "web-" + u.get("user_id").getAsString());
        // vip is the expiry; one never had is sent as an expiry long past (1), as /user/userConfig does.
        user.addProperty("vip", u.has("vip") && u.get("vip").getAsLong() > 0 ? u.get("vip").getAsLong() : 1);
        if (u.has("mobile")) {
            JsonObject m = new JsonObject();
            m.add("mobile", u.get("mobile"));
            user.add("mobile", m);
        }
        user.add("sysSuidInfo", st.object("sysSuidInfo").deepCopy());
        user.addProperty("destroyDuration", RoutesSelf.destroyLeft(u));
        JsonObject out = new JsonObject();
        out.add("user", user);
        return out;
    }

    /** A default avatar's URL (ids from 9001), else the URL of the photo the user uploaded. */
    private static String avatarUrl(Store st, String avatarId) {
        for (JsonElement e : st.list("avatars")) {
            if (e.getAsJsonObject().get("avatarId").getAsString().equals(avatarId)) {
                return e.getAsJsonObject().get("avatarUrl").getAsString();
            }
        }
        JsonObject up = Oss.upload(st, avatarId);
        return up == null ? null : up.get("url").getAsString();
    }

    /** The data of an action that returns nothing: non-empty, as the app's converter needs. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", 1);
        return o;
    }
}
