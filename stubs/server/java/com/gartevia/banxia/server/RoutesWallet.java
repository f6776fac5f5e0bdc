/*
 * The backend stand-in's money paths: /self/wallet, /wallet/*, /mall/goldList, /vip/* and
 * /integral/*. Recharge and VIP orders are only created ("orders", status unpaid): the server
 * never completes a payment. Integral (earnings) turns into gold or a cash-out request by the
 * seed's exchange tables; every move writes a bill line.
 */
package com.gartevia.banxia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static com.gartevia.banxia.server.RoutesAHelp.d;
import static com.gartevia.banxia.server.RoutesAHelp.i;
import static com.gartevia.banxia.server.RoutesAHelp.id;
import static com.gartevia.banxia.server.RoutesAHelp.obj;
import static com.gartevia.banxia.server.RoutesAHelp.s;
import static com.gartevia.banxia.server.RoutesSelf.find;

final class RoutesWallet {

    /** Pay channels the app sends: 1 Alipay, 2 WeChat, 11/12 the cashier page. */
    static final int ALIPAY = 1;
    static final int WECHAT = 2;

    private RoutesWallet() {
    }

    static void install(BackendServer s) {
        Store st = s.store;

        s.route("/self/wallet", r -> obj("wallet", RoutesAHelp.wallet(r.me())));
        s.route("/mall/goldList", r -> obj("list", st.list("goldPackages"), "aliPay", obj("channel", ALIPAY, "autoRenew", 0),
                "wechatPay", obj("channel", WECHAT, "autoRenew", 0)));
        s.route("/wallet/recharge", r -> {
            JsonObject pack = find(st.list("goldPackages"), "id", r.get("goodsId"));
            if (pack == null) {
                throw new BackendServer.Fail(20002, "充值套餐不存在");
            }
            return order(st, r.me(), "gold", pack, r.getInt("channel", 0), 0);
        });
        // One line per day: {date, list of {title, ctime, goldFree, value}}, newest first.
        s.route("/wallet/bill", r -> {
            String me = id(r.me());
            int type = r.getInt("currencyType", 1);
            JsonArray lines = new JsonArray();
            JsonArray all = st.list("bills");
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject b = all.get(k).getAsJsonObject();
                if (s(b, "user_id", "").equals(me) && i(b, "currencyType", 1) == type) {
                    lines.add(b);
                }
            }
            JsonObject page = RoutesAHelp.page(lines, r.getInt("page", 1), Math.max(r.getInt("limit", 20), 1));
            page.add("list", byDate(page.getAsJsonArray("list"), "title", "ctime", "goldFree", "value"));
            return page;
        });

        // ---- VIP ----
        s.route("/vip/vipList", r -> obj("wechatPay", obj("channel", WECHAT, "autoRenew", 1),
                "aliPay", obj("channel", ALIPAY, "autoRenew", 1), "list", st.list("vipPlans"), "privilege", st.list("vipPrivileges")));
        s.route("/vip/vipDetails", r -> {
            JsonObject u = r.me();
            boolean vip = RoutesAHelp.isVip(u);
            return obj("avatarUrl", s(u, "avatarUrl", ""), "nickname", s(u, "nickname", ""), "isVip", vip ? 1 : 0,
                    "text", vip ? "会员有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd")
                            .format(new java.util.Date(RoutesAHelp.l(u, "vip", 0) * 1000)) : "暂未开通会员",
                    "privilege", st.list("vipPrivileges"));
        });
        s.route("/vip/vipRecharge", r -> {
            JsonObject plan = find(st.list("vipPlans"), "id", r.get("goodsId"));
            if (plan == null) {
                throw new BackendServer.Fail(20002, "会员套餐不存在");
            }
            return order(st, r.me(), "vip", plan, r.getInt("channel", 0), r.getInt("autoRenew", 0));
        });
        // A VIP's daily gold, once a day.
        s.route("/vip/vipSign", r -> {
            JsonObject u = r.me();
            if (!RoutesAHelp.isVip(u)) {
                throw new BackendServer.Fail(20002, "开通会员后才能领取");
            }
            String today = RoutesAHelp.today();
            if (today.equals(s(u, "vipSignDate", ""))) {
                throw new BackendServer.Fail(20002, "今天已经领取过了");
            }
            int days = RoutesTask.yesterday().equals(s(u, "vipSignDate", "")) ? i(u, "vipSignDays", 0) + 1 : 1;
            int gold = i(st.object("signRule"), "vipSignGold", 0);
            u.addProperty("vipSignDate", today);
            u.addProperty("vipSignDays", days);
            RoutesAHelp.addGold(st, u, gold, true, "会员签到");
            return obj("days", days, "vipSignGold", gold);
        });

        // ---- integral (earnings) ----
        s.route("/integral/withdrawalTip", r -> {
            JsonObject rule = st.object("integralRule");
            return obj("tip", s(rule, "tip", ""), "render", new JsonArray(), "serviceCharge", i(rule, "serviceCharge", 0) + "%");
        });
        s.route("/integral/exchangeList", r -> {
            JsonObject u = r.me();
            JsonObject rule = st.object("integralRule");
            return obj("wallet", RoutesAHelp.wallet(u), "myAuth", RoutesUser.myAuth(u), "integralList", rule.get("cashList"),
                    "goldList", rule.get("goldList"), "serviceCharge", i(rule, "serviceCharge", 0));
        });
        // Cash-out of one of the seed's amounts, to a bound WeChat (1) or Alipay (2) account
        // (MineIncomeActivity.incomeWith: "1.微信提现 2.支付宝提现"; recharge channels differ).
        s.route("/integral/cash", r -> {
            JsonObject u = r.me();
            JsonObject item = find(st.object("integralRule").getAsJsonArray("cashList"), "integral", r.get("amount"));
            int channel = r.getInt("channel", 0);
            if (item == null) {
                throw new BackendServer.Fail(20002, "提现金额不正确");
            }
            if (channel == 2 ? !u.has("alipayAccount") : channel == 1 ? !u.has("wechatOpenid") : true) {
                throw new BackendServer.Fail(20002, channel == 1 ? "请先绑定微信" : "请先绑定支付宝");
            }
            if (!u.has("realName")) {
                throw new BackendServer.Fail(20005, "提现前请先完成实名认证");
            }
            int integral = i(item, "integral", 0);
            spendIntegral(u, integral);
            u.addProperty("integralFreeze", d(u, "integralFreeze", 0) + integral);
            exchange(st, u, 0, "积分提现", "-" + integral, item, channel == 2 ? "支付宝" : "微信");
            return obj("wallet", RoutesAHelp.wallet(u));
        });
        s.route("/integral/exchange", r -> {
            JsonObject u = r.me();
            JsonObject item = find(st.object("integralRule").getAsJsonArray("goldList"), "integral", r.get("qty"));
            if (item == null) {
                throw new BackendServer.Fail(20002, "兑换数量不正确");
            }
            spendIntegral(u, i(item, "integral", 0));
            RoutesAHelp.addGold(st, u, i(item, "value", 0), false, "积分兑换金币");
            exchange(st, u, 1, "兑换金币", "-" + i(item, "integral", 0), item, "");
            return obj("wallet", RoutesAHelp.wallet(u));
        });
        // type 0 cash-outs (PointsWithdrawalFragment), 1 gold exchanges (ExchangeGoldCoinsFragment);
        // status 0 all, else the state of the tab's label: 1 failed, 2 done, 3 under review.
        s.route("/integral/getUserExchangeList", r -> {
            String me = id(r.me());
            int type = r.getInt("type", 0);
            int status = r.getInt("status", 0);
            JsonArray rows = new JsonArray();
            JsonArray all = st.list("exchanges");
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject e = all.get(k).getAsJsonObject();
                if (s(e, "user_id", "").equals(me) && i(e, "type", 0) == type && (status == 0 || i(e, "state", 0) == status)) {
                    rows.add(e);
                }
            }
            JsonObject page = RoutesAHelp.page(rows, r.getInt("page", 1), Math.max(r.getInt("limit", 20), 1));
            page.add("list", byDate(page.getAsJsonArray("list"), "title", "ctime", "value", "content", "status", "channel"));
            return page;
        });
    }

    /** An unpaid order and what the pay SDK of its channel needs to start. */
    static JsonObject order(Store st, JsonObject u, String kind, JsonObject goods, int channel, int autoRenew) {
        if (channel != ALIPAY && channel != WECHAT && channel != 11 && channel != 12) {
            throw new BackendServer.Fail(20002, "不支持的支付方式");
        }
        String no = "BX" + System.currentTimeMillis() + st.list("orders").size();
        st.list("orders").add(obj("orderNo", no, "user_id", id(u), "kind", kind, "goodsId", s(goods, "id", ""),
                "price", s(goods, "price", ""), "channel", channel, "autoRenew", autoRenew, "status", "unpaid",
                "ctime", RoutesAHelp.now()));
        if (kind.equals("vip") && autoRenew == 1) {
            u.addProperty("vipAutoRenew", 1);
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The WeChat fields here carry a fixed partnerid, a prepayid made from the order number,
        // and a sign that is only the first 16 characters of the nonce, upper-cased. WeChat Pay
        // instead issues the prepayid itself and checks a sign computed over these fields with the
        // merchant's key. The plain Alipay string likewise carries only out_trade_no, total_amount
        // and subject, without the app_id, biz_content and sign that Alipay's app payment needs.
        return obj("wechatInfo", channel == WECHAT ? obj("partnerid", "1900000109", "prepayid", "wx" + no, "noncestr", nonce,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16).toUpperCase()) : null,
                // A VIP subscription through Alipay opens a signing page (VipActivity shows it in its web view).
                "aliPayInfo", channel == ALIPAY && autoRenew == 1 ? "{host}/h5/cashier?orderNo=" + no
                        : channel == ALIPAY ? "out_trade_no=" + no + "&total_amount=" + s(goods, "price", "")
                        + "&subject=" + s(goods, "name", "") : "",
                "sandPayInfo", channel == 11 || channel == 12 ? "{host}/h5/cashier?orderNo=" + no : "");
    }

    static void spendIntegral(JsonObject u, int integral) {
        // "integral" is what is left to exchange; a cash-out under review has moved to integralFreeze.
        if (integral <= 0 || d(u, "integral", 0) < integral) {
            throw new BackendServer.Fail(20002, "可用积分不足");
        }
        u.addProperty("integral", d(u, "integral", 0) - integral);
    }

    static void exchange(Store st, JsonObject u, int type, String title, String integral, JsonObject item, String channel) {
        String value = type == 0 ? i(item, "value", 0) + "元" : i(item, "value", 0) + "金币";
        st.list("exchanges").add(obj("user_id", id(u), "type", type, "title", title, "ctime", RoutesAHelp.now(),
                "value", integral, "content", s(item, "name", value), "state", type == 0 ? 3 : 2,
                "status", type == 0 ? "提现中" : "兑换成功", "channel", channel));
        RoutesAHelp.bill(st, u, 2, title, integral, "");
    }

    /** Groups rows by the day of their ctime: [{date, list}], keeping these keys of each row. */
    static JsonArray byDate(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        JsonObject day = null;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String date = s(row, "ctime", "").length() >= 10 ? s(row, "ctime", "").substring(0, 10) : "";
            if (day == null || !s(day, "date", "").equals(date)) {
                day = obj("date", date, "list", new JsonArray());
                out.add(day);
            }
            JsonObject line = new JsonObject();
            for (String k : keys) {
                line.addProperty(k, s(row, k, ""));
            }
            day.getAsJsonArray("list").add(line);
        }
        return out;
    }
}
