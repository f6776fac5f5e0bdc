/*
 * The backend stand-in's /home/*, /fate/* and /goddess/* paths: the home notice, the video wall,
 * the recommended / online / searched user lists (users of the other gender that the viewer may
 * see, online ones first), the same-city letter, and the women's service pages (today's income
 * figures from the bills and calls, the chat lists, the timed match reward of seed
 * "goddessConfig" kept in "goddess" on the user's record, the sign / voice sign / video settings).
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.gartevia.banxia.server.RoutesAHelp.arr;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesHome {

    private RoutesHome() {
    }

    interface Filter {
        boolean keep(JsonObject user);
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/home/index", r -> obj("content", s(st.object("homeTexts"), "notice", "")));
        // Users who show their video on the wall.
        s.route("/home/videoWall", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (i(u, "videoWall", 0) == 1 && u.has("videoInfo") && RoutesMoments.visible(r.me(), u)) {
                    list.add(obj("suid", id(u), "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", "")));
                }
            }
            return obj("list", list);
        });
        s.route("/home/videoWallSet", r -> {
            JsonObject me = r.me();
            int on = r.getInt("videoWall", 0) == 1 ? 1 : 0;
            if (on == 1 && !me.has("videoInfo")) {
                throw new BackendServer.Fail(20002, "请先上传视频");
            }
            me.addProperty("videoWall", on);
            return Routes.ok();
        });
        s.route("/home/videoWallDetails", r -> obj("videoWall", i(r.me(), "videoWall", 0),
                "ruler", obj("content", s(st.object("homeTexts"), "videoWallRule", ""), "render", new JsonArray())));
        s.route("/home/search", r -> {
            JsonObject me = r.me();
            String key = r.get("keyword") == null ? "" : r.get("keyword").trim();
            if (key.isEmpty()) {
                throw new BackendServer.Fail(20002, "请输入昵称或ID");
            }
            return users(st, me, r.getInt("page", 1), u -> id(u).equals(key) || s(u, "nickname", "").contains(key));
        });
        s.route("/fate/recommendList", r -> fate(st, r, u -> i(u, "gender", 1) != i(r.me(), "gender", 1)));
        s.route("/fate/onlineList", r -> fate(st, r, u -> i(u, "gender", 1) != i(r.me(), "gender", 1) && i(u, "online", 0) == 1));
        s.route("/fate/cityMatchConfig", r -> st.object("cityMatchConfig"));
        // The letter goes to up to num users of the other gender in the user's city, as a greeting.
        s.route("/fate/cityMatch", r -> {
            JsonObject me = r.me();
            JsonObject config = st.object("cityMatchConfig");
            int num = r.getInt("num", 0);
            String letter = RoutesMsg.clean(st, r.get("letter") == null ? s(config, "letter", "") : r.get("letter").trim());
            if (!arr(config, "numList").contains(new com.google.gson.JsonPrimitive(num))) {
                throw new BackendServer.Fail(20002, "请选择人数");
            }
            if (r.get("typeList") == null || r.get("typeList").trim().isEmpty()) {
                throw new BackendServer.Fail(20002, "请选择想找的类型");
            }
            if (letter.isEmpty()) {
                throw new BackendServer.Fail(20002, "请填写想说的话");
            }
            String city = s(me, "city", "");
            int sent = 0;
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (sent < num && !city.isEmpty() && city.equals(s(u, "city", "")) && i(u, "gender", 1) != i(me, "gender", 1)
                        && RoutesMoments.visible(me, u) && !RoutesMsg.chatted(st, id(me), id(u))) {
                    RoutesMsg.record(st, me, u, letter, 0);
                    sent++;
                }
            }
            if (sent == 0) {
                throw new BackendServer.Fail(20002, "同城暂时没有合适的人，换个时间再试试");
            }
            st.list("cityMatches").add(obj("user_id", id(me), "typeList", r.get("typeList"), "num", num, "sent", sent,
                    "letter", letter, "ctime", RoutesAHelp.now()));
            return obj("sent", sent);
        });

        // Income (type 1), call time (type 2) and callers (type 3) of a day against the day before.
        s.route("/goddess/todayData", r -> {
            JsonObject me = r.me();
            String day = r.get("date") == null ? RoutesAHelp.today() : r.get("date");
            String before;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                before = f.format(new Date(f.parse(day).getTime() - 24L * 3600 * 1000));
            } catch (ParseException e) {
                throw new BackendServer.Fail(20002, "日期格式不正确");
            }
            JsonArray one = new JsonArray();
            String[][] kinds = {{"总收益", ""}, {"私信收益", "私信"}, {"通话收益", "通话"}, {"礼物收益", "礼物"}};
            for (String[] k : kinds) {
                one.add(today(1, k[0], income(st, me, day, k[1]), income(st, me, before, k[1])));
            }
            JsonArray two = new JsonArray();
            two.add(today(2, "通话时长", calls(st, me, day, false), calls(st, me, before, false)));
            two.add(today(3, "通话人数", calls(st, me, day, true), calls(st, me, before, true)));
            return obj("oneList", one, "twoList", two);
        });
        // type 1 chats, 2 online users, 3 call history.
        s.route("/goddess/friendList", r -> {
            JsonObject me = r.me();
            int type = r.getInt("type", 1);
            JsonArray rows = new JsonArray();
            if (type == 3) {
                JsonArray rooms = st.list("rooms");
                for (int k = rooms.size() - 1; k >= 0; k--) {
                    JsonObject room = rooms.get(k).getAsJsonObject();
                    if (RoutesCall.party(room, id(me))) {
                        JsonObject u = st.user(id(me).equals(s(room, "fromSuid", "")) ? s(room, "toSuid", "") : s(room, "fromSuid", ""));
                        String status = s(room, "status", "");
                        JsonObject row = friend(u);
                        row.addProperty("callType", i(room, "type", 1) == 2 ? 1 : 2);
                        row.addProperty("callStatus", RoutesAHelp.l(room, "start", 0) > 0 ? 1 : "refused".equals(status) ? 2 : 3);
                        rows.add(row);
                    }
                }
            } else {
                for (JsonElement e : st.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    boolean in = type == 2 ? i(u, "online", 0) == 1 && i(u, "gender", 1) != i(me, "gender", 1)
                            : RoutesMsg.chatted(st, id(me), id(u));
                    if (in && !id(u).equals(id(me)) && RoutesMoments.visible(me, u)) {
                        rows.add(friend(u));
                    }
                }
            }
            return RoutesAHelp.page(rows, r.getInt("page", 1), 20);
        });
        s.route("/goddess/privilege", r -> privilege(st, r.me()));
        s.route("/goddess/matchDetails", r -> privilege(st, r.me()));
        // type 1 starts the timed match (a new round of rewards), 0 stops it.
        s.route("/goddess/mathOnOff", r -> {
            JsonObject me = r.me();
            onOff(st, me, r.getInt("type", 0) == 1);
            return matchDetails(st, me);
        });
        s.route("/goddess/matchOpen", r -> {
            onOff(st, r.me(), true);
            return Routes.ok();
        });
        // Claims the reward of a stage that the running match has reached.
        s.route("/goddess/matchGetIntegral", r -> {
            JsonObject me = r.me();
            JsonObject g = goddess(me);
            JsonObject stage = RoutesSelf.find(arr(st.object("goddessConfig"), "stages"), "type", r.get("type"));
            if (stage == null) {
                throw new BackendServer.Fail(20002, "奖励不存在");
            }
            if (i(g, "isMatch", 0) != 1 || System.currentTimeMillis() / 1000 - RoutesAHelp.l(g, "startTime", 0) < i(stage, "time", 0)) {
                throw new BackendServer.Fail(20002, "匹配时长未达到，暂不能领取");
            }
            if (RoutesAHelp.has(arr(g, "claimed"), s(stage, "type", ""))) {
                throw new BackendServer.Fail(20002, "奖励已领取");
            }
            arr(g, "claimed").add(s(stage, "type", ""));
            me.addProperty("integral", RoutesAHelp.d(me, "integral", 0) + i(stage, "integral", 0));
            RoutesAHelp.bill(st, me, 2, "匹配奖励", "+" + i(stage, "integral", 0), "");
            return obj("integral", String.valueOf(i(stage, "integral", 0)), "allAddPeople", i(g, "addPeople", 0));
        });
        // Buys more chat matches for today: oneUseGold gold for oneAddPeople, up to maxPeople.
        s.route("/goddess/matchByPeople", r -> {
            JsonObject me = r.me();
            JsonObject g = goddess(me);
            JsonObject c = st.object("goddessConfig");
            if (i(g, "addPeople", 0) + i(c, "oneAddPeople", 0) > i(c, "maxPeople", 0)) {
                throw new BackendServer.Fail(20002, "今日增加人数已达上限");
            }
            if (i(me, "gold", 0) < i(c, "oneUseGold", 0)) {
                throw new BackendServer.Fail(20003, "金币不足，请先充值");
            }
            RoutesAHelp.addGold(st, me, -i(c, "oneUseGold", 0), false, "增加匹配人数");
            g.addProperty("addPeople", i(g, "addPeople", 0) + i(c, "oneAddPeople", 0));
            return obj("integral", String.valueOf(RoutesAHelp.d(me, "integral", 0)), "allAddPeople", i(g, "addPeople", 0));
        });
        s.route("/goddess/serviceSetting", r -> {
            JsonObject me = r.me();
            JsonObject voice = me.has("voiceSign") ? me.getAsJsonObject("voiceSign") : new JsonObject();
            JsonObject video = me.has("videoInfo") ? me.getAsJsonObject("videoInfo") : new JsonObject();
            int auth = i(me, "personAuth", 0);
            return obj("sign", obj("audit", 0, "content", s(me, "sign", "")),
                    "voiceSign", obj("audit", 0, "url", s(voice, "url", ""), "duration", i(voice, "duration", 0)),
                    "video", obj("audit", 0, "url", s(video, "url", ""), "width", i(video, "width", 0), "height", i(video, "height", 0),
                            "timeStatus", 1, "accountStatus", auth, "timeTips", "上传时间不限",
                            "buttonText", video.has("url") ? "重新上传" : "上传视频"));
        });
        s.route("/goddess/updateVideo", r -> {
            JsonObject me = r.me();
            if (i(me, "personAuth", 0) != 1) {
                throw new BackendServer.Fail(20004, "完成真人认证后才能上传视频");
            }
            JsonObject up = Oss.upload(st, r.get("videoId"));
            if (up == null || !"video".equals(s(up, "kind", ""))) {
                throw new BackendServer.Fail(20002, "视频不存在，请重新上传");
            }
            me.add("videoInfo", obj("url", up.get("url"), "width", up.get("width"), "height", up.get("height"), "angle", 0));
            return Routes.ok();
        });
        s.route("/goddess/deleteVideo", r -> {
            if (r.me().remove("videoInfo") == null) {
                throw new BackendServer.Fail(20002, "还没有上传视频");
            }
            r.me().addProperty("videoWall", 0);
            return Routes.ok();
        });
    }

    /** FateRecommendListBean: the banner (first page) and a page of users. */
    private static JsonObject fate(Store st, BackendServer.Req r, Filter filter) {
        int page = r.getInt("page", 1);
        JsonObject banner = page == 1 && st.list("homeBanners").size() > 0
                ? obj("type", 1, "position", 3, "list", st.list("homeBanners")) : null;
        return obj("adBanner", banner, "recommendList", users(st, r.me(), page, filter));
    }

    /** RecommendListDTO: {totalPage, list} of the users that pass the filter, online first. */
    private static JsonObject users(Store st, JsonObject me, int page, Filter filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!id(u).equals(id(me)) && RoutesMoments.visible(me, u) && filter.keep(u)) {
                found.add(u);
            }
        }
        found.sort((a, b) -> i(b, "online", 0) - i(a, "online", 0));
        JsonArray rows = new JsonArray();
        for (JsonObject u : found) {
            rows.add(row(st, me, u));
        }
        return RoutesAHelp.page(rows, page, 10);
    }

    /** One RecommendListDTO.ListDTO: labels, and the voice sign, album pictures or sign as media. */
    private static JsonObject row(Store st, JsonObject me, JsonObject u) {
        JsonArray labels = new JsonArray();
        labels.add(RoutesAHelp.age(u) + "岁");
        if (!s(u, "city", "").isEmpty()) {
            labels.add(s(u, "city", ""));
        }
        String job = RoutesSelf.occupation(st, i(u, "occupationId", 0));
        if (!job.isEmpty()) {
            labels.add(job);
        }
        JsonArray media = new JsonArray();
        int mediaType = 0;
        int duration = 0;
        if (u.has("voiceSign")) {
            mediaType = 2;
            media.add(s(u.getAsJsonObject("voiceSign"), "url", ""));
            duration = i(u.getAsJsonObject("voiceSign"), "duration", 0);
        } else if (arr(u, "albums").size() > 0) {
            mediaType = 1;
            for (JsonElement a : arr(u, "albums")) {
                media.add(s(a.getAsJsonObject(), "url", ""));
            }
        } else {
            media.add(s(u, "sign", ""));
        }
        JsonObject row = RoutesAHelp.card(u);
        row.add("labelList", labels);
        row.add("mediaList", media);
        row.addProperty("type", 0);
        row.addProperty("isReality", i(u, "personAuth", 0));
        row.addProperty("isOnline", i(u, "online", 0));
        row.addProperty("tag", i(u, "height", 0) > 0 ? i(u, "height", 0) + "cm" : "");
        row.addProperty("debug", "");
        row.addProperty("newcomerExpire", 0);
        row.addProperty("isMsg", RoutesMsg.chatted(st, id(me), id(u)) ? 1 : 0);
        row.addProperty("mediaType", mediaType);
        row.addProperty("mp3Duration", duration);
        row.add("adBannerDTOS", new JsonArray());
        return row;
    }

    private static JsonObject friend(JsonObject u) {
        return obj("suid", id(u), "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""), "age", RoutesAHelp.age(u),
                "location", s(u, "city", ""), "isOnline", i(u, "online", 0), "callType", 0, "callStatus", 0);
    }

    private static JsonObject today(int type, String name, double value, double before) {
        double ratio = before > 0 ? Math.round((value - before) * 1000 / before) / 10.0 : 0;
        return obj("type", type, "name", name, "valueToday", value, "valueYesterday", before,
                "rmb", type == 1 ? value / 10 : 0, "ratio", ratio, "iconUrl", "");
    }

    /** Integral earned on a day from the bills whose title has this word ("" for all). */
    private static double income(Store st, JsonObject me, String day, String word) {
        double sum = 0;
        for (JsonElement e : st.list("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "user_id", "").equals(id(me)) && i(b, "currencyType", 0) == 2 && s(b, "ctime", "").startsWith(day)
                    && s(b, "title", "").contains(word) && s(b, "value", "").startsWith("+")) {
                sum += Double.parseDouble(s(b, "value", "+0").substring(1));
            }
        }
        return sum;
    }

    /** Seconds of answered calls on a day, or (people) how many users they were with. */
    private static double calls(Store st, JsonObject me, String day, boolean people) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long seconds = 0;
        Set<String> who = new HashSet<>();
        for (JsonElement e : st.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            long start = RoutesAHelp.l(room, "start", 0);
            if (start > 0 && RoutesCall.party(room, id(me)) && f.format(new Date(start)).equals(day)) {
                seconds += RoutesCall.live(room) ? CallSocket.elapsed(room) : RoutesAHelp.l(room, "callTime", 0);
                who.add(s(room, "fromSuid", "").equals(id(me)) ? s(room, "toSuid", "") : s(room, "fromSuid", ""));
            }
        }
        return people ? who.size() : seconds;
    }

    /** The user's match state of today ("goddess" on the record), new each day. */
    private static JsonObject goddess(JsonObject me) {
        JsonObject g = me.has("goddess") ? me.getAsJsonObject("goddess") : null;
        if (g == null || !RoutesAHelp.today().equals(s(g, "day", ""))) {
            g = obj("day", RoutesAHelp.today(), "isMatch", 0, "startTime", 0, "claimed", new JsonArray(), "addPeople", 0, "onlineSeconds", 0);
            me.add("goddess", g);
        }
        return g;
    }

    private static void onOff(Store st, JsonObject me, boolean on) {
        JsonObject g = goddess(me);
        long now = System.currentTimeMillis() / 1000;
        if (on && (i(me, "gender", 1) != 2 || i(me, "personAuth", 0) != 1)) {
            throw new BackendServer.Fail(20004, "完成真人认证后才能开启匹配");
        }
        if (i(g, "isMatch", 0) == 1) {
            g.addProperty("onlineSeconds", RoutesAHelp.l(g, "onlineSeconds", 0) + now - RoutesAHelp.l(g, "startTime", now));
        }
        g.addProperty("isMatch", on ? 1 : 0);
        if (on) {
            g.addProperty("startTime", now);
            g.add("claimed", new JsonArray());
        }
    }

    /** MatchDetailsBean: the stages of the running round, status 1 once claimed. */
    private static JsonObject matchDetails(Store st, JsonObject me) {
        JsonObject g = goddess(me);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(st.object("goddessConfig"), "stages")) {
            JsonObject stage = e.getAsJsonObject();
            list.add(obj("type", i(stage, "type", 0), "status", RoutesAHelp.has(arr(g, "claimed"), s(stage, "type", "")) ? 1 : 0,
                    "time", i(stage, "time", 0), "integral", i(stage, "integral", 0)));
        }
        return obj("isOver", list.size() > 0 && arr(g, "claimed").size() == list.size() ? 1 : 0, "isMatch", i(g, "isMatch", 0),
                "startTime", RoutesAHelp.l(g, "startTime", 0), "list", list);
    }

    /** GoddessPrivilegeBean: minutes matched today, today's new chats, integral, the chat offer. */
    private static JsonObject privilege(Store st, JsonObject me) {
        JsonObject g = goddess(me);
        JsonObject c = st.object("goddessConfig");
        long now = System.currentTimeMillis() / 1000;
        long online = RoutesAHelp.l(g, "onlineSeconds", 0) + (i(g, "isMatch", 0) == 1 ? now - RoutesAHelp.l(g, "startTime", now) : 0);
        int fate = 0;
        for (JsonElement e : st.list("users")) {
            String other = id(e.getAsJsonObject());
            JsonElement p = st.object("chatPairs").get(other + ">" + id(me));
            if (p != null && new SimpleDateFormat("yyyy-MM-dd").format(new Date(RoutesAHelp.l(p.getAsJsonObject(), "last", 0))).equals(RoutesAHelp.today())) {
                fate++;
            }
        }
        return obj("onlineTime", online / 60, "chatPeople", obj("status", i(me, "personAuth", 0), "todayAddPeople", i(g, "addPeople", 0),
                        "maxPeople", i(c, "maxPeople", 0), "oneUseGold", i(c, "oneUseGold", 0), "oneAddPeople", i(c, "oneAddPeople", 1)),
                "personAuth", i(me, "personAuth", 0), "fateCount", fate, "isStopMatch", 0, "isShow", i(me, "gender", 1) == 2 ? 1 : 0,
                "integralCount", RoutesAHelp.d(me, "integral", 0), "matchDetails", matchDetails(st, me));
    }
}
