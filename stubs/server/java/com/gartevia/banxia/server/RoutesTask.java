/*
 * The backend stand-in's /sign/*, /task/*, /invite/* and /share/* paths. Sign-in runs a 7-day
 * cycle from seed "signRule" and awards its gold or VIP days; tasks come from seed "tasks" and are
 * done when the user's record shows it (each task's "check"), awarding their gold once; invites
 * are the users registered with the user's invite code.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import static com.gartevia.banxia.server.RoutesAHelp.arr;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;

final class RoutesTask {

    private static final Random RANDOM = new Random();

    private RoutesTask() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/sign/signInfo", r -> signInfo(st, r.me()));
        s.route("/sign/sign", r -> {
            JsonObject u = r.me();
            String today = RoutesAHelp.today();
            if (today.equals(s(u, "signDate", ""))) {
                throw new BackendServer.Fail(20002, "今天已经签到过了");
            }
            int days = yesterday().equals(s(u, "signDate", "")) ? i(u, "signDays", 0) + 1 : 1;
            JsonObject slot = st.object("signRule").getAsJsonArray("rewards").get((days - 1) % 7).getAsJsonObject();
            int type = i(slot, "type", 0);
            int gold = type == 2 ? 1 + RANDOM.nextInt(Math.max(i(slot, "gold", 1), 1)) : type == 1 ? 0 : i(slot, "gold", 0);
            if (type == 1) {
                long now = System.currentTimeMillis() / 1000;
                u.addProperty("vip", Math.max(RoutesAHelp.l(u, "vip", 0), now) + i(slot, "vipDate", 0) * 86400L);
            } else {
                RoutesAHelp.addGold(st, u, gold, true, "每日签到");
            }
            u.addProperty("signDate", today);
            u.addProperty("signDays", days);
            JsonObject out = signInfo(st, u);
            out.addProperty("todayGold", gold);
            out.addProperty("type", type);
            out.addProperty("vipDate", i(slot, "vipDate", 0));
            return out;
        });

        // ---- tasks ----
        s.route("/task/list", r -> {
            JsonObject u = r.me();
            JsonObject out = new JsonObject();
            for (String group : new String[]{"newTask", "dailyTask"}) {
                JsonArray list = new JsonArray();
                for (JsonElement e : st.object("tasks").getAsJsonArray(group)) {
                    JsonObject t = e.getAsJsonObject();
                    boolean done = done(st, u, t);
                    list.add(obj("icon", s(t, "icon", ""), "name", s(t, "name", ""), "desc", s(t, "desc", ""),
                            "reward", done ? "已完成" : "+" + i(t, "gold", 0) + "金币", "auditTip", "", "navTo", done ? "" : s(t, "navTo", "")));
                }
                out.add(group, list);
            }
            return out;
        });
        s.route("/task/newUserTaskList", r -> {
            JsonObject u = r.me();
            JsonArray list = new JsonArray();
            JsonObject current = null;
            for (JsonElement e : st.object("tasks").getAsJsonArray("newTask")) {
                JsonObject t = e.getAsJsonObject();
                boolean done = done(st, u, t);
                list.add(obj("name", s(t, "name", ""), "desc", s(t, "desc", ""), "reward", "+" + i(t, "gold", 0) + "金币",
                        "isFinish", done ? 1 : 0, "navTo", s(t, "navTo", "")));
                if (!done && current == null) {
                    current = obj("name", s(t, "name", ""), "navTo", s(t, "navTo", ""));
                }
            }
            return obj("list", list, "currentItem", current);
        });
        // The new-user task popup shows while a new-user task is left.
        s.route("/task/newUserTask", r -> obj("isShow", newTasksDone(st, r.me()) ? 0 : 1));

        // ---- invites and sharing ----
        s.route("/invite/index", r -> {
            JsonObject u = r.me();
            JsonObject rule = st.object("inviteRule");
            return obj("inviteCode", s(u, "inviteCode", ""), "total", invitees(st, u).size(), "canJump", 1,
                    "qrcodeUrl", "{host}/file/invite_qrcode.png", "ruleList", rule.get("ruleList"),
                    "attentionList", rule.get("attentionList"), "integralMap", rule.get("integralMap"),
                    "deductDesc", s(rule, "deductDesc", ""), "isShowUnion", 0,
                    "textList", obj("superUnion", obj("content", s(rule, "superUnion", "")), "recharge", obj("content", s(rule, "recharge", ""))),
                    "tipsList", rule.get("tipsList"));
        });
        s.route("/invite/userInviterList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : invitees(st, r.me())) {
                rows.add(inviterRow(e.getAsJsonObject(), income(st, r.me(), id(e.getAsJsonObject())) + "积分",
                        "已注册"));
            }
            return RoutesAHelp.page(rows, r.getInt("page", 1), 20);
        });
        // Invite income: "inviteIncomes" {user_id: inviter, suid: invitee, integral, desc, ctime}.
        s.route("/invite/incomeList", r -> {
            String me = id(r.me());
            JsonArray rows = new JsonArray();
            JsonArray all = st.list("inviteIncomes");
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject in = all.get(k).getAsJsonObject();
                JsonObject o = st.user(s(in, "suid", ""));
                if (s(in, "user_id", "").equals(me) && o != null) {
                    JsonObject row = inviterRow(o, "+" + i(in, "integral", 0) + "积分", s(in, "desc", ""));
                    row.addProperty("ctime", s(in, "ctime", ""));
                    rows.add(row);
                }
            }
            return RoutesAHelp.page(rows, r.getInt("page", 1), 20);
        });
        // The top inviters by the number of users they brought.
        s.route("/invite/rankList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.list("users")) {
                int n = invitees(st, e.getAsJsonObject()).size();
                if (n > 0) {
                    rows.add(inviterRow(e.getAsJsonObject(), "" + n, "邀请" + n + "人"));
                }
            }
            JsonArray sorted = new JsonArray();
            while (rows.size() > 0 && sorted.size() < 20) {
                int best = 0;
                for (int k = 1; k < rows.size(); k++) {
                    if (Integer.parseInt(s(rows.get(k).getAsJsonObject(), "money", "0"))
                            > Integer.parseInt(s(rows.get(best).getAsJsonObject(), "money", "0"))) {
                        best = k;
                    }
                }
                sorted.add(rows.remove(best));
            }
            return obj("totalPage", 1, "list", sorted);
        });
        s.route("/share/get", r -> obj("webPage", "{host}/h5/share?inviteCode=" + s(r.me(), "inviteCode", "")));
        s.route("/share/report", r -> {
            r.me().addProperty("shareDate", RoutesAHelp.today());
            return Routes.ok();
        });
    }

    static String yesterday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    }

    /** SignInfoBean: the 7-day cycle with each day's state (2 signed, 1 today to sign, 0 later). */
    static JsonObject signInfo(Store st, JsonObject u) {
        JsonObject rule = st.object("signRule");
        boolean today = RoutesAHelp.today().equals(s(u, "signDate", ""));
        int days = today || yesterday().equals(s(u, "signDate", "")) ? i(u, "signDays", 0) : 0;
        int done = today ? (days - 1) % 7 + 1 : days % 7;
        JsonArray slots = new JsonArray();
        JsonArray rewards = rule.getAsJsonArray("rewards");
        for (int k = 0; k < rewards.size(); k++) {
            JsonObject rw = rewards.get(k).getAsJsonObject();
            int status = k < done ? 2 : k == done && !today ? 1 : 0;
            slots.add(obj("signStatus", status, "gold", i(rw, "gold", 0), "day", k == done - (today ? 1 : 0) ? "今天" : "第" + (k + 1) + "天",
                    "type", i(rw, "type", 0), "vipDate", i(rw, "vipDate", 0)));
        }
        JsonObject next = rewards.get(today ? (done - 1) % 7 : done % 7).getAsJsonObject();
        return obj("todaySignStatus", today ? 1 : 0, "today", today ? 1 : 0, "days", days, "todayGold", i(next, "gold", 0),
                "vipSignGold", i(rule, "vipSignGold", 0), "desc", s(rule, "desc", ""), "type", i(next, "type", 0),
                "vipDate", i(next, "vipDate", 0), "signInfo", slots);
    }

    /**
     * Whether the user's record shows a task done ("check" of the seed task); a done task's gold
     * is awarded the first time it is seen.
     */
    static boolean done(Store st, JsonObject u, JsonObject task) {
        String check = s(task, "check", "");
        String today = RoutesAHelp.today();
        boolean done;
        switch (check) {
            case "avatar": done = !s(u, "avatarUrl", "").isEmpty(); break;
            case "sign": done = !s(u, "sign", "").isEmpty(); break;
            case "voiceSign": done = u.has("voiceSign"); break;
            case "albums": done = arr(u, "albums").size() > 0; break;
            case "personAuth": done = i(u, "personAuth", 0) == 1; break;
            case "mobile": done = u.has("mobile"); break;
            case "signIn": done = today.equals(s(u, "signDate", "")); break;
            case "share": done = today.equals(s(u, "shareDate", "")); break;
            case "visit":
                done = false;
                for (JsonElement e : st.list("visits")) {
                    JsonObject v = e.getAsJsonObject();
                    done |= s(v, "suid", "").equals(id(u)) && s(v, "ctime", "").startsWith(today);
                }
                break;
            default: done = false;
        }
        String key = s(task, "id", "") + (check.equals("signIn") || check.equals("share") || check.equals("visit") ? "@" + today : "");
        if (done && !RoutesAHelp.has(arr(u, "tasksRewarded"), key)) {
            arr(u, "tasksRewarded").add(key);
            RoutesAHelp.addGold(st, u, i(task, "gold", 0), true, "任务奖励：" + s(task, "name", ""));
        }
        return done;
    }

    static boolean newTasksDone(Store st, JsonObject u) {
        for (JsonElement e : st.object("tasks").getAsJsonArray("newTask")) {
            if (!done(st, u, e.getAsJsonObject())) {
                return false;
            }
        }
        return true;
    }

    static JsonArray invitees(Store st, JsonObject u) {
        JsonArray out = new JsonArray();
        String code = s(u, "inviteCode", null);
        for (JsonElement e : st.list("users")) {
            if (code != null && code.equals(s(e.getAsJsonObject(), "invitedBy", ""))) {
                out.add(e);
            }
        }
        return out;
    }

    static int income(Store st, JsonObject u, String suid) {
        int sum = 0;
        for (JsonElement e : st.list("inviteIncomes")) {
            JsonObject in = e.getAsJsonObject();
            sum += s(in, "user_id", "").equals(id(u)) && s(in, "suid", "").equals(suid) ? i(in, "integral", 0) : 0;
        }
        return sum;
    }

    static JsonObject inviterRow(JsonObject o, String money, String desc) {
        return obj("suid", id(o), "nickname", s(o, "nickname", ""), "avatarUrl", s(o, "avatarUrl", ""),
                "gender", i(o, "gender", 1), "userCode", i(o, "user_id", 0), "money", money, "desc", desc, "ctime", "");
    }
}
