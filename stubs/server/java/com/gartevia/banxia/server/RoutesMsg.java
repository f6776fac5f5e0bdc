/*
 * The backend stand-in's /msg/* and /gift/* paths: a chat message is registered before the app
 * sends it over IM and checked and charged when the IM server asks before delivering it (the IM
 * server's callbacks under /im/, with the users' profiles the IM server keeps), greetings (to men) and accosts (to women), which return the message the
 * app then sends, the contact lists, the women's greeting templates ("accostMsgs") and quick
 * replies, chat topics, and gifts. Who wrote to whom is kept in
 * "chatPairs" ("from>to" -> {count, last}), intimacy in "intimacy" ("smallerId_largerId" -> n),
 * gifts given in "giftRecords". A man writing to a woman pays her message price in gold; the
 * receiver of paid messages, gifts and calls earns integral (INCOME_SHARE of the gold).
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.gartevia.banxia.server.RoutesAHelp.arr;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesMsg {

    /** The share of spent gold that the receiver earns as integral. */
    static final double INCOME_SHARE = 0.5;
    /** Intimacy from which two users count as close friends (the chat hides its greet row there). */
    static final int CHUM = 20;
    private static final Random RANDOM = new Random();

    private RoutesMsg() {
    }

    static void install(BackendServer s) {
        Store st = s.store;
        // The animations that seed gifts name (animationUrl {host}/file/NAME.svga).
        st.files.put("gift_balloon.svga", SvgaFile.movie(new java.awt.Color(0xFF5F8A)));
        st.files.put("gift_castle.svga", SvgaFile.movie(new java.awt.Color(0xFFC83D)));

        s.route("/msg/sendMsg", r -> {
            JsonObject me = r.me();
            JsonObject u = peer(st, me, r.get("suid"));
            String content = clean(st, r.get("content"));
            // Kept until the IM server asks before delivering it (/im/beforeSend): the checks and
            // the charge come then, and a refusal fails the app's IM send with its code.
            int msgId = next(st, "msgSeq");
            st.object("pendingMsgs").add(String.valueOf(msgId), obj("from", id(me), "to", id(u), "content", content));
            JsonObject info = info(st, me, u, msgId, content, price(st, me, u), RoutesSelf.intimate(st, id(me), id(u)) + 1);
            return obj("integralDescList", new JsonArray(), "sendMsgInfo", info, "toast", "");
        });
        // The IM server's pre-send callback: a message that /msg/sendMsg kept (its ext msgId) is
        // checked and charged now; other messages (cards, gifts already paid) pass.
        s.route("/im/beforeSend", r -> {
            String ext = r.get("ext");
            JsonElement msgId = ext == null || ext.isEmpty() ? null : JsonParser.parseString(ext).getAsJsonObject().get("msgId");
            JsonElement p = msgId == null ? null : st.object("pendingMsgs").remove(msgId.getAsString());
            if (p == null || !s(p.getAsJsonObject(), "from", "").equals(r.get("fromAccount"))) {
                return Routes.ok();
            }
            JsonObject to = st.user(s(p.getAsJsonObject(), "to", ""));
            send(st, st.user(r.get("fromAccount")), to, s(p.getAsJsonObject(), "content", ""), false);
            return Routes.ok();
        });
        // The IM server's copy of the users' profiles (name, avatar), which this server registers.
        s.route("/im/getUinfos", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : JsonParser.parseString(r.get("accids")).getAsJsonArray()) {
                JsonObject u = st.user(a.getAsString());
                if (u != null) {
                    out.add(obj("accid", id(u), "name", s(u, "nickname", ""), "icon", s(u, "avatarUrl", "")));
                }
            }
            return out;
        });
        // The quick reply: image, voice and text sent at once, each an id of an upload.
        s.route("/msg/sendThreeMsg", r -> {
            JsonObject me = r.me();
            JsonObject u = peer(st, me, r.get("suid"));
            String content = clean(st, r.get("content"));
            JsonObject info = send(st, me, u, content, true);
            if (r.getInt("imageId", 0) > 0) {
                Oss.url(st, r.get("imageId"));
                info.addProperty("imgMsgId", next(st, "msgSeq"));
            }
            if (r.getInt("audioId", 0) > 0) {
                Oss.url(st, r.get("audioId"));
                info.addProperty("audioMsgId", next(st, "msgSeq"));
            }
            return obj("integralDescList", new JsonArray(), "sendMsgInfo", info, "toast", "");
        });
        s.route("/msg/getPayRelation", r -> {
            JsonObject me = r.me();
            JsonObject u = RoutesAHelp.other(st, r.get("suid"));
            int price = price(st, me, u);
            String desc = price > 0 ? "你给" + s(u, "nickname", "") + "发消息每条消耗" + price + "金币"
                    : price(st, u, me) > 0 ? "对方给你发消息需要付费，回复消息可获得积分" : "你们之间聊天免费";
            return obj("payRelationDesc", desc);
        });
        // A greeting to a man (usually from a woman): one of her approved greeting templates
        // (accostMsgs) or a default line, free, at most greet.perDay a day; women need real-person auth.
        s.route("/msg/greetMsg", r -> {
            JsonObject me = r.me();
            JsonObject u = peer(st, me, r.get("suid"));
            first(st, me, u, "你已经和TA打过招呼了");
            if (i(me, "gender", 1) == 2 && i(me, "personAuth", 0) != 1) {
                throw new BackendServer.Fail(20004, "完成真人认证后才能打招呼");
            }
            JsonObject greet = st.object("greet");
            if (!RoutesAHelp.today().equals(s(me, "greetDay", ""))) {
                me.addProperty("greetDay", RoutesAHelp.today());
                me.addProperty("greetCount", 0);
            }
            int left = i(greet, "perDay", 0) - i(me, "greetCount", 0);
            if (left <= 0) {
                throw new BackendServer.Fail(20002, "今日打招呼次数已用完，明天再来吧");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : st.list("accostMsgs")) {
                if (s(e.getAsJsonObject(), "user_id", "").equals(id(me)) && i(e.getAsJsonObject(), "status", 0) == 1) {
                    mine.add(e.getAsJsonObject());
                }
            }
            JsonObject tpl = mine.isEmpty() ? obj("content", defaultLine(st)) : mine.get(RANDOM.nextInt(mine.size()));
            JsonObject info = record(st, me, u, s(tpl, "content", ""), 0);
            if (tpl.get("image") != null && tpl.get("image").isJsonObject()) {
                info.add("imageUrl", tpl.getAsJsonObject("image").get("url"));
            }
            if (tpl.get("voice") != null && tpl.get("voice").isJsonObject()) {
                info.add("voice", tpl.get("voice"));
            }
            me.addProperty("greetCount", i(me, "greetCount", 0) + 1);
            return obj("freeGreetTips", left > 1 ? "今日还可打招呼" + (left - 1) + "次" : "今日打招呼次数已用完",
                    "toAvatarUrl", s(u, "avatarUrl", ""), "giftInfo", obj("iconUrl", s(greet, "giftIconUrl", "")), "sendMsgInfo", info);
        });
        // An accost to a woman (usually from a man): his accost line (/self/setAccostTalk) or a
        // default line, charged like a message.
        s.route("/msg/accostMsg", r -> {
            JsonObject me = r.me();
            JsonObject u = peer(st, me, r.get("suid"));
            first(st, me, u, "你已经和TA搭讪过了");
            String text = s(me, "accostTalk", "").isEmpty() ? defaultLine(st) : s(me, "accostTalk", "");
            JsonObject info = send(st, me, u, clean(st, text), false);
            return obj("toAvatarUrl", s(u, "avatarUrl", ""), "giftInfo", obj("iconUrl", s(st.object("greet"), "giftIconUrl", "")),
                    "sendMsgInfo", info, "integralDescList", new JsonArray());
        });
        s.route("/msg/accostMsgList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("accostMsgs")) {
                JsonObject a = e.getAsJsonObject();
                if (s(a, "user_id", "").equals(id(r.me()))) {
                    list.add(obj("id", a.get("id"), "content", a.get("content"), "status", a.get("status"),
                            "image", a.get("image"), "voice", a.get("voice")));
                }
            }
            return obj("list", list);
        });
        // With dataId: edit that template; without: a new one (at most 10, as the app allows). Checked for banned words.
        s.route("/msg/accostMsgUpdate", r -> {
            JsonObject me = r.me();
            JsonObject a;
            if (r.get("dataId") != null) {
                a = RoutesSelf.find(st.list("accostMsgs"), "id", r.get("dataId"));
                if (a == null || !s(a, "user_id", "").equals(id(me))) {
                    throw new BackendServer.Fail(20002, "搭讪消息不存在");
                }
            } else {
                int count = 0;
                for (JsonElement e : st.list("accostMsgs")) {
                    count += s(e.getAsJsonObject(), "user_id", "").equals(id(me)) ? 1 : 0;
                }
                if (count >= 10) {
                    throw new BackendServer.Fail(20002, "最多可添加10组");
                }
                a = obj("id", next(st, "accostSeq"), "user_id", id(me));
                st.list("accostMsgs").add(a);
            }
            String content = r.get("content") == null ? "" : r.get("content").trim();
            JsonObject image = r.getInt("imageId", 0) > 0 ? obj("url", Oss.url(st, r.get("imageId"))) : null;
            JsonObject up = r.getInt("voiceId", 0) > 0 ? Oss.upload(st, r.get("voiceId")) : null;
            if (content.isEmpty() && image == null && up == null) {
                throw new BackendServer.Fail(20002, "请输入搭讪内容");
            }
            a.addProperty("content", content);
            a.add("image", image);
            a.add("voice", up == null ? null : obj("duration", up.get("duration"), "url", up.get("url")));
            a.addProperty("status", banned(st, content) ? 2 : 1);
            return Routes.ok();
        });
        s.route("/msg/accostMsgDelete", r -> {
            String ids = r.get("dataIdList") == null ? "" : r.get("dataIdList");
            JsonArray all = st.list("accostMsgs");
            for (String one : ids.split(",")) {
                JsonObject a = RoutesSelf.find(all, "id", one.trim());
                if (a != null && s(a, "user_id", "").equals(id(r.me()))) {
                    all.remove(a);
                }
            }
            return Routes.ok();
        });
        // The quick-reply card: offered to a woman while a man's messages wait for her first answer.
        s.route("/msg/quickReply", r -> {
            JsonObject me = r.me();
            JsonObject u = RoutesAHelp.other(st, r.get("suid"));
            boolean waiting = i(me, "gender", 1) == 2 && count(st, id(u), id(me)) > 0 && count(st, id(me), id(u)) == 0;
            JsonObject tpl = me.has("quickReplyTpl") ? me.getAsJsonObject("quickReplyTpl") : obj("status", 0);
            JsonObject out = tpl.deepCopy();
            out.addProperty("isQuickReply", waiting ? 1 : 0);
            return out;
        });
        // The template is checked at once: status 2 usable, or a Fail for banned words.
        s.route("/msg/quickReplyUpdate", r -> {
            String content = r.get("content") == null ? "" : r.get("content").trim();
            if (banned(st, content)) {
                throw new BackendServer.Fail(20002, "内容包含敏感词，请修改");
            }
            JsonObject tpl = obj("content", content, "status", 2);
            // "0" is the app's id of a part that is not set.
            if (r.get("imageId") != null && !r.get("imageId").isEmpty() && !"0".equals(r.get("imageId"))) {
                tpl.add("image", obj("imageId", Integer.parseInt(r.get("imageId")), "url", Oss.url(st, r.get("imageId"))));
            }
            if (r.get("voiceId") != null && !r.get("voiceId").isEmpty() && !"0".equals(r.get("voiceId"))) {
                JsonObject up = Oss.upload(st, r.get("voiceId"));
                if (up == null) {
                    throw new BackendServer.Fail(20002, "语音不存在，请重新录制");
                }
                tpl.add("voice", obj("voiceId", up.get("id"), "url", up.get("url"), "duration", up.get("duration")));
            }
            if (content.isEmpty() && !tpl.has("image") && !tpl.has("voice")) {
                throw new BackendServer.Fail(20002, "请至少设置一项内容");
            }
            r.me().add("quickReplyTpl", tpl);
            return Routes.ok();
        });
        // System topics (seed "hotChatTopics") and the user's own.
        s.route("/msg/hotChatTopicList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("hotChatTopics")) {
                JsonObject t = e.getAsJsonObject();
                if (i(t, "isSystem", 0) == 1 || s(t, "user_id", "").equals(id(r.me()))) {
                    list.add(obj("id", t.get("id"), "content", t.get("content"), "audit", i(t, "audit", 1), "isSystem", i(t, "isSystem", 0)));
                }
            }
            return obj("list", list);
        });
        // content: one or more topics joined with commas.
        s.route("/msg/hotChatTopicAdd", r -> {
            String[] contents = (r.get("content") == null ? "" : r.get("content")).split(",");
            for (String one : contents) {
                if (one.trim().length() < 2 || one.trim().length() > 30) {
                    throw new BackendServer.Fail(20002, "话题需为2-30个字");
                }
            }
            for (String one : contents) {
                st.list("hotChatTopics").add(obj("id", next(st, "topicSeq"), "user_id", id(r.me()), "content", one.trim(),
                        "audit", banned(st, one) ? 2 : 1, "isSystem", 0));
            }
            return Routes.ok();
        });
        s.route("/msg/hotChatTopicDel", r -> {
            JsonObject t = RoutesSelf.find(st.list("hotChatTopics"), "id", r.get("hId"));
            if (t == null || !s(t, "user_id", "").equals(id(r.me()))) {
                throw new BackendServer.Fail(20002, "话题不存在");
            }
            st.list("hotChatTopics").remove(t);
            return Routes.ok();
        });
        s.route("/msg/hotChatTopic", r -> {
            JsonArray all = st.list("hotChatTopics");
            return obj("content", all.size() == 0 ? "" : s(all.get(RANDOM.nextInt(all.size())).getAsJsonObject(), "content", ""));
        });
        s.route("/msg/incomeRule", r -> st.object("msgIncomeRule"));
        s.route("/msg/banner", r -> obj("list", st.list("msgBanners")));
        // Contacts: /msg/intimateCall is the close friends; /msg/userContact type 1 recent chats,
        // 2 close friends, 3 calls, 4 other chats (encounters).
        s.route("/msg/intimateCall", r -> contacts(st, r.me(), 2, r.getInt("page", 1)));
        s.route("/msg/userContact", r -> contacts(st, r.me(), r.getInt("type", 1), r.getInt("page", 1)));
        s.route("/msg/intimateCallDelete", r -> hide(st, r.me(), r.get("suid"), 2));
        s.route("/msg/userContactDel", r -> hide(st, r.me(), r.get("suid"), r.getInt("type", 1)));

        s.route("/gift/list", r -> obj("list", st.list("gifts"), "gold", i(r.me(), "gold", 0), "bannerType", 0));
        s.route("/gift/present", r -> {
            JsonObject me = r.me();
            JsonObject u = peer(st, me, r.get("toSuid"));
            JsonObject gift = present(st, me, u, r.get("presentId"), r.getInt("num", 1));
            return obj("gift", gift, "wallet", RoutesAHelp.wallet(me));
        });
        // The warning before a gift in a call: a larger one for gifts worth 520 gold and more.
        s.route("/gift/riskWarn", r -> {
            RoutesAHelp.other(st, r.get("toSuid"));
            int coin = r.getInt("coinValue", 0);
            JsonObject warn = st.object("giftWarn");
            boolean big = coin >= 520;
            return obj("noticeInfo", obj("title", big ? "大额礼物提醒" : "温馨提示",
                    "content", (big ? "本次赠送价值" + coin + "金币，" : "") + s(warn, "content", "")),
                    "linkInfo", obj("linkTitle", s(warn, "linkTitle", ""), "url", s(warn, "url", "")), "level", big ? 2 : 1);
        });
    }

    private static void first(Store st, JsonObject me, JsonObject u, String message) {
        if (chatted(st, id(me), id(u))) {
            throw new BackendServer.Fail(20002, message);
        }
    }

    private static String defaultLine(Store st) {
        JsonArray texts = arr(st.object("greet"), "texts");
        return texts.size() == 0 ? "你好呀" : texts.get(RANDOM.nextInt(texts.size())).getAsString();
    }

    /** The other user of a chat action: not oneself, not blocked either way, account in use. */
    static JsonObject peer(Store st, JsonObject me, String suid) {
        JsonObject u = RoutesAHelp.other(st, suid);
        if (id(u).equals(id(me))) {
            throw new BackendServer.Fail(20002, "不能和自己聊天");
        }
        if (RoutesAHelp.has(arr(u, "blocks"), id(me))) {
            throw new BackendServer.Fail(20002, "对方已将你拉黑");
        }
        if (RoutesAHelp.has(arr(me, "blocks"), id(u))) {
            throw new BackendServer.Fail(20002, "你已将对方拉黑，请先解除拉黑");
        }
        if (i(u, "banned", 0) == 1 || u.has("destroyAt")) {
            throw new BackendServer.Fail(20002, "对方账号已不可用");
        }
        return u;
    }

    /** Gold a message from one user to another costs: a man writing to a woman pays her price. */
    static int price(Store st, JsonObject from, JsonObject to) {
        return i(from, "gender", 1) == 1 && i(to, "gender", 1) == 2 ? RoutesSelf.price(st, to, "msg") : 0;
    }

    /** The checks and charge of one message, then its record; the SendMsgInfo of it. */
    static JsonObject send(Store st, JsonObject me, JsonObject u, String content, boolean quick) {
        if (i(me, "gender", 1) == 2 && i(me, "personAuth", 0) != 1) {
            throw new BackendServer.Fail(20004, "完成真人认证即可发送消息");
        }
        if (i(me, "gender", 1) == 2 && !me.has("realName")) {
            throw new BackendServer.Fail(20005, "完成实名认证即可发送消息");
        }
        int price = price(st, me, u);
        if (price > 0) {
            spend(st, me, u, price, "私信消费", "私信收益");
        }
        return record(st, me, u, content, price);
    }

    /** Spends a user's gold (20003 when short) and credits the receiver's income. */
    static void spend(Store st, JsonObject me, JsonObject u, int gold, String spendTitle, String incomeTitle) {
        if (i(me, "gold", 0) < gold) {
            throw new BackendServer.Fail(20003, "金币不足，请先充值");
        }
        RoutesAHelp.addGold(st, me, -gold, false, spendTitle);
        double income = gold * INCOME_SHARE;
        u.addProperty("integral", RoutesAHelp.d(u, "integral", 0) + income);
        RoutesAHelp.bill(st, u, 2, incomeTitle, "+" + income, "");
    }

    /** Keeps a message from me to u (count, time, intimacy) and gives its SendMsgInfo. */
    static JsonObject record(Store st, JsonObject me, JsonObject u, String content, int price) {
        JsonObject pairs = st.object("chatPairs");
        String key = id(me) + ">" + id(u);
        JsonObject p = pairs.has(key) ? pairs.getAsJsonObject(key) : new JsonObject();
        p.addProperty("count", i(p, "count", 0) + 1);
        p.addProperty("last", System.currentTimeMillis());
        pairs.add(key, p);
        int intimate = addIntimacy(st, id(me), id(u), 1);
        return info(st, me, u, next(st, "msgSeq"), content, price, intimate);
    }

    /** The SendMsgInfo of a message from me to u. */
    static JsonObject info(Store st, JsonObject me, JsonObject u, int msgId, String content, int price, int intimate) {
        return obj("msgId", msgId, "textMsgId", msgId, "imgMsgId", 0, "audioMsgId", 0, "content", content, "imageUrl", "",
                "voice", null, "desc", price > 0 ? "消耗" + price + "金币" : "", "intimate", intimate,
                "isReply", count(st, id(u), id(me)) > 0 ? 1 : 0);
    }

    /** Gives a gift: spends the sender's gold, credits the receiver, keeps the record; SendGiftInfoBean. */
    static JsonObject present(Store st, JsonObject me, JsonObject u, String giftId, int num) {
        JsonObject gift = giftId == null ? null : RoutesSelf.find(st.list("gifts"), "id", giftId);
        if (gift == null) {
            throw new BackendServer.Fail(20002, "礼物不存在");
        }
        if (num < 1 || num > 9999) {
            throw new BackendServer.Fail(20002, "礼物数量不正确");
        }
        int cost = i(gift, "coinValue", 0) * num;
        spend(st, me, u, cost, "赠送礼物 " + s(gift, "name", "") + "x" + num, "收到礼物 " + s(gift, "name", "") + "x" + num);
        st.list("giftRecords").add(obj("fromSuid", id(me), "toSuid", id(u), "giftId", i(gift, "id", 0), "num", num,
                "ctime", RoutesAHelp.now()));
        addIntimacy(st, id(me), id(u), Math.max(1, cost / 10));
        return obj("fromSuid", id(me), "fromNickname", s(me, "nickname", ""), "fromAvatar", s(me, "avatarUrl", ""),
                "toSuid", id(u), "toNickname", s(u, "nickname", ""), "toAvatar", s(u, "avatarUrl", ""),
                "giftId", i(gift, "id", 0), "iconUrl", s(gift, "iconUrl", ""), "giftCount", num,
                "animationUrl", s(gift, "animationUrl", ""));
    }

    static int addIntimacy(Store st, String a, String b, int n) {
        String key = a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        int v = i(st.object("intimacy"), key, 0) + n;
        st.object("intimacy").addProperty(key, v);
        return v;
    }

    /** Whether either user has written to the other. */
    static boolean chatted(Store st, String a, String b) {
        return count(st, a, b) > 0 || count(st, b, a) > 0;
    }

    static int count(Store st, String from, String to) {
        JsonElement p = st.object("chatPairs").get(from + ">" + to);
        return p == null ? 0 : i(p.getAsJsonObject(), "count", 0);
    }

    private static long last(Store st, String a, String b) {
        JsonElement x = st.object("chatPairs").get(a + ">" + b);
        JsonElement y = st.object("chatPairs").get(b + ">" + a);
        return Math.max(x == null ? 0 : RoutesAHelp.l(x.getAsJsonObject(), "last", 0), y == null ? 0 : RoutesAHelp.l(y.getAsJsonObject(), "last", 0));
    }

    /** A page of MsgIntimateCallBean rows of one contact list, newest (or closest) first. */
    private static JsonObject contacts(Store st, JsonObject me, int type, int page) {
        JsonObject hidden = hidden(me, type);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String other = id(u);
            long when = type == 3 ? RoutesCall.lastCall(st, id(me), other) : last(st, id(me), other);
            int intimate = RoutesSelf.intimate(st, id(me), other);
            boolean in = when > 0 && (type != 2 || intimate >= CHUM) && (type != 4 || intimate < CHUM);
            if (in && !other.equals(id(me)) && RoutesAHelp.l(hidden, other, 0) < when && RoutesMoments.visible(me, u)) {
                JsonObject lock = RoutesUser.voiceVideoInfo(st, me, u);
                rows.add(obj("suid", other, "nickname", s(u, "nickname", ""), "avatarUrl", s(u, "avatarUrl", ""),
                        "age", RoutesAHelp.age(u), "sign", s(u, "sign", ""), "intimate", intimate, "isOnline", i(u, "online", 0),
                        "isVoice", 1 - i(lock, "isVoiceLock", 0), "isVideo", 1 - i(lock, "isVideoLock", 0),
                        "expire", 0, "newcomerExpire", 1, "_sort", type == 2 ? intimate : when));
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("_sort").getAsLong(), a.get("_sort").getAsLong()));
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            row.remove("_sort");
            all.add(row);
        }
        return RoutesAHelp.page(all, page, 20);
    }

    /** Hides a contact from one list until the next message (or call) between the two. */
    private static Object hide(Store st, JsonObject me, String suid, int type) {
        RoutesAHelp.other(st, suid);
        hidden(me, type).addProperty(suid, System.currentTimeMillis());
        return Routes.ok();
    }

    /** The contacts hidden from one list: "hiddenContacts" on the user's record, type -> {suid: time}. */
    private static JsonObject hidden(JsonObject me, int type) {
        if (!me.has("hiddenContacts")) {
            me.add("hiddenContacts", new JsonObject());
        }
        JsonObject all = me.getAsJsonObject("hiddenContacts");
        if (!all.has(String.valueOf(type))) {
            all.add(String.valueOf(type), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(type));
    }

    /** The text with banned words starred out. */
    static String clean(Store st, String content) {
        String out = content == null ? "" : content;
        for (JsonElement w : st.list("bannedWords")) {
            out = out.replace(w.getAsString(), "***");
        }
        return out;
    }

    static boolean banned(Store st, String content) {
        return !clean(st, content).equals(content == null ? "" : content);
    }

    /** The next number of a counter kept in "counters". */
    static int next(Store st, String counter) {
        int v = i(st.object("counters"), counter, 0) + 1;
        st.object("counters").addProperty(counter, v);
        return v;
    }
}
