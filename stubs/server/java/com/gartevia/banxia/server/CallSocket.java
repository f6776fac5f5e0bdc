/*
 * The call WebSocket at the socketUrl that /chat/call and /chat/getRoom hand out
 * (ws://127.0.0.1:PORT/ws/call?roomId=N&suid=ID, the app adds &reconnect=0/1). Messages both ways
 * are {"method", "message", "data"}. For a caller the stand-in rings ("response", "updatetip"),
 * then answers for the peer after a short delay ("startvideo"); a callee starts the call with
 * "agree", or by opening the socket once it agreed in the match dialog (/av/agreeMatch) or when
 * the call is a matched one (/av/acceptMatch) or a call invite (10011) it took by /chat/getRoom.
 * While the call runs the payer is charged a minute ahead at each minute, told the time
 * left ("cancalltime"), warned in the last minute (notice 4) and cut off when the gold runs out
 * (notice 5, then "hangup" GRACE seconds later). The app's "heartbeat" is answered, "gift" gives a gift (notice 3 with
 * the gift, or notice 1 when the gold is short), "message" is kept, and "hangup", "cancel" and
 * "refuse" end the room.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class CallSocket {

    /** Seconds before the peer answers a ringing call. */
    static final int ANSWER_DELAY = 3;
    /** Seconds without any message (the app beats every 30) after which a running call ends. */
    static final int SILENT_LIMIT = 75;
    /** Seconds between notice 5 (gold used up) and the hang-up, for a recharge. */
    static final int GRACE = 10;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "call-socket");
        t.setDaemon(true);
        return t;
    });
    /** Running rooms by server and roomId. */
    private static final Map<String, Live> LIVE = new ConcurrentHashMap<>();

    /** A room with its open sockets and its minute ticker. */
    private static final class Live {
        final BackendServer s;
        final JsonObject room;
        final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
        ScheduledFuture<?> ticker;
        int paidMinutes;
        boolean warned;
        boolean cutting;
        volatile long lastHeard = System.currentTimeMillis();

        Live(BackendServer s, JsonObject room) {
            this.s = s;
            this.room = room;
        }
    }

    private CallSocket() {
    }

    static MockResponse upgrade(BackendServer s, RecordedRequest r, String path) {
        String roomId = r.getRequestUrl().queryParameter("roomId");
        String suid = r.getRequestUrl().queryParameter("suid");
        BackendServer.log("WS " + path + " room=" + roomId + " suid=" + suid);
        JsonObject room;
        synchronized (s.store) {
            room = "/ws/call".equals(path) ? RoutesCall.room(s.store, roomId) : null;
        }
        if (room == null || !(suid != null && (suid.equals(s(room, "fromSuid", "")) || suid.equals(s(room, "toSuid", ""))))) {
            return new MockResponse().setResponseCode(404).setBody("no such call");
        }
        boolean reconnect = "1".equals(r.getRequestUrl().queryParameter("reconnect"));
        Live live = LIVE.computeIfAbsent(key(s, room), k -> new Live(s, room));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                live.sockets.put(suid, ws);
                live.lastHeard = System.currentTimeMillis();
                opened(live, suid, ws, reconnect);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                live.lastHeard = System.currentTimeMillis();
                try {
                    received(live, suid, JsonParser.parseString(text).getAsJsonObject());
                } catch (RuntimeException e) {
                    BackendServer.log("  call socket: bad message " + text + " " + e);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                live.sockets.remove(suid, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                live.sockets.remove(suid, ws);
            }
        });
    }

    private static String key(BackendServer s, JsonObject room) {
        return System.identityHashCode(s) + "/" + room.get("roomId").getAsInt();
    }

    private static void opened(Live live, String suid, WebSocket ws, boolean reconnect) {
        synchronized (live.s.store) {
            String status = s(live.room, "status", "");
            boolean caller = suid.equals(s(live.room, "fromSuid", ""));
            if (!RoutesCall.live(live.room)) {
                send(ws, "hangup", "通话已结束", obj());
                ws.close(1000, "ended");
                return;
            }
            if ("talking".equals(status)) {
                if (!reconnect) {
                    send(ws, "startvideo", "", obj("duration", elapsed(live.room)));
                }
                left(live, ws);
                return;
            }
            send(ws, caller ? "response" : "request", "", obj());
            send(ws, "updatetip", "", obj("tip", caller ? "正在等待对方接听..." : "邀请你进行" + (i(live.room, "type", 1) == 1 ? "语音" : "视频") + "通话"));
            if (!caller && (i(live.room, "agreed", 0) == 1 || i(live.room, "match", 0) == 1)) {
                start(live);
            } else if (caller && !reconnect) {
                // The peer has no socket here: the stand-in answers for them.
                TIMER.schedule(() -> {
                    synchronized (live.s.store) {
                        if ("ringing".equals(s(live.room, "status", ""))) {
                            BackendServer.log("  room " + live.room.get("roomId") + ": the peer answers");
                            start(live);
                        }
                    }
                }, ANSWER_DELAY, TimeUnit.SECONDS);
            }
        }
    }

    private static void received(Live live, String suid, JsonObject msg) {
        String method = s(msg, "method", "");
        JsonObject data = msg.get("data") != null && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        WebSocket ws = live.sockets.get(suid);
        synchronized (live.s.store) {
            String status = s(live.room, "status", "");
            switch (method) {
                case "heartbeat":
                    send(ws, "heartbeat", "", obj("room_id", live.room.get("roomId")));
                    break;
                case "agree":
                    if ("ringing".equals(status) && RoutesCall.live(live.room) && suid.equals(s(live.room, "toSuid", ""))) {
                        start(live);
                    }
                    break;
                case "refuse":
                case "cancel":
                case "hangup":
                    end(live, method.equals("hangup") ? "ended" : method.equals("refuse") ? "refused" : "canceled", null);
                    break;
                case "cancalltime":
                    if ("talking".equals(status)) {
                        live.warned = false;
                        left(live, ws);
                    }
                    break;
                case "message":
                    RoutesAHelp.arr(live.room, "texts").add(obj("suid", suid, "txt", s(data, "txt", ""), "ctime", RoutesAHelp.now()));
                    break;
                case "gift":
                    gift(live, suid, ws, data);
                    break;
                default:
                    BackendServer.log("  call socket: unknown method " + method);
            }
        }
    }

    private static void gift(Live live, String suid, WebSocket ws, JsonObject data) {
        Store st = live.s.store;
        JsonObject me = st.user(suid);
        JsonObject to = st.user(suid.equals(s(live.room, "fromSuid", "")) ? s(live.room, "toSuid", "") : s(live.room, "fromSuid", ""));
        try {
            if (!"talking".equals(s(live.room, "status", ""))) {
                throw new BackendServer.Fail(20002, "通话未开始，无法赠送礼物");
            }
            JsonObject gift = RoutesMsg.present(st, me, to, s(data, "gift_id", ""), i(data, "gift_count", 1));
            JsonObject full = RoutesSelf.find(st.list("gifts"), "id", s(data, "gift_id", ""));
            JsonObject notice = obj("giftId", gift.get("giftId"), "giftName", s(full, "name", ""), "iconUrl", gift.get("iconUrl"),
                    "giftCount", gift.get("giftCount"), "fromSuid", suid, "gold", i(me, "gold", 0), "animationUrl", gift.get("animationUrl"));
            String content = live.s.gson.toJson(notice).replace("{host}", live.s.url());
            for (WebSocket one : live.sockets.values()) {
                send(one, "notice", "", obj("type", 3, "content", content, "from_uid", suid));
            }
        } catch (BackendServer.Fail f) {
            send(ws, "notice", "", obj("type", 1, "content", f.getMessage(), "from_uid", suid));
        }
    }

    /** The call is answered: it starts, the first minute is charged and the ticker runs. */
    private static void start(Live live) {
        live.room.addProperty("status", "talking");
        live.room.addProperty("start", System.currentTimeMillis());
        for (WebSocket ws : live.sockets.values()) {
            send(ws, "startvideo", "", obj("duration", 0));
        }
        if (!charge(live)) {
            return;
        }
        live.ticker = TIMER.scheduleAtFixedRate(() -> {
            synchronized (live.s.store) {
                if (!"talking".equals(s(live.room, "status", ""))) {
                    return;
                }
                if (System.currentTimeMillis() - live.lastHeard > SILENT_LIMIT * 1000L) {
                    BackendServer.log("  room " + live.room.get("roomId") + ": no heartbeat, the call ends");
                    end(live, "ended", "网络异常，通话已结束");
                    return;
                }
                long elapsed = elapsed(live.room);
                if (elapsed >= live.paidMinutes * 60L && !charge(live)) {
                    return;
                }
                if (elapsed % 10 == 0 || remaining(live) <= 60 && !live.warned) {
                    for (WebSocket ws : live.sockets.values()) {
                        left(live, ws);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /** Charges the payer the next minute; when the gold is short the call ends (notice 5). */
    private static boolean charge(Live live) {
        int price = i(live.room, "price", 0);
        if (price <= 0) {
            live.paidMinutes = Integer.MAX_VALUE / 120;
            return true;
        }
        Store st = live.s.store;
        JsonObject payer = st.user(s(live.room, "payer", ""));
        JsonObject earner = st.user(s(live.room, "earner", ""));
        try {
            String kind = i(live.room, "type", 1) == 1 ? "语音" : "视频";
            RoutesMsg.spend(st, payer, earner, price, kind + "通话消费", kind + "通话收益");
            live.paidMinutes++;
            live.room.addProperty("cost", i(live.room, "cost", 0) + price);
            return true;
        } catch (BackendServer.Fail f) {
            // Notice 5 once (the app offers a recharge); the call ends GRACE seconds later unless
            // a later minute gets paid in time.
            if (!live.cutting) {
                live.cutting = true;
                send(live.sockets.get(s(live.room, "payer", "")), "notice", "", obj("type", 5, "content", "余额不足", "from_uid", s(live.room, "payer", "")));
                int minutes = live.paidMinutes;
                TIMER.schedule(() -> {
                    synchronized (live.s.store) {
                        if ("talking".equals(s(live.room, "status", "")) && live.paidMinutes == minutes) {
                            end(live, "ended", "余额不足，通话已结束");
                        }
                        live.cutting = false;
                    }
                }, GRACE, TimeUnit.SECONDS);
            }
            return false;
        }
    }

    /** Sends the payer the seconds the call can still run, and the last-minute warning once. */
    private static void left(Live live, WebSocket ws) {
        int price = i(live.room, "price", 0);
        if (price <= 0 || ws != live.sockets.get(s(live.room, "payer", ""))) {
            return;
        }
        long left = remaining(live);
        send(ws, "cancalltime", "", obj("tip", left));
        if (left <= 60 && !live.warned) {
            live.warned = true;
            send(ws, "notice", "", obj("type", 4, "content", "{\"duration\":" + left + "}", "from_uid", s(live.room, "payer", "")));
        }
    }

    /** Seconds paid for and not yet used, plus the minutes the payer's gold still buys. */
    private static long remaining(Live live) {
        int price = i(live.room, "price", 0);
        JsonObject payer = live.s.store.user(s(live.room, "payer", ""));
        return price <= 0 ? Long.MAX_VALUE : live.paidMinutes * 60L - elapsed(live.room) + i(payer, "gold", 0) / price * 60L;
    }

    /** Ends the room; with a message, the server hangs up the open sockets. */
    static void end(Live live, String status, String message) {
        RoutesCall.finish(live.room, status);
        if (live.ticker != null) {
            live.ticker.cancel(false);
        }
        LIVE.remove(key(live.s, live.room));
        if (message != null) {
            for (WebSocket ws : live.sockets.values()) {
                send(ws, "hangup", message, obj());
                ws.close(1000, "hangup");
            }
        }
    }

    /** Ends a room from an HTTP call (hang-up notice, settlement): stops its ticker, hangs up its sockets. */
    static void end(BackendServer s, JsonObject room, String status) {
        Live live = LIVE.get(key(s, room));
        if (live != null) {
            end(live, status, "对方已挂断");
        } else {
            RoutesCall.finish(room, status);
        }
    }

    static long elapsed(JsonObject room) {
        long start = RoutesAHelp.l(room, "start", 0);
        return start == 0 ? 0 : (System.currentTimeMillis() - start) / 1000;
    }

    private static void send(WebSocket ws, String method, String message, JsonElement data) {
        if (ws != null) {
            JsonObject o = obj("method", method, "message", message, "data", data);
            ws.send(o.toString());
        }
    }
}
