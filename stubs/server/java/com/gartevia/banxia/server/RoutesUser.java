/*
 * The backend stand-in's /user/* paths (but /user/inviterCheck, in Routes): another user's page
 * and card, blocks, remarks, voice-sign likes, intimacy grades, visitors, reports and feedback,
 * teenager mode, the invite code, auth state and the small config reads. Blocks are the "blocks"
 * array of user ids on the blocker's record; a page view is kept in "visits".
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
import static com.gartevia.banxia.server.RoutesAHelp.other;
import static com.gartevia.banxia.server.RoutesAHelp.s;
import static com.gartevia.banxia.server.RoutesSelf.find;
import static com.gartevia.banxia.server.RoutesSelf.follows;
import static com.gartevia.banxia.server.RoutesSelf.intimate;

final class RoutesUser {

    private RoutesUser() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/user/UserDetail", r -> {
            JsonObject me = r.me();
            JsonObject u = other(st, r.get("suid"));
            if (u != me) {
                st.list("visits").add(obj("user_id", id(u), "suid", id(me), "ctime", RoutesAHelp.now()));
            }
            return userDetail(st, me, u);
        });
        s.route("/user/userSimple", r -> {
            JsonObject u = other(st, r.get("suid"));
            JsonArray albums = new JsonArray();
            for (JsonElement a : RoutesSelf.albums(u)) {
                albums.add(a);
            }
            return obj("systemType", 1, "intimate", intimate(st, id(r.me()), id(u)),
                    "quickReplayList", st.list("quickReplies"), "bannerList", st.list("chatBanners"),
                    "basicInfo", basicInfo(st, u), "albums", albums, "location", s(u, "city", ""),
                    "topic", s(st.object("chatTopic"), "text", ""));
        });
        // type 1 blocks, 0 lifts the block.
        s.route("/user/setBlock", r -> {
            JsonObject me = r.me();
            JsonObject u = other(st, r.get("suid"));
            if (u == me) {
                throw new BackendServer.Fail(20002, "不能拉黑自己");
            }
            RoutesAHelp.remove(arr(me, "blocks"), id(u));
            if (r.getInt("type", 1) == 1) {
                arr(me, "blocks").add(id(u));
                RoutesAHelp.remove(arr(me, "follows"), id(u));
            }
            return Routes.ok();
        });
        s.route("/user/blackRelation", r -> {
            JsonObject u = other(st, r.get("suid"));
            return obj("isBlock", blocked(r.me(), u) ? 1 : 0, "likes", likes(u));
        });
        s.route("/user/blockAndAttention", r -> {
            JsonObject me = r.me();
            JsonObject u = other(st, r.get("suid"));
            JsonObject set = RoutesSelf.settings(u);
            return obj("isBlock", blocked(me, u) ? 1 : 0, "isAttention", follows(me, id(u)) ? 1 : 0,
                    "showWechatInfo", obj("isShowWechat", i(set, "showWechat", 1), "isHaveWechat", s(me, "wechatId", "").isEmpty() ? 0 : 1,
                            "isOpenWechat", i(RoutesSelf.settings(me), "showWechat", 1)));
        });
        // Whether anyone the user talks to blocked them: the ids of those who did.
        s.route("/user/checkBlock", r -> {
            JsonArray by = new JsonArray();
            for (JsonElement e : st.list("users")) {
                if (blocked(e.getAsJsonObject(), r.me())) {
                    by.add(id(e.getAsJsonObject()));
                }
            }
            return obj("blockedBy", by);
        });
        s.route("/user/setRemark", r -> {
            JsonObject u = other(st, r.get("suid"));
            String remark = r.get("remark") == null ? "" : r.get("remark").trim();
            if (remark.length() > 10) {
                throw new BackendServer.Fail(20002, "备注最多10个字");
            }
            if (!r.me().has("remarks")) {
                r.me().add("remarks", new JsonObject());
            }
            r.me().getAsJsonObject("remarks").addProperty(id(u), remark);
            return Routes.ok();
        });
        // A like of another user's voice sign (once per user).
        s.route("/user/VoiceSign", r -> {
            JsonObject u = other(st, r.get("suid"));
            JsonObject v = u.getAsJsonObject("voiceSign");
            if (v == null || i(v, "voiceSignId", 0) != r.getInt("voiceSignId", -1)) {
                throw new BackendServer.Fail(20002, "语音签名不存在");
            }
            JsonArray liked = arr(v, "likedBy");
            if (!RoutesAHelp.has(liked, id(r.me()))) {
                liked.add(id(r.me()));
            }
            return obj("isBlock", blocked(r.me(), u) ? 1 : 0, "likes", likes(u));
        });
        s.route("/user/intimateGrade", r -> {
            JsonObject u = other(st, r.get("suid"));
            int value = intimate(st, id(r.me()), id(u));
            JsonArray levels = new JsonArray();
            int index = 0;
            String relation = "";
            for (JsonElement e : st.list("intimateLevels")) {
                JsonObject l = e.getAsJsonObject();
                boolean got = value >= i(l, "intimate", 0);
                if (got) {
                    index = levels.size();
                    relation = s(l, "relationName", "");
                }
                levels.add(obj("desc", obj("content", s(l, "desc", ""), "render", new JsonArray()), "getLevel", got ? 1 : 0,
                        "intimate", i(l, "intimate", 0), "level", i(l, "level", 0), "relationName", s(l, "relationName", ""),
                        "mark", s(l, "mark", ""), "itemClick1", 0, "itemClick4", 0));
            }
            return obj("intimate", value, "relationName", relation, "intimateGrade", levels, "index", index,
                    "rule", st.object("intimateRule"));
        });
        s.route("/user/getUserVoiceVideoInfo", r -> voiceVideoInfo(st, r.me(), other(st, r.get("suid"))));
        s.route("/user/giftList", r -> {
            JsonObject u = other(st, r.get("suid"));
            JsonObject info = giftInfo(st, u);
            JsonArray wall = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("giftList")) {
                JsonObject g = e.getAsJsonObject();
                wall.add(obj("giftName", s(g, "giftName", ""), "giftIcon", s(g, "iconUrl", ""), "count", i(g, "count", 0)));
            }
            return obj("avatarUrl", s(u, "avatarUrl", ""), "nickname", s(u, "nickname", ""),
                    "receivedTotal", i(info, "receivedTotal", 0), "giftTotal", i(info, "giftTotal", 0), "giftList", wall);
        });
        s.route("/user/userVisitor", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonElement e : RoutesSelf.visitorsOf(st, id(me))) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = st.user(s(v, "suid", ""));
                if (o != null) {
                    JsonObject row = card(o);
                    row.addProperty("personAuth", i(o, "personAuth", 0));
                    row.addProperty("ctime", s(v, "ctime", ""));
                    row.addProperty("view", RoutesAHelp.isVip(me) ? 1 : 0);
                    out.add(row);
                }
            }
            return RoutesAHelp.page(out, r.getInt("page", 1), 20);
        });

        // ---- reports and feedback ----
        s.route("/user/reportReasonList", r -> obj("list", st.list("reportReasons")));
        s.route("/user/report", r -> {
            JsonObject u = other(st, r.get("suid"));
            JsonObject reason = find(st.list("reportReasons"), "id", r.get("type"));
            if (reason == null) {
                throw new BackendServer.Fail(20002, "请选择举报原因");
            }
            JsonArray list = st.list("reports");
            list.add(obj("id", list.size() + 1, "user_id", id(r.me()), "suid", id(u), "type", s(reason, "content", ""),
                    "content", r.get("content"), "images", files(st, r.get("imagesId")), "video", video(st, r.getInt("videoId", 0)),
                    "ctime", RoutesAHelp.now(), "status", 0));
            return Routes.ok();
        });
        s.route("/user/reportList", r -> mine(st, "reports", r.me(), r.getInt("page", 1)));
        s.route("/user/reportCancel", r -> cancel(st, "reports", r.me(), r.get("reportId")));
        s.route("/user/feedbackForm", r -> obj("list", new JsonArray(), "optionAll", 1, "selectedQty", 0,
                "typeList", st.list("feedbackTypes")));
        s.route("/user/feedback", r -> {
            JsonObject type = find(st.list("feedbackTypes"), "id", r.get("type"));
            String content = r.get("content") == null ? "" : r.get("content").trim();
            if (type == null || content.isEmpty()) {
                throw new BackendServer.Fail(20002, type == null ? "请选择反馈类型" : "请填写反馈内容");
            }
            JsonArray list = st.list("feedbacks");
            list.add(obj("id", list.size() + 1, "user_id", id(r.me()), "type", s(type, "name", ""), "content", content,
                    "contact", r.get("contact"), "images", files(st, r.get("imgList")), "video", null,
                    "ctime", RoutesAHelp.now(), "status", 0));
            return Routes.ok();
        });
        s.route("/user/feedbackList", r -> mine(st, "feedbacks", r.me(), r.getInt("page", 1)));
        s.route("/user/feedbackCancel", r -> cancel(st, "feedbacks", r.me(), r.get("feedbackId")));

        // ---- own account ----
        s.route("/user/userConfig", r -> {
            JsonObject u = r.me();
            long vip = RoutesAHelp.l(u, "vip", 0);
            return obj("expire", vip > 0 ? vip : 1, "isCheck", 0, "isHideInviter", 0,
                    "showFirstRecharge", i(u, "recharged", 0) == 0 ? 1 : 0, "firstRecharge", i(u, "recharged", 0) == 0 ? 1 : 0,
                    "showVideoMod", 1);
        });
        s.route("/user/userPopups", r -> obj("isForceBindMobile", r.me().has("mobile") ? 0 : 1));
        s.route("/user/myAuth", r -> myAuth(r.me()));
        s.route("/user/updateInviteCode", r -> {
            JsonObject u = r.me();
            JsonObject inviter = st.userBy("inviteCode", r.get("inviteCode"));
            if (!s(u, "invitedBy", "").isEmpty()) {
                throw new BackendServer.Fail(20002, "已填写过邀请码");
            }
            if (inviter == null || inviter == u) {
                throw new BackendServer.Fail(20002, "邀请码不存在");
            }
            u.addProperty("invitedBy", r.get("inviteCode"));
            return Routes.ok();
        });
        s.route("/user/adolescentStatus", r -> {
            JsonObject u = r.me();
            int open = i(u, "adolescentOpen", 0);
            return obj("isSetAdolescent", open, "isSetPassword", u.has("adolescentPassword") ? 1 : 0, "isOpen", open);
        });
        // Opening sets the 4-digit password; closing needs the same password.
        s.route("/user/setAdolescent", r -> {
            JsonObject u = r.me();
            String pw = r.get("password");
            if (pw == null || !pw.matches("\\d{4}")) {
                throw new BackendServer.Fail(20002, "请输入4位数字密码");
            }
            if (r.getInt("isOpen", 0) == 1) {
                u.addProperty("adolescentPassword", pw);
                u.addProperty("adolescentOpen", 1);
            } else {
                if (!pw.equals(s(u, "adolescentPassword", null))) {
                    throw new BackendServer.Fail(20002, "密码错误");
                }
                u.addProperty("adolescentOpen", 0);
            }
            return Routes.ok();
        });
    }

    static boolean blocked(JsonObject by, JsonObject u) {
        return RoutesAHelp.has(arr(by, "blocks"), id(u));
    }

    static String likes(JsonObject u) {
        JsonObject v = u.getAsJsonObject("voiceSign");
        return String.valueOf(v == null ? 0 : arr(v, "likedBy").size());
    }

    /** Whether the user agreed to show their WeChat to me. */
    static boolean wechatOpen(Store st, JsonObject me, JsonObject u) {
        for (JsonElement e : st.list("wechatExchanges")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "from", "").equals(id(me)) && s(x, "to", "").equals(id(u)) && i(x, "status", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    static JsonObject myAuth(JsonObject u) {
        return obj("personAuth", i(u, "personAuth", 0), "nameAuth", u.has("realName") ? 1 : 0,
                "voiceSign", u.has("voiceSign") ? 1 : 0, "bindMobile", u.has("mobile") ? 1 : 0,
                "bindAlipay", u.has("alipayAccount") ? 1 : 0, "bindWeChat", u.has("wechatOpenid") ? 1 : 0,
                "mobile", s(u, "mobile", ""), "alipayAccount", s(u, "alipayAccount", ""),
                "weChatTips", "绑定微信后可提现到微信", "weChatChannel", 1);
    }

    /** The profile lines ("basicInfo") a user shows others. */
    static JsonArray basicInfo(Store st, JsonObject u) {
        JsonArray out = new JsonArray();
        String[][] lines = {{"年龄", RoutesAHelp.age(u) + "岁"}, {"城市", s(u, "city", "")},
            {"身高", i(u, "height", 0) > 0 ? i(u, "height", 0) + "cm" : ""},
            {"职业", RoutesSelf.occupation(st, i(u, "occupationId", 0))}, {"星座", s(u, "constellation", "")}};
        for (String[] l : lines) {
            if (!l[1].isEmpty()) {
                out.add(obj("title", l[0], "content", l[1]));
            }
        }
        return out;
    }

    /** Gifts a user received, from serverB's "giftRecords" {fromSuid, toSuid, giftId, num} and "gifts". */
    static JsonObject giftInfo(Store st, JsonObject u) {
        JsonObject counts = new JsonObject();
        int received = 0;
        for (JsonElement e : st.list("giftRecords")) {
            JsonObject g = e.getAsJsonObject();
            if (s(g, "toSuid", "").equals(id(u))) {
                String gid = s(g, "giftId", "");
                counts.addProperty(gid, i(counts, gid, 0) + i(g, "num", 1));
                received += i(g, "num", 1);
            }
        }
        JsonArray list = new JsonArray();
        for (String gid : counts.keySet()) {
            JsonObject gift = find(st.list("gifts"), "id", gid);
            list.add(obj("giftId", Integer.parseInt(gid), "count", i(counts, gid, 0),
                    "giftName", gift == null ? "" : s(gift, "name", ""), "iconUrl", gift == null ? "" : s(gift, "iconUrl", "")));
        }
        return obj("giftList", list, "giftTotal", st.list("gifts").size(), "receivedTotal", received,
                "isShow", i(RoutesSelf.settings(u), "showGift", 1));
    }

    /** VoiceVideoInfoDTO: calls unlock by intimacy level (seed "callUnlock"). */
    static JsonObject voiceVideoInfo(Store st, JsonObject me, JsonObject u) {
        int value = intimate(st, id(me), id(u));
        int level = 0;
        for (JsonElement e : st.list("intimateLevels")) {
            level = value >= i(e.getAsJsonObject(), "intimate", 0) ? i(e.getAsJsonObject(), "level", 0) : level;
        }
        JsonObject unlock = st.object("callUnlock");
        int voice = i(unlock, "voice", 0);
        int video = i(unlock, "video", 0);
        return obj("isVoiceLock", level < voice ? 1 : 0, "voiceLockGrade", voice,
                "voicePriceDesc", RoutesSelf.price(st, u, "voice") + "金币/分钟",
                "isVideoLock", level < video ? 1 : 0, "videoLockGrade", video,
                "videoPriceDesc", RoutesSelf.price(st, u, "video") + "金币/分钟",
                "bannerInfo", st.object("callBanner"));
    }

    /** UserDetailBean of u as "me" sees it. */
    static JsonObject userDetail(Store st, JsonObject me, JsonObject u) {
        JsonObject remarks = me.getAsJsonObject("remarks");
        JsonArray levels = st.list("gradeLevels");
        JsonObject rich = levels.get(RoutesSelf.grade(levels, i(u, "richScore", 0))).getAsJsonObject();
        JsonObject charm = levels.get(RoutesSelf.grade(levels, i(u, "charmScore", 0))).getAsJsonObject();
        JsonArray albums = new JsonArray();
        for (JsonElement a : RoutesSelf.albums(u)) {
            albums.add(obj("url", s(a.getAsJsonObject(), "url", ""), "imgUrl", s(a.getAsJsonObject(), "url", ""),
                    "width", i(a.getAsJsonObject(), "width", 0), "height", i(a.getAsJsonObject(), "height", 0)));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement t : arr(u, "tagIds")) {
            JsonObject tag = find(st.list("interestTags"), "id", t.getAsString());
            if (tag != null) {
                tags.add(s(tag, "title", ""));
            }
        }
        JsonArray dating = new JsonArray();
        if (i(u, "datingMaxAge", 0) > 0) {
            dating.add(obj("title", "年龄", "content", i(u, "datingMinAge", 18) + "-" + i(u, "datingMaxAge", 0) + "岁"));
        }
        if (i(u, "datingHeight", 0) > 0) {
            dating.add(obj("title", "身高", "content", i(u, "datingHeight", 0) + "cm以上"));
        }
        JsonObject guard = null;
        JsonArray guards = RoutesSelf.guardsOf(st, id(u), true);
        if (guards.size() > 0 && i(RoutesSelf.settings(u), "showGuard", 1) == 1) {
            JsonObject g = guards.get(0).getAsJsonObject();
            JsonObject gu = st.user(s(g, "guardSuid", ""));
            guard = obj("guardSuid", s(g, "guardSuid", ""), "guardAvatarUrl", gu == null ? "" : s(gu, "avatarUrl", ""),
                    "suid", id(u), "guardGoldNum", i(g, "guardGoldNum", 0), "gender", gu == null ? 1 : i(gu, "gender", 1));
        }
        JsonObject voice = null;
        if (u.has("voiceSign")) {
            voice = u.getAsJsonObject("voiceSign").deepCopy();
            voice.remove("likedBy");
            voice.addProperty("likes", likes(u));
            voice.addProperty("isLike", RoutesAHelp.has(arr(u.getAsJsonObject("voiceSign"), "likedBy"), id(me)) ? 1 : 0);
        }
        return obj("isBlock", blocked(me, u) ? 1 : 0, "isShowGreet", RoutesMsg.chatted(st, id(me), id(u)) ? 0 : 1,
                "userCode", i(u, "user_id", 0), "nickname", s(u, "nickname", ""),
                "remark", remarks == null ? "" : s(remarks, id(u), ""), "gender", i(u, "gender", 1),
                "location", i(RoutesSelf.settings(u), "location", 1) == 1 ? s(u, "city", "") : "",
                "avatarUrl", s(u, "avatarUrl", ""), "videoInfo", u.get("videoInfo"), "voiceSign", voice, "guard", guard,
                "sign", s(u, "sign", ""), "birthday", s(u, "birthday", ""), "basicInfo", basicInfo(st, u),
                // On MineInfoActivity's scale: 2 verified (3 would be failed), where the seed keeps 1.
                "authInfo", obj("personAuth", i(u, "personAuth", 0) == 1 ? 2 : 0, "nameAuth", u.has("realName") ? 2 : 0,
                        "phoneAuth", u.has("mobile") ? 1 : 0),
                "isVip", RoutesAHelp.isVip(u) ? 1 : 0, "isOnline", i(u, "online", 0), "albums", albums,
                "latestMoments", latestMoment(st, u), "interestTag", tags, "datingDemand", dating,
                "isPrivateLetter", blocked(u, me) ? 0 : 1, "followStatus", follows(me, id(u)) ? 1 : 0,
                "gradeInfo", obj("isShow", i(RoutesSelf.settings(u), "showLevel", 1),
                        "richGrade", RoutesSelf.grade(levels, i(u, "richScore", 0)), "richTitle", s(rich, "rich", ""),
                        "richBgSmallUrl", "{host}/file/grade_rich.png", "richBgBigUrl", "{host}/file/grade_rich_big.png",
                        "richColor", "#F7A21B", "charmGrade", RoutesSelf.grade(levels, i(u, "charmScore", 0)),
                        "charmTitle", s(charm, "charm", ""), "charmBgSmallUrl", "{host}/file/grade_charm.png",
                        "charmBgBigUrl", "{host}/file/grade_charm_big.png", "charmColor", "#FF5E8E"),
                "giftListInfo", giftInfo(st, u), "voiceVideoInfo", voiceVideoInfo(st, me, u));
    }

    /** The newest moment of a user from serverB's "moments" (keys suid, momentsId, content, imgUrlList, type, video). */
    static JsonObject latestMoment(Store st, JsonObject u) {
        JsonArray all = st.list("moments");
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject m = all.get(k).getAsJsonObject();
            if (s(m, "suid", s(m, "user_id", "")).equals(id(u)) && i(m, "deleted", 0) == 0) {
                return obj("momentsId", i(m, "momentsId", 0), "content", s(m, "content", ""),
                        "imgList", m.has("imgUrlList") ? m.get("imgUrlList") : new JsonArray(), "type", i(m, "type", 1),
                        "video", m.get("video"));
            }
        }
        return null;
    }

    /** The URLs of a comma-separated list of upload ids. */
    static JsonArray files(Store st, String ids) {
        JsonArray out = new JsonArray();
        for (String one : (ids == null ? "" : ids).split(",")) {
            if (!one.trim().isEmpty()) {
                out.add(s(RoutesSelf.upload(st, one.trim(), "image"), "url", ""));
            }
        }
        return out;
    }

    static JsonObject video(Store st, int videoId) {
        if (videoId == 0) {
            return null;
        }
        JsonObject up = RoutesSelf.upload(st, String.valueOf(videoId), "video");
        return obj("url", s(up, "url", ""), "cover", s(up, "cover", ""));
    }

    /** The user's own records of a list, newest first, paged. */
    static JsonObject mine(Store st, String list, JsonObject me, int page) {
        JsonArray out = new JsonArray();
        JsonArray all = st.list(list);
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject e = all.get(k).getAsJsonObject();
            if (s(e, "user_id", "").equals(id(me))) {
                JsonObject row = e.deepCopy();
                row.remove("user_id");
                row.remove("suid");
                out.add(row);
            }
        }
        return RoutesAHelp.page(out, page, 20);
    }

    /** Withdraws the user's own pending record (status 0 → 2). */
    static Object cancel(Store st, String list, JsonObject me, String recordId) {
        JsonObject e = find(st.list(list), "id", recordId);
        if (e == null || !s(e, "user_id", "").equals(id(me))) {
            throw new BackendServer.Fail(20002, "记录不存在");
        }
        if (i(e, "status", 0) != 0) {
            throw new BackendServer.Fail(20002, "已处理，无法撤销");
        }
        e.addProperty("status", 2);
        return Routes.ok();
    }
}
