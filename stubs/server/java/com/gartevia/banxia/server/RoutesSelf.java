/*
 * The backend stand-in's /self/* paths for the signed-in user: profile and album edits and reads,
 * privacy settings, contacts, blocks and guards, greeting text, charge prices, grades, WeChat,
 * Alipay and mobile binding, real-name and real-person checks, and the account deletion flow.
 * Everything is kept on the user's record; follows are the "follows" array of user ids there.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.gartevia.banxia.server.RoutesAHelp.arr;
import static com.gartevia.banxia.server.RoutesAHelp.card;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesSelf {

    /** The toggles that the ten /self/setting overloads send, all on by default. */
    static final String[] SETTINGS = {"showWechat", "location", "showLevel", "showGift", "hiddenScreen",
        "individualRecommend", "showGuard", "yuelaoRecommend", "voiceMatch", "videoMatch"};
    /** Profile keys that /self/updateProfile takes as numbers, the rest as text. */
    static final String[] PROFILE_INTS = {"educationId", "hometownCode", "occupationId", "height", "income",
        "datingMinAge", "datingMaxAge", "datingHometownCode", "datingOccupationId", "datingHeight", "datingIncome",
        "datingEducationId", "presentAddressCode"};
    /** The deletion grace period, in seconds. */
    static final long DESTROY_SECONDS = 7 * 24 * 3600;

    private RoutesSelf() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        // ---- profile ----
        s.route("/self/details", r -> details(st, r.me()));
        s.route("/self/album", r -> obj("list", albums(r.me())));
        s.route("/self/profile", r -> {
            JsonObject u = r.me();
            JsonObject user = obj("suid", id(u), "userCode", id(u), "nickname", s(u, "nickname", ""),
                    "avatarUrl", s(u, "avatarUrl", ""), "gender", i(u, "gender", 1), "type", 0);
            int[] c = contactCounts(st, u);
            JsonArray visits = visitorsOf(st, id(u));
            String lastVisitor = visits.size() == 0 ? ""
                    : s(st.user(visits.get(0).getAsJsonObject().get("suid").getAsString()), "avatarUrl", "");
            boolean signedToday = RoutesAHelp.today().equals(s(u, "vipSignDate", ""));
            return obj("user", user, "isVip", RoutesAHelp.isVip(u) ? 1 : 0, "vipSignStatus", signedToday ? 1 : 0,
                    "vipSignGold", i(st.object("signRule"), "vipSignGold", 0), "visitorCount", visits.size(),
                    "friendCount", "" + c[0], "followCount", "" + c[1], "fansCount", "" + c[2],
                    "guardCount", "" + guardsOf(st, id(u), true).size(), "visitorAvatar", lastVisitor,
                    "adBannerList", st.list("mineBanners"), "inviteTips", s(st.object("inviteRule"), "tips", ""),
                    "vipRemark", RoutesAHelp.isVip(u) ? "会员有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd")
                            .format(new java.util.Date(RoutesAHelp.l(u, "vip", 0) * 1000)) : "开通会员享专属特权",
                    "vipSignRemark", "会员每日签到领金币", "goldReceive", signedToday ? 0 : 1,
                    "isFinishNewTask", RoutesTask.newTasksDone(st, u) ? 1 : 0,
                    "replenishInviteCode", s(u, "invitedBy", "").isEmpty() ? 1 : 0,
                    "isHintUpdateAvatar", s(u, "avatarUrl", "").isEmpty() ? 1 : 0, "isHideInviter", 0,
                    "isHideIncome", i(u, "gender", 1) == 2 ? 0 : 1, "isHideTask", 0, "isHideRecharge", 0,
                    "isHideInviteCode", 0, "isHideGoldGet", 0, "avatarAudit", 0);
        });
        // Three overloads: sign only, the full form, or the album id list.
        s.route("/self/updateProfile", r -> {
            JsonObject u = r.me();
            if (r.get("albumIdList") != null) {
                JsonArray albums = new JsonArray();
                for (String one : r.get("albumIdList").split(",")) {
                    if (!one.trim().isEmpty()) {
                        JsonObject up = upload(st, one.trim(), "image");
                        albums.add(obj("url", s(up, "url", ""), "imageId", i(up, "id", 0), "width", i(up, "width", 0), "height", i(up, "height", 0)));
                    }
                }
                u.add("albums", albums);
                return Routes.ok();
            }
            String nickname = r.get("nickname");
            if (nickname != null && !nickname.trim().equals(s(u, "nickname", ""))) {
                if (nickname.trim().length() < 2) {
                    throw new BackendServer.Fail(20002, "昵称至少两个字");
                }
                JsonObject same = st.userBy("nickname", nickname.trim());
                if (same != null && same != u) {
                    throw new BackendServer.Fail(20002, "昵称已被使用");
                }
                u.addProperty("nickname", nickname.trim());
            }
            for (String k : new String[]{"sign", "birthday", "constellation"}) {
                if (r.get(k) != null) {
                    u.addProperty(k, r.get(k));
                }
            }
            for (String k : PROFILE_INTS) {
                if (r.get(k) != null && !r.get(k).isEmpty()) {
                    u.addProperty(k, r.getInt(k, 0));
                }
            }
            return Routes.ok();
        });
        s.route("/self/updateAvatar", r -> {
            JsonObject up = upload(st, r.get("avatarId"), "image");
            r.me().addProperty("avatarUrl", s(up, "url", ""));
            return Routes.ok();
        });
        s.route("/self/tagList", r -> RoutesApp.tagList(st, r.me()));
        s.route("/self/updateTag", r -> {
            JsonArray ids = new JsonArray();
            for (String one : (r.get("tagIdList") == null ? "" : r.get("tagIdList")).split(",")) {
                if (one.trim().isEmpty()) {
                    continue;
                }
                if (find(st.list("interestTags"), "id", one.trim()) == null) {
                    throw new BackendServer.Fail(20002, "标签不存在");
                }
                ids.add(one.trim());
            }
            if (ids.size() > RoutesApp.MAX_TAGS) {
                throw new BackendServer.Fail(20002, "最多选择" + RoutesApp.MAX_TAGS + "个标签");
            }
            r.me().add("tagIds", ids);
            return Routes.ok();
        });
        s.route("/self/updateVoiceSign", r -> {
            JsonObject up = upload(st, r.get("audioId"), "audio");
            r.me().add("voiceSign", obj("voiceSignId", i(up, "id", 0), "url", s(up, "url", ""),
                    "duration", r.getInt("duration", 0), "likes", "0", "isLike", 0, "status", 1));
            return Routes.ok();
        });
        s.route("/self/deleteVoiceSign", r -> {
            r.me().remove("voiceSign");
            return Routes.ok();
        });
        s.route("/self/getAccostTalk", r -> {
            JsonObject u = r.me();
            return obj("audit", u.has("accostTalk") ? 1 : -1, "content", s(u, "accostTalk", ""));
        });
        s.route("/self/setAccostTalk", r -> {
            String text = r.get("content") == null ? "" : r.get("content").trim();
            if (text.isEmpty() || text.length() > 50) {
                throw new BackendServer.Fail(20002, "搭讪语需为1-50个字");
            }
            r.me().addProperty("accostTalk", text);
            return obj("audit", 1, "content", text);
        });

        // ---- settings ----
        s.route("/self/setting", r -> {
            JsonObject set = settings(r.me());
            boolean any = false;
            for (String k : SETTINGS) {
                if (r.get(k) != null) {
                    set.addProperty(k, r.getInt(k, 0) == 1 ? 1 : 0);
                    any = true;
                }
            }
            if (!any) {
                throw new BackendServer.Fail(20002, "参数错误");
            }
            return Routes.ok();
        });
        s.route("/self/settingDetail", r -> {
            JsonObject u = r.me();
            JsonObject set = settings(u);
            JsonObject out = new JsonObject();
            for (String k : SETTINGS) {
                if (!k.equals("showWechat")) {
                    out.addProperty(k, i(set, k, 1));
                }
            }
            out.add("wechatInfo", obj("showWechat", i(set, "showWechat", 1), "wechatId", s(u, "wechatId", ""),
                    "desc", "开启后，亲密度达到要求的用户可申请查看你的微信"));
            return out;
        });
        s.route("/self/getChargeSetInfo", r -> {
            JsonObject u = r.me();
            JsonObject prices = st.object("chargePrices");
            JsonObject lists = new JsonObject();
            for (String k : new String[]{"msg", "voice", "video"}) {
                JsonArray l = new JsonArray();
                // isSelect: the price is open to the user's charm level.
                for (int n = 0; n < prices.getAsJsonArray(k).size(); n++) {
                    int price = prices.getAsJsonArray(k).get(n).getAsInt();
                    l.add(obj("price", price, "desc", price == 0 ? "免费" : price + "金币",
                            "isSelect", n <= topPrice(st, u) ? 1 : 0));
                }
                lists.add(k + "PriceList", l);
            }
            return obj("msgPrice", price(st, u, "msg"), "voicePrice", price(st, u, "voice"), "videoPrice", price(st, u, "video"),
                    "isAcceptVoice", i(u, "isAcceptVoice", 1), "isAcceptVideo", i(u, "isAcceptVideo", 1), "priceList", lists);
        });
        // type 1 message, 2 voice, 3 video; only the prices of the seed's lists, up to the charm level.
        s.route("/self/chargeSet", r -> {
            int type = r.getInt("type", 0);
            String k = type == 1 ? "msg" : type == 2 ? "voice" : type == 3 ? "video" : null;
            int price = r.getInt("price", -1);
            if (k == null || !RoutesAHelp.has(st.object("chargePrices").getAsJsonArray(k), String.valueOf(price))) {
                throw new BackendServer.Fail(20002, "价格设置不正确");
            }
            JsonArray list = st.object("chargePrices").getAsJsonArray(k);
            int n = 0;
            while (list.get(n).getAsInt() != price) {
                n++;
            }
            if (n > topPrice(st, r.me())) {
                throw new BackendServer.Fail(20002, "魅力等级不足，暂不能设置该价格");
            }
            r.me().addProperty(k + "Price", price);
            return Routes.ok();
        });

        // ---- contacts, blocks, guards ----
        s.route("/self/ContactCount", r -> {
            int[] c = contactCounts(st, r.me());
            return obj("friendCount", c[0], "followCount", c[1], "fansCount", c[2]);
        });
        // type 1 friends (both follow), 2 my follows, 3 my fans; the row's type says the relation.
        s.route("/self/contact", r -> {
            JsonObject u = r.me();
            int type = r.getInt("type", 1);
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject o = e.getAsJsonObject();
                boolean iFollow = follows(u, id(o));
                boolean followsMe = follows(o, id(u));
                if (o == u || (type == 1 && !(iFollow && followsMe)) || (type == 2 && !iFollow) || (type == 3 && !followsMe)) {
                    continue;
                }
                JsonObject row = card(o);
                row.addProperty("intimate", intimate(st, id(u), id(o)));
                row.addProperty("isFollow", iFollow ? 1 : 0);
                row.addProperty("type", iFollow && followsMe ? 1 : iFollow ? 2 : 3);
                out.add(row);
            }
            return RoutesAHelp.page(out, r.getInt("page", 1), 20);
        });
        s.route("/self/blockList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement b : arr(r.me(), "blocks")) {
                JsonObject o = st.user(b.getAsString());
                if (o != null) {
                    out.add(obj("suid", id(o), "nickname", s(o, "nickname", ""), "avatarUrl", s(o, "avatarUrl", "")));
                }
            }
            return obj("totalPage", 1, "list", out);
        });
        // type 1: whom I guard (我守护的, MineGuardFragment), 2: who guards me (守护我的, GuardMineFragment).
        s.route("/self/guard", r -> {
            JsonObject u = r.me();
            boolean mine = r.getInt("type", 1) == 2;
            JsonArray out = new JsonArray();
            for (JsonElement e : guardsOf(st, id(u), mine)) {
                JsonObject g = e.getAsJsonObject();
                JsonObject o = st.user(s(g, mine ? "guardSuid" : "suid", ""));
                if (o != null) {
                    JsonObject row = card(o);
                    row.addProperty("intimate", intimate(st, id(u), id(o)));
                    row.addProperty("guardTime", i(g, "guardTime", 0));
                    row.addProperty("type", mine ? 2 : 1);
                    out.add(row);
                }
            }
            return RoutesAHelp.page(out, r.getInt("page", 1), 20);
        });
        // Lifting a guard the user gives (我守护的).
        s.route("/self/guardDelete", r -> {
            String me = id(r.me());
            JsonArray guards = st.list("guards");
            for (int k = guards.size() - 1; k >= 0; k--) {
                JsonObject g = guards.get(k).getAsJsonObject();
                if (s(g, "guardSuid", "").equals(me) && s(g, "suid", "").equals(r.get("suid"))) {
                    guards.remove(k);
                    return Routes.ok();
                }
            }
            throw new BackendServer.Fail(20002, "守护关系不存在");
        });
        s.route("/self/getRichCharm", r -> {
            JsonObject u = r.me();
            JsonObject out = obj("nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""));
            for (String k : new String[]{"rich", "charm"}) {
                int score = i(u, k + "Score", 0);
                JsonArray levels = st.list("gradeLevels");
                int g = grade(levels, score);
                int next = Math.min(g + 1, levels.size() - 1);
                int nextScore = i(levels.get(next).getAsJsonObject(), "score", 0);
                out.addProperty(k + "Grade", g);
                out.addProperty(k + "Title", s(levels.get(g).getAsJsonObject(), k, ""));
                out.addProperty("next" + Character.toUpperCase(k.charAt(0)) + k.substring(1) + "Grade", next);
                out.addProperty(k + "Differ", Math.max(nextScore - score, 0));
                out.addProperty("next" + Character.toUpperCase(k.charAt(0)) + k.substring(1) + "GradeTotalScore", nextScore);
                out.addProperty(k + "BgSmall", "{host}/file/grade_" + k + ".png");
                out.addProperty(k + "Color", k.equals("rich") ? "#F7A21B" : "#FF5E8E");
            }
            return out;
        });
        s.route("/self/getPopInfo", r -> obj("wallet", RoutesAHelp.wallet(r.me()), "bannerInfo", st.object("goldShortBanner")));

        // ---- WeChat, Alipay, mobile ----
        s.route("/self/setWechat", r -> {
            String w = r.get("wechatId") == null ? "" : r.get("wechatId").trim();
            if (!w.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}")) {
                throw new BackendServer.Fail(20002, "微信号格式不正确");
            }
            r.me().addProperty("wechatId", w);
            return obj("url", "", "certifyId", "");
        });
        s.route("/self/getWechat", r -> {
            JsonObject u = r.me();
            int asked = 0;
            for (JsonElement e : st.list("wechatExchanges")) {
                asked += s(e.getAsJsonObject(), "to", "").equals(id(u)) ? 1 : 0;
            }
            return obj("wechatId", s(u, "wechatId", ""), "num", asked, "desc", "微信号仅对通过申请的用户可见");
        });
        // Asks another user for their WeChat: a request they answer with exchangeWeChatProcess.
        s.route("/self/exchangeWechat", r -> {
            JsonObject u = r.me();
            JsonObject o = RoutesAHelp.other(st, r.get("suid"));
            if (s(u, "wechatId", "").isEmpty()) {
                throw new BackendServer.Fail(20006, "互换微信需要先填写微信号");
            }
            if (s(o, "wechatId", "").isEmpty() || i(settings(o), "showWechat", 1) == 0) {
                throw new BackendServer.Fail(20002, "对方暂未开放微信");
            }
            JsonArray ex = st.list("wechatExchanges");
            ex.add(obj("msgId", ex.size() + 1, "from", id(u), "to", id(o), "status", 0, "ctime", RoutesAHelp.now()));
            return Routes.ok();
        });
        s.route("/self/exchangeWeChatProcess", r -> {
            JsonObject ex = find(st.list("wechatExchanges"), "msgId", r.get("msgId"));
            if (ex == null || !s(ex, "to", "").equals(id(r.me()))) {
                throw new BackendServer.Fail(20002, "申请不存在");
            }
            ex.addProperty("status", r.getInt("isAgree", 0) == 1 ? 1 : 2);
            return Routes.ok();
        });
        s.route("/self/bindWeChat", r -> obj("appid", "wx-stand-in", "userName", "gh_standin", "path",
                "pages/bind/index?suid=" + id(r.me()), "miniProgramType", 0,
                "tips", obj("content", "请在小程序中完成微信绑定", "render", new JsonArray())));
        s.route("/self/bindAlipayAccount", r -> {
            String name = r.get("name") == null ? "" : r.get("name").trim();
            String account = r.get("account") == null ? "" : r.get("account").trim();
            if (name.isEmpty() || account.length() < 5) {
                throw new BackendServer.Fail(20002, "请填写正确的姓名和支付宝账号");
            }
            r.me().addProperty("alipayName", name);
            r.me().addProperty("alipayAccount", account);
            return Routes.ok();
        });
        s.route("/self/bindMobile", r -> {
            JsonObject u = r.me();
            String mobile = r.get("mobile");
            String code = mobile == null ? null : st.smsCodes.get(mobile);
            if (code == null || !code.equals(r.get("smsCode"))) {
                throw new BackendServer.Fail(20001, "验证码错误");
            }
            JsonObject other = st.userBy("mobile", mobile);
            if (other != null && other != u) {
                throw new BackendServer.Fail(20002, "该手机号已绑定其他账号");
            }
            st.smsCodes.remove(mobile);
            u.addProperty("mobile", mobile);
            JsonObject out = obj("isCanLogin", 1);
            out.add("loginData", Routes.loginData(st, u));
            return out;
        });

        // ---- identity checks ----
        s.route("/self/authReal", r -> {
            String idNo = r.get("identityId") == null ? "" : r.get("identityId").trim();
            String name = r.get("name") == null ? "" : r.get("name").trim();
            if (!idNo.matches("\\d{17}[\\dXx]") || name.length() < 2) {
                throw new BackendServer.Fail(20002, "请填写正确的姓名和身份证号");
            }
            String certifyId = "cert" + id(r.me()) + System.currentTimeMillis();
            // Only a pending check: Alipay's face check, which would confirm it, is not reached here.
            r.me().add("realNameCertify", obj("name", name, "identityId", idNo, "certifyId", certifyId));
            return obj("url", "{host}/h5/certify?certifyId=" + certifyId, "certifyId", certifyId);
        });
        // Status 1 once Alipay confirmed the check (never on this host: the face check isn't reached).
        s.route("/self/authRealStatus", r -> obj("status", r.me().has("realName") ? 1 : 0));
        s.route("/self/authPerson", r -> {
            JsonObject up = upload(st, r.get("personAuthId"), "image");
            r.me().addProperty("personAuthUrl", s(up, "url", ""));
            r.me().addProperty("personAuth", 1);
            return Routes.ok();
        });

        // ---- account deletion ----
        s.route("/self/destroyAccountDetail", r -> {
            JsonObject u = r.me();
            int[] c = contactCounts(st, u);
            JsonArray levels = st.list("gradeLevels");
            int rich = grade(levels, i(u, "richScore", 0));
            int charm = grade(levels, i(u, "charmScore", 0));
            return obj("friendCount", "" + c[0], "followCount", "" + c[1], "fansCount", "" + c[2],
                    "richGradeInfo", obj("richGrade", rich, "richTitle", s(levels.get(rich).getAsJsonObject(), "rich", "")),
                    "charmGradeInfo", obj("charmGrade", charm, "charmTitle", s(levels.get(charm).getAsJsonObject(), "charm", "")),
                    "rules", st.list("destroyRules"));
        });
        s.route("/self/destroyAccountCheckDetail", r -> {
            JsonObject u = r.me();
            if (r.getInt("isAbandonWallet", 0) == 1) {
                u.addProperty("abandonWallet", 1);
            }
            return destroyCheck(st, u);
        });
        // type 1: give up the wallet, 2: turn off VIP auto-renew.
        s.route("/self/destroyAccountCheck", r -> {
            int type = r.getInt("type", 0);
            if (type != 1 && type != 2) {
                throw new BackendServer.Fail(20002, "参数错误");
            }
            r.me().addProperty(type == 1 ? "abandonWallet" : "vipAutoRenew", type == 1 ? 1 : 0);
            return Routes.ok();
        });
        s.route("/self/destroyAccount", r -> {
            JsonObject u = r.me();
            if (i(destroyCheck(st, u), "dissatisfyNum", 0) > 0) {
                throw new BackendServer.Fail(20002, "还有未满足的注销条件");
            }
            u.addProperty("destroyDuration", DESTROY_SECONDS);
            u.addProperty("destroyAt", System.currentTimeMillis() / 1000 + DESTROY_SECONDS);
            return Routes.ok();
        });
        s.route("/self/welcomeDetail", r -> obj("destroyDuration", destroyLeft(r.me())));
        // Coming back during the grace period withdraws the deletion.
        s.route("/self/welcome", r -> {
            JsonObject u = r.me();
            u.remove("destroyDuration");
            u.remove("destroyAt");
            JsonObject out = obj("isCanLogin", 1);
            out.add("loginData", Routes.loginData(st, u));
            return out;
        });
    }

    /** SelfDetailBean of a user. */
    static JsonObject details(Store st, JsonObject u) {
        JsonObject out = obj("nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""),
                "sign", s(u, "sign", ""), "voiceSign", u.has("voiceSign") ? obj("url", s(u.getAsJsonObject("voiceSign"), "url", ""),
                        "duration", i(u.getAsJsonObject("voiceSign"), "duration", 0)) : null,
                "occupation", occupation(st, i(u, "occupationId", 0)), "albums", obj("list", albums(u)),
                "birthday", s(u, "birthday", ""), "constellation", s(u, "constellation", ""));
        for (String k : PROFILE_INTS) {
            out.addProperty(k, i(u, k, 0));
        }
        return out;
    }

    static JsonArray albums(JsonObject u) {
        return arr(u, "albums");
    }

    static String occupation(Store st, int occupationId) {
        for (JsonElement g : st.list("occupations")) {
            JsonObject o = find(g.getAsJsonObject().getAsJsonArray("list"), "id", String.valueOf(occupationId));
            if (o != null) {
                return s(o, "title", "");
            }
        }
        return "";
    }

    static JsonObject settings(JsonObject u) {
        if (!u.has("settings")) {
            u.add("settings", new JsonObject());
        }
        return u.getAsJsonObject("settings");
    }

    /** The first record of a list whose key has this value. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An uploaded file of this kind (image, video, audio) that Oss keeps, or a Fail. */
    static JsonObject upload(Store st, String uploadId, String kind) {
        JsonObject up = Oss.upload(st, uploadId);
        if (up == null || !kind.equals(s(up, "kind", ""))) {
            throw new BackendServer.Fail(20002, "文件不存在，请重新上传");
        }
        return up;
    }

    static boolean follows(JsonObject u, String suid) {
        return RoutesAHelp.has(arr(u, "follows"), suid);
    }

    /** {friends, follows, fans} of a user. */
    static int[] contactCounts(Store st, JsonObject u) {
        int[] c = new int[3];
        for (JsonElement e : st.list("users")) {
            JsonObject o = e.getAsJsonObject();
            boolean a = follows(u, id(o));
            boolean b = follows(o, id(u));
            c[0] += a && b ? 1 : 0;
            c[1] += a ? 1 : 0;
            c[2] += b ? 1 : 0;
        }
        return c;
    }

    /** Intimacy of two users: "intimacy" object keyed "smallerId_largerId". */
    static int intimate(Store st, String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        return i(st.object("intimacy"), key, 0);
    }

    /** Guard records {suid: guarded, guardSuid, guardTime} of a user, as guarded or as guard. */
    static JsonArray guardsOf(Store st, String suid, boolean asGuarded) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("guards")) {
            if (s(e.getAsJsonObject(), asGuarded ? "suid" : "guardSuid", "").equals(suid)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Visits {user_id: visited, suid: visitor, ctime} of a user, newest first. */
    static JsonArray visitorsOf(Store st, String userId) {
        JsonArray out = new JsonArray();
        JsonArray all = st.list("visits");
        for (int k = all.size() - 1; k >= 0; k--) {
            if (s(all.get(k).getAsJsonObject(), "user_id", "").equals(userId)) {
                out.add(all.get(k));
            }
        }
        return out;
    }

    static int grade(JsonArray levels, int score) {
        int g = 0;
        for (int k = 0; k < levels.size(); k++) {
            if (score >= i(levels.get(k).getAsJsonObject(), "score", 0)) {
                g = k;
            }
        }
        return g;
    }

    /** The highest price index a user may charge: two above free, one more per charm level. */
    static int topPrice(Store st, JsonObject u) {
        return grade(st.list("gradeLevels"), i(u, "charmScore", 0)) + 2;
    }

    static int price(Store st, JsonObject u, String k) {
        return i(u, k + "Price", st.object("chargePrices").getAsJsonArray(k).get(0).getAsInt());
    }

    /** Seconds left before a marked account is deleted (0: not marked). */
    static long destroyLeft(JsonObject u) {
        return u.has("destroyAt") ? Math.max(RoutesAHelp.l(u, "destroyAt", 0) - System.currentTimeMillis() / 1000, 1) : 0;
    }

    /** DestoryCheckDetailBean: the conditions a deletion still has to meet. */
    static JsonObject destroyCheck(Store st, JsonObject u) {
        boolean abandoned = i(u, "abandonWallet", 0) == 1;
        boolean small = i(u, "gold", 0) < 100 && RoutesAHelp.d(u, "integral", 0) < 100;
        int autoRenew = RoutesAHelp.isVip(u) ? i(u, "vipAutoRenew", 0) : 0;
        int banned = i(u, "banned", 0);
        int reported = 0;
        for (JsonElement e : st.list("reports")) {
            JsonObject rep = e.getAsJsonObject();
            reported |= s(rep, "suid", "").equals(id(u)) && i(rep, "status", 0) == 0 ? 1 : 0;
        }
        int unmet = (abandoned || small ? 0 : 1) + autoRenew + banned + reported;
        return obj("goldTotal", i(u, "gold", 0), "integral", RoutesAHelp.d(u, "integral", 0),
                "isShowAbandonBtn", abandoned || small ? 0 : 1, "autoRenewStatus", autoRenew, "isBlock", banned,
                "isReport", reported, "dissatisfyNum", unmet);
    }
}
