/*
 * The backend stand-in's /chat/* and /av/* paths: starting a voice (type 1) or video (type 2) call
 * and the CallBean of it (with the socketUrl of CallSocket), hang-up notices and the settlement,
 * the call screen's snapshots, the quick and random match switches, and the voice/video user
 * lists. Calls are the "rooms" list {roomId, fromSuid (caller), toSuid, type, price, payer, earner,
 * status ringing/talking/ended/canceled/refused, ctime, start, end, callTime, cost}: the man pays
 * the woman's price per minute (between two of one gender the caller pays). Random-match offers
 * are the "matchLogs" list {logId, fromSuid, toSuid, type, status}; each call has one too (with its
 * roomId), by which the callee's dialog refuses it; a room named in a call invite (notice 10011)
 * that the server had delivered is "invited", and its invitee's /chat/getRoom answers it. A call
 * to an offline user rings without the socket (connectSocket 0): the caller gives up after its
 * own timeout.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesCall {

    private static final Random RANDOM = new Random();
    /** Seconds a call rings before it lapses. */
    static final int RING_LIMIT = 60;

    private RoutesCall() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/chat/call", r -> {
            JsonObject me = r.me();
            JsonObject u = RoutesMsg.peer(st, me, r.get("toSuid"));
            return callBean(s, open(st, me, u, r.getInt("type", 0)), me);
        });
        // The callee's view of a call that rings for them. Taking a call invite (notice 10011)
        // answers it: the call starts when the invitee's socket opens.
        s.route("/chat/getRoom", r -> {
            JsonObject room = ringingFor(st, r.me(), r.get("roomId"));
            if (i(room, "invited", 0) == 1) {
                room.addProperty("agreed", 1);
            }
            return callBean(s, room, r.me());
        });
        // Agreeing to a matched call in its dialog answers it: the call starts when the callee's socket opens.
        s.route("/av/agreeMatch", r -> {
            JsonObject room = ringingFor(st, r.me(), r.get("roomId"));
            room.addProperty("agreed", 1);
            return callBean(s, room, r.me());
        });
        // Taking a random-match offer: the user calls the one who offered.
        s.route("/av/acceptMatch", r -> {
            JsonObject me = r.me();
            JsonObject log = matchLog(st, me, r.get("logId"));
            JsonObject u = RoutesMsg.peer(st, me, r.get("toSuid"));
            if (!s(log, "fromSuid", "").equals(id(u))) {
                throw new BackendServer.Fail(20002, "匹配已失效");
            }
            log.addProperty("status", "accepted");
            JsonObject room = open(st, me, u, r.getInt("type", i(log, "type", 1)));
            // A matched call: the one who offered has agreed already (their dialog answers it).
            room.addProperty("match", 1);
            return callBean(s, room, me);
        });
        // Refusing an offer; the offer of a ringing call (its logId) refuses the call.
        s.route("/av/rejectMatch", r -> {
            JsonObject log = matchLog(st, r.me(), r.get("logId"));
            log.addProperty("status", "rejected");
            JsonObject room = log.has("roomId") ? room(st, log.get("roomId").getAsString()) : null;
            if (room != null && "ringing".equals(s(room, "status", ""))) {
                CallSocket.end(s, room, "refused");
            }
            return Routes.ok();
        });
        // The caller hangs up without a socket: the newest live call with that user ends.
        s.route("/chat/notice", r -> {
            JsonObject me = r.me();
            String other = RoutesAHelp.other(st, r.get("toSuid")).get("user_id").getAsString();
            JsonArray rooms = st.list("rooms");
            for (int k = rooms.size() - 1; k >= 0; k--) {
                JsonObject room = rooms.get(k).getAsJsonObject();
                if (live(room) && party(room, id(me)) && party(room, other)) {
                    CallSocket.end(s, room, "talking".equals(s(room, "status", "")) ? "ended" : "canceled");
                    return Routes.ok();
                }
            }
            throw new BackendServer.Fail(20002, "通话已结束");
        });
        s.route("/chat/settlement", r -> {
            JsonObject me = r.me();
            JsonObject room = room(st, r.get("roomId"));
            if (room == null || !party(room, id(me))) {
                throw new BackendServer.Fail(20002, "通话不存在");
            }
            if (live(room)) {
                CallSocket.end(s, room, "ended");
            }
            int cost = i(room, "cost", 0);
            String desc = cost == 0 ? "本次通话免费" : id(me).equals(s(room, "payer", ""))
                    ? "本次通话消费" + cost + "金币" : "本次通话获得" + (cost * RoutesMsg.INCOME_SHARE) + "积分";
            return obj("callTime", RoutesAHelp.l(room, "callTime", 0), "desc", desc);
        });
        // A snapshot of the running call (an uploaded image id): kept with the room.
        s.route("/chat/pornCheck", r -> {
            JsonObject room = room(st, r.get("roomId"));
            if (room == null || !party(room, id(r.me())) || !"talking".equals(s(room, "status", ""))) {
                throw new BackendServer.Fail(20002, "通话已结束");
            }
            RoutesAHelp.arr(room, "shots").add(obj("suid", id(r.me()), "url", Oss.url(st, r.get("imageId")), "ctime", RoutesAHelp.now()));
            return obj("noPass", 0);
        });
        s.route("/chat/goldList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("goldPackages")) {
                JsonObject p = e.getAsJsonObject();
                list.add(obj("id", i(p, "id", 0), "name", s(p, "name", ""), "price", s(p, "price", ""),
                        "rewardRemark", s(p, "rewardRemark", ""), "selected", list.size() == 0 ? 1 : 0));
            }
            return obj("list", list, "selected", 0, "aliPay", obj("channel", RoutesWallet.ALIPAY, "autoRenew", 0),
                    "wechatPay", obj("channel", RoutesWallet.WECHAT, "autoRenew", 0), "wallet", RoutesAHelp.wallet(r.me()));
        });

        // Quick match (type 1 voice, 2 video) needs the matching answer setting on (20010 otherwise).
        s.route("/av/quickMatch", r -> {
            JsonObject me = r.me();
            int type = r.getInt("type", 0);
            if (type != 1 && type != 2) {
                throw new BackendServer.Fail(20002, "参数错误");
            }
            int on = r.getInt("status", 0) == 1 ? 1 : 0;
            if (on == 1 && i(RoutesSelf.settings(me), type == 1 ? "voiceMatch" : "videoMatch", 1) == 0) {
                throw new BackendServer.Fail(20010, "请先开启" + (type == 1 ? "语音" : "视频") + "匹配接听");
            }
            me.addProperty(type == 1 ? "voiceMatchSwitch" : "videoMatchSwitch", on);
            return obj("voiceMatchSwitch", i(me, "voiceMatchSwitch", 0), "videoMatchSwitch", i(me, "videoMatchSwitch", 0));
        });
        // Random matching: status 1 starts it and offers the user to one online user of the other gender.
        s.route("/av/match", r -> {
            JsonObject me = r.me();
            int type = r.getInt("type", 0);
            if (type != 1 && type != 2) {
                throw new BackendServer.Fail(20002, "参数错误");
            }
            if (r.getInt("status", 0) != 1) {
                me.remove("matching");
                return Routes.ok();
            }
            if (i(me, "gender", 1) == 2 && i(me, "personAuth", 0) != 1) {
                throw new BackendServer.Fail(20004, "完成真人认证后才能匹配");
            }
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (i(u, "gender", 1) != i(me, "gender", 1) && i(u, "online", 0) == 1 && RoutesMoments.visible(me, u) && !busy(st, id(u))) {
                    pool.add(u);
                }
            }
            me.addProperty("matching", type);
            // Users who switched on matched calls of this type (quick match) are offered first.
            List<JsonObject> takers = new ArrayList<>();
            for (JsonObject u : pool) {
                if (i(u, type == 1 ? "voiceMatchSwitch" : "videoMatchSwitch", 0) == 1) {
                    takers.add(u);
                }
            }
            pool = takers.isEmpty() ? pool : takers;
            if (!pool.isEmpty()) {
                JsonObject u = pool.get(RANDOM.nextInt(pool.size()));
                st.list("matchLogs").add(obj("logId", st.list("matchLogs").size() + 1, "fromSuid", id(me), "toSuid", id(u),
                        "type", type, "status", "offered", "ctime", RoutesAHelp.now()));
            }
            return Routes.ok();
        });
        s.route("/av/rules", r -> obj("content", s(st.object("avTexts"), "rules", "")));
        s.route("/av/tip", r -> obj("content", s(st.object("avTexts"), "tip", "")));
        s.route("/av/femaleAvatarList", r -> avatars(st, r.me(), 2));
        s.route("/av/maleAvatarList", r -> avatars(st, r.me(), 1));
        // Users with a voice sign / a video, of the other gender, 10 a page.
        s.route("/av/voiceUserList", r -> mediaUsers(st, r, "voiceSign", "voice", "voiceUserList"));
        s.route("/av/videoUserList", r -> mediaUsers(st, r, "videoInfo", "video", "videoUserList"));
    }

    /** Opens a ringing call from me to u after the server's checks. */
    private static JsonObject open(Store st, JsonObject me, JsonObject u, int type) {
        if (type != 1 && type != 2) {
            throw new BackendServer.Fail(20002, "参数错误");
        }
        String kind = type == 1 ? "语音" : "视频";
        if (i(u, type == 1 ? "isAcceptVoice" : "isAcceptVideo", 1) == 0) {
            throw new BackendServer.Fail(20002, "对方已关闭" + kind + "接听");
        }
        if (!RoutesAHelp.isVip(me) && i(RoutesUser.voiceVideoInfo(st, me, u), type == 1 ? "isVoiceLock" : "isVideoLock", 0) == 1) {
            throw new BackendServer.Fail(20002, "亲密度不足，暂未解锁" + kind + "通话");
        }
        if (busy(st, id(u)) || busy(st, id(me))) {
            throw new BackendServer.Fail(20002, busy(st, id(u)) ? "对方正在通话中，请稍后再试" : "你正在通话中，无法拨打");
        }
        boolean mePays = i(me, "gender", 1) == 1 || i(u, "gender", 1) != 1;
        JsonObject payer = mePays ? me : u;
        JsonObject earner = mePays ? u : me;
        int price = RoutesSelf.price(st, earner, type == 1 ? "voice" : "video");
        if (i(payer, "gold", 0) < price) {
            throw new BackendServer.Fail(20003, mePays ? "金币不足，请先充值" : "对方金币不足，暂时无法通话");
        }
        JsonObject room = obj("roomId", st.list("rooms").size() + 1, "fromSuid", id(me), "toSuid", id(u), "type", type,
                "price", price, "payer", id(payer), "earner", id(earner), "status", "ringing",
                "ctime", System.currentTimeMillis(), "start", 0, "end", 0, "callTime", 0, "cost", 0);
        st.list("rooms").add(room);
        // The callee's offer of this call, which the call dialog refuses by its logId.
        room.addProperty("logId", st.list("matchLogs").size() + 1);
        st.list("matchLogs").add(obj("logId", i(room, "logId", 0), "fromSuid", id(me), "toSuid", id(u), "type", type,
                "status", "offered", "ctime", RoutesAHelp.now(), "roomId", room.get("roomId")));
        return room;
    }

    /**
     * A notice the server had the IM server deliver: a call invite (10011) marks its room as
     * offered to the invitee.
     */
    static void notified(Store st, JsonObject notice) {
        JsonObject data = notice.get("data") != null && notice.get("data").isJsonObject() ? notice.getAsJsonObject("data") : null;
        JsonObject room = data == null || i(notice, "type", 0) != 10011 ? null : room(st, s(data, "roomId", null));
        if (room != null) {
            room.addProperty("invited", 1);
        }
    }

    /** The CallBean of a room as one of its two users sees it. */
    private static JsonObject callBean(BackendServer s, JsonObject room, JsonObject me) {
        Store st = s.store;
        JsonObject from = st.user(s(room, "fromSuid", ""));
        JsonObject to = st.user(s(room, "toSuid", ""));
        int price = i(room, "price", 0);
        boolean payer = id(me).equals(s(room, "payer", ""));
        String socket = s.url().replace("http://", "ws://") + "/ws/call?roomId=" + room.get("roomId").getAsInt() + "&suid=" + id(me);
        return obj("roomId", room.get("roomId"), "fromUserCode", from.get("user_id").getAsInt(), "fromSuid", id(from),
                "fromNickname", s(from, "nickname", ""), "fromAvatar", s(from, "avatarUrl", ""), "fromAge", RoutesAHelp.age(from),
                "fromSign", s(from, "sign", ""), "toUserCode", to.get("user_id").getAsInt(), "toSuid", id(to),
                "toNickname", s(to, "nickname", ""), "toAvatar", s(to, "avatarUrl", ""), "toAge", RoutesAHelp.age(to),
                "toGender", i(to, "gender", 1), "toSign", s(to, "sign", ""), "socketUrl", socket,
                "tip", price == 0 ? "本次通话免费" : payer ? "通话" + price + "金币/分钟" : "接听后每分钟可获得" + (price * RoutesMsg.INCOME_SHARE) + "积分",
                "price", price + "金币/分钟", "benefitUserCode", st.user(s(room, "earner", "")).get("user_id").getAsInt(),
                "type", room.get("type"), "isFree", price == 0 ? 1 : 0, "freeDuration", 0, "pornCheck", obj(),
                "logId", i(room, "logId", 0), "connectSocket", i(to, "online", 0));
    }

    static JsonObject room(Store st, String roomId) {
        return roomId == null ? null : RoutesSelf.find(st.list("rooms"), "roomId", roomId);
    }

    private static JsonObject ringingFor(Store st, JsonObject me, String roomId) {
        JsonObject room = room(st, roomId);
        if (room == null || !s(room, "toSuid", "").equals(id(me))) {
            throw new BackendServer.Fail(20002, "通话不存在");
        }
        if (!"ringing".equals(s(room, "status", "")) || !live(room)) {
            throw new BackendServer.Fail(20002, "通话已结束");
        }
        return room;
    }

    private static JsonObject matchLog(Store st, JsonObject me, String logId) {
        JsonObject log = logId == null ? null : RoutesSelf.find(st.list("matchLogs"), "logId", logId);
        if (log == null || !s(log, "toSuid", "").equals(id(me)) || !"offered".equals(s(log, "status", ""))) {
            throw new BackendServer.Fail(20002, "匹配已失效");
        }
        return log;
    }

    /** Talking, or ringing for less than RING_LIMIT seconds (an unanswered call lapses). */
    static boolean live(JsonObject room) {
        String status = s(room, "status", "");
        return "ringing".equals(status) && System.currentTimeMillis() - RoutesAHelp.l(room, "ctime", 0) < RING_LIMIT * 1000L
                || "talking".equals(status);
    }

    static boolean party(JsonObject room, String suid) {
        return suid.equals(s(room, "fromSuid", "")) || suid.equals(s(room, "toSuid", ""));
    }

    private static boolean busy(Store st, String suid) {
        for (JsonElement e : st.list("rooms")) {
            if (live(e.getAsJsonObject()) && party(e.getAsJsonObject(), suid)) {
                return true;
            }
        }
        return false;
    }

    /** Closes a room with its end time and length. */
    static void finish(JsonObject room, String status) {
        if (!live(room)) {
            return;
        }
        room.addProperty("callTime", CallSocket.elapsed(room));
        room.addProperty("status", "talking".equals(s(room, "status", "")) ? "ended" : status);
        room.addProperty("end", System.currentTimeMillis());
    }

    /** When the two users last had a call (0: never). */
    static long lastCall(Store st, String a, String b) {
        long last = 0;
        for (JsonElement e : st.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (party(room, a) && party(room, b) && !a.equals(b)) {
                last = Math.max(last, RoutesAHelp.l(room, "ctime", 0));
            }
        }
        return last;
    }

    private static JsonObject avatars(Store st, JsonObject me, int gender) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (i(u, "gender", 1) == gender && list.size() < 9 && !id(u).equals(id(me))) {
                list.add(obj("avatarUrl", s(u, "avatarUrl", "")));
            }
        }
        return obj("fateAvatarList", list);
    }

    private static JsonObject mediaUsers(Store st, BackendServer.Req r, String key, String field, String listName) {
        JsonObject me = r.me();
        JsonArray all = new JsonArray();
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get(key) != null && u.get(key).isJsonObject() && i(u, "gender", 1) != i(me, "gender", 1) && RoutesMoments.visible(me, u)) {
                all.add(obj("type", 0, "suid", id(u), "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""),
                        "age", String.valueOf(RoutesAHelp.age(u)), field, obj("url", s(u.getAsJsonObject(key), "url", "")),
                        "adBannerDTOS", new JsonArray()));
            }
        }
        int page = r.getInt("page", 1);
        JsonObject p = RoutesAHelp.page(all, page, 10);
        JsonObject banners = r.getInt("withAdBannerList", 0) == 1 && st.list("avBanners").size() > 0
                ? obj("type", 1, "position", 3, "list", st.list("avBanners")) : null;
        return obj("adBannerList", banners, listName, obj("isNext", page < p.get("totalPage").getAsInt() ? 1 : 0, "list", p.get("list")));
    }
}
