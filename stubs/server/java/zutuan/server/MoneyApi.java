/* Stand-in for the app's backend server, which can't be had here: money. Orders (own and the
 * team's) with the user's share of their commission, income summaries computed from them,
 * crediting settled commission to the balances, withdrawal checked against balance, Alipay
 * binding and real-name state, billing records, invoices (receipts), team and fans. */
package zutuan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.page;

final class MoneyApi {

    /** Order states: 2 paid, 3 settled, 4 invalid (refunded). Withdrawal types: 1 Taobao, 2 other platforms. */
    static final int PAID = 2;
    static final int SETTLED = 3;
    static final int INVALID = 4;
    private static final long DAY = 24 * 3600_000L;

    private MoneyApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/mgappuser/user/profitinfo", r -> profitInfo(db, db.needUser(r)));
        s.on("api/mgappuser/personalcenter/myprofit/declare", r -> json("CanJump", 1, "DesTitle", "收益说明", "IsShow", 1,
                "Url", db.cfg("appStatus").getString("ProfitRuleUrl")));
        s.on("api/mgappuser/personalcenter/myprofit/mfprofit", r -> {
            JSONObject u = db.needUser(r);
            JSONArray items = new JSONArray();
            for (JSONObject p : db.table("platforms")) {
                int pf = p.getIntValue("Platform");
                long settle = sum(db, u, pf, 0, now(), SETTLED, 1);
                long yuGu = sum(db, u, pf, 0, now(), PAID, 1);
                // A platform's row opens its details page where it has 美分; otherwise the app shows the message.
                boolean some = settle + yuGu > 0 && !blank(p.getString("MeifenUrl"));
                items.add(json("Name", p.getString("Name"), "IsNew", 0, "CanJump", some ? 1 : 0, "Message", some ? "" : p.getString("Name") + "暂无美分收益",
                        "Url", some ? p.getString("MeifenUrl") : "", "Settle", settle, "YuGu", yuGu));
            }
            return json("Des", "美粉收益为粉丝订单带来的奖励", "Money", (int) sum(db, u, 0, 0, now(), SETTLED, 1), "Items", items);
        });
        s.on("api/mgappuser/personalcenter/myprofit/otherprofitbyplatform", r -> {
            JSONObject u = db.needUser(r);
            int pf = r.intParam("platForm", 0);
            long[] today = today();
            long[] month = month(0);
            long[] last = month(1);
            return json("todayData", period(db, u, pf, today[0], today[1]), "yesterDayData", period(db, u, pf, today[0] - DAY, today[0]),
                    "thisMonthData", period(db, u, pf, month[0], month[1]), "lastMonthData", period(db, u, pf, last[0], last[1]));
        });
        s.on("api/mgappuser/personalcenter/myprofit/otherprofitinfo", r -> {
            JSONObject u = db.needUser(r);
            long[] range = range(r.string("selectType"));
            JSONObject res = period(db, u, -1, range[0], range[1]);
            JSONArray list = new JSONArray();
            for (JSONObject p : db.table("platforms")) {
                if (p.getIntValue("Platform") == 1) continue;
                JSONObject d = period(db, u, p.getIntValue("Platform"), range[0], range[1]);
                list.add(json("platFormImg", p.getString("Icon"), "PageTitle", p.getString("Name"), "PlatForm", p.getIntValue("Platform"),
                        "totalOrderCount", d.getIntValue("totalOrderCount"), "totalYGCommission", d.getIntValue("totalYGCommission"),
                        "myYGCommission", d.getIntValue("myYGCommission"), "teamYGCommission", d.getIntValue("teamYGCommission")));
            }
            res.put("code", 0);
            res.put("title", "其他平台收益");
            res.put("list", list);
            return res;
        });
        s.on("api/mgappuser/personalcenter/myprofit/otherprofittotal", r -> {
            JSONObject u = db.needUser(r);
            int pf = r.intParam("platForm", 0) == 0 ? -1 : r.intParam("platForm", 0);  // 0: all other platforms
            long[] last = month(1);
            return json("totalYGCommission", (int) sum(db, u, pf, 0, now(), PAID, 2), "totalYGCommissionExplain", "全部未结算订单的预估收益",
                    "befMonthYGCommission", (int) sum(db, u, pf, last[0], last[1], 0, 2), "befMonthYGCommissionExplain", "上月下单的预估收益",
                    "totalRZCommission", (int) sum(db, u, pf, 0, now(), SETTLED, 2), "totalRZCommissionExplain", "已结算的收益",
                    "befMonthRZCommission", (int) sum(db, u, pf, last[0], last[1], SETTLED, 2), "befMonthRZCommissionExplain", "上月结算的收益");
        });
        s.on("api/mgappuser/personalcenter/myprofit/tbinfo", r -> tbIncome(db, db.needUser(r), 0));
        s.on("api/mgappuser/personalcenter/myprofit/tbjsinfo", r -> tbIncome(db, db.needUser(r), SETTLED));
        s.on("api/mgappuser/personalcenter/myprofit/totalcantake", r -> {
            JSONObject u = db.needUser(r);
            return json("Money", u.getLongValue("TbBalance") + u.getLongValue("OtherBalance"), "Des", "可提现金额");
        });
        s.on("api/mgappuser/personalcenter/tborder/newlist", r -> orderList(db, r));
        s.on("api/mgappuser/personalcenter/tborder/ordernotice", r -> {
            JSONObject res = new JSONObject(true);
            for (JSONObject n : db.table("notices")) {
                if (n.getString("Slot") != null) res.put(n.getString("Slot"), json("Id", n.getIntValue("Id"), "JumpType", 0,
                        "Title", n.getString("Title"), "Content", n.getString("Content"), "TargetUrl", n.getString("JumpUrl")));
            }
            return res;
        });
        s.on("api/activity/uerorderpage/getuserordermenulist", r -> json("code", 0, "data", db.seed.getJSONArray("orderMenu")));
        s.on("api/mgappuser/personalcenter/team/retrieveorder", r -> {
            JSONObject u = db.needUser(r);
            String no = r.string("OrderNumber");
            if (blank(no)) return json("code", 1, "msg", "请输入订单号", "Status", 1);
            for (JSONObject ord : db.orders) {
                if (no.equals(ord.getString("OrderNo"))) {
                    if (ord.getLongValue("UserId") == u.getLongValue("UserId")) return json("code", 1, "msg", "该订单已在您的订单列表中", "Status", 1);
                    if (ord.getLongValue("UserId") != 0) return json("code", 1, "msg", "该订单已被其他用户找回", "Status", 1);
                    ord.put("UserId", u.getLongValue("UserId"));
                    return json("code", 0, "msg", "订单找回成功", "Status", 1);
                }
            }
            return json("code", 1, "msg", "未查询到该订单，请在下单后20分钟再试", "Status", 1);
        });
        s.on("api/mgappuser/personalcenter/team/savenick", r -> {
            JSONObject u = db.needUser(r);
            JSONObject fan = db.userById(r.intParam("id", -1));
            if (!inTeam(db, u, fan)) return json("code", 1, "msg", "粉丝不存在", "Status", 1);
            u.put("FanNick_" + fan.getString("UserId"), r.string("nick"));
            return json("code", 0, "msg", "备注已保存", "Status", 1);
        });
        s.on("api/mgappuser/personalcenter/team/teamlist", r -> team(db, r, false));
        s.on("api/mgappuser/personalcenter/team/storeteamlist", r -> team(db, r, true));
        s.on("api/mgappuser/personalcenter/team/oneproxydes", r -> {
            JSONObject u = db.needUser(r);
            JSONObject fan = db.userById(r.intParam("id", -1));
            if (!inTeam(db, u, fan)) throw new StubServer.Biz("粉丝不存在");
            long[] last = month(1);
            // the whole number may be seen for team.MobileShowDays days from joining; ShowDays: the days left (0: masked)
            long left = Util.parseTime(fan.getString("CreateTime")) + db.cfg("team").getLongValue("MobileShowDays") * DAY - now();
            int days = left > 0 ? (int) ((left + DAY - 1) / DAY) : 0;
            return json("CTime", fan.getString("CreateTime"), "Mobile", days > 0 ? fan.getString("Mobile") : StartApi.mask(fan.getString("Mobile")),
                    "Inviteror", db.userById(fan.getLongValue("ParentId")).getString("WxNick"),
                    "WexinNick", fan.getString("WxNick"), "WexinTx", fan.getString("HeadPic"), "ShowDays", days,
                    "AccumulatedAmounts", (int) sumOwn(db, fan, 0, now()), "PullNewCount", db.fans(fan).size(),
                    "LastMonthYG", (int) sumOwn(db, fan, last[0], last[1]), "RecentLoginTime", fan.getLongValue("LastLogin"),
                    "FansNum", db.fans(fan).size());
        });
        // type: 0 fans invited, 1 own orders, 2 own estimated income (fen); dateType: 0 today, 1 yesterday, 2 7 days, 3 this month, 4 last month
        s.on("api/mgappuser/personalcenter/fansleaderboard/getfansranklist", r -> {
            long[] w = range(String.valueOf(r.intParam("dateType", 0) + 1));
            int type = r.intParam("type", 0);
            Map<Long, Long> score = new LinkedHashMap<>();
            for (JSONObject x : db.users) {
                long v = 0;
                if (type == 0) {
                    v = Util.filter(db.fans(x), f -> Util.parseTime(f.getString("CreateTime")) >= w[0] && Util.parseTime(f.getString("CreateTime")) < w[1]).size();
                } else {
                    for (JSONObject[] row : ordersOf(db, x, 0)) if (match(row[0], 0, w[0], w[1], 0)) v += type == 1 ? 1 : row[1].getLongValue("Predict");
                }
                score.put(x.getLongValue("UserId"), v);
            }
            List<JSONObject> all = new ArrayList<>(db.users);
            all.sort((a, b) -> Long.compare(score.get(b.getLongValue("UserId")), score.get(a.getLongValue("UserId"))));
            return json("code", 0, "data", map(page(all, r.intParam("page", 1), 20), x -> json("UserId", x.getIntValue("UserId"), "UserToken", "",
                    "WxNick", x.getString("WxNick"), "WxImg", x.getString("HeadPic"), "Mobile", StartApi.mask(x.getString("Mobile")),
                    "UserData", score.get(x.getLongValue("UserId")))));
        });
        // cash
        s.on("api/mgappuser/personalcenter/tx/canwithdraw", r -> {
            JSONObject u = db.needUser(r);
            long wait = waitInAccount(db, u);
            JSONObject type = StartApi.userType(db, u);
            // InAccountPoint: the settled share 确认入账 would credit and the rates it was counted at; empty (no prompt) when none waits
            String inPoint = wait == 0 ? "" : "已结算待入账" + Util.yuan(wait) + "元（自购订单按佣金" + type.getIntValue("UserRate") / 100
                    + "%、粉丝订单按佣金" + type.getIntValue("TeamRate") / 100 + "%计），点确认入账后可提现";
            // OtherPoint: the platforms the other figure holds, and their paid orders' estimated share not yet settled
            List<String> names = new ArrayList<>();
            for (JSONObject p : db.table("platforms")) if (p.getIntValue("Platform") != 1) names.add(p.getString("Name"));
            long pending = sum(db, u, -1, 0, now(), PAID, 2);
            String otherPoint = "含" + String.join("、", names) + "的收益" + (pending == 0 ? "" : "，另有预估" + Util.yuan(pending) + "元待结算");
            return json("KefuWeXin", db.defaultApp().getString("WeiXin"), "TaobaoProfit", u.getLongValue("TbBalance"),
                    "OtherProfit", u.getLongValue("OtherBalance"), "OtherPoint", otherPoint, "WaitInAccount", (int) wait,
                    "InAccountPoint", inPoint, "Notice", db.cfg("cash").getString("Notice"), "ShowTbMonthSettleRecord", 1);
        });
        s.on("api/mgappuser/personalcenter/tx/inaccount", r -> {
            JSONObject u = db.needUser(r);
            long tb = 0;
            long other = 0;
            for (JSONObject[] row : ordersOf(db, u, 2)) {
                JSONObject ord = row[0];
                if (ord.getIntValue("Status") != SETTLED || credited(ord, u)) continue;
                long amount = row[1].getLongValue("Predict");
                if (ord.getIntValue("Platform") == 1) tb += amount;
                else other += amount;
                db.arrayOf(ord, "CreditedTo").add(u.getLongValue("UserId"));
            }
            if (tb + other == 0) return json("code", 1, "msg", "暂无可入账的收益", "IsShow", 0);
            if (tb > 0) bill(db, u, 1, 1, tb, "收益入账");
            if (other > 0) bill(db, u, 2, 1, other, "收益入账");
            return json("code", 0, "msg", "入账成功", "IsShow", 1);
        });
        s.on("api/mgappuser/personalcenter/tx/getwithdrawaccount", r -> {
            JSONObject u = db.needUser(r);
            int type = r.intParam("type", 1);
            JSONObject cash = db.cfg("cash");
            return json("AllowTake", (int) balance(u, type), "AuthState", blank(u.getString("Alipay")) ? 0 : 1, "Alipay", u.getString("Alipay"),
                    "MiniTake", cash.getIntValue("MiniTake"), "AlipayName", u.getString("AlipayName"), "IsShowAgreement", type == 2 ? 1 : 0,
                    "AgreementHtml", cash.getString("AgreementHtml"), "TakeMsgUrl", cash.getString("TakeMsgUrl"),
                    "TakeRecordStr", "", "ShowOtherPay", false, "JumpTipsStr", cash.getString("JumpTipsStr"),
                    "DoubleMultiple", json("isEnable", 0, "shopownerMultiple", 100, "ProxyMultiple", 100));
        });
        s.on("api/mgappuser/personalcenter/tx/calcpersontax", r -> {
            long amount = r.longParam("amount", 0);
            if (amount <= 0) return json("code", 1, "msg", "金额错误");
            long tax = tax(db, amount);
            return json("code", 0, "data", json("money", amount, "taxMoney", tax, "afterTaxMoney", amount - tax));
        });
        s.on("api/mgappuser/personalcenter/tx/withdraw", r -> withdraw(db, r));
        s.on("api/mgappuser/personalcenter/tx/getuserbillingdetails", r -> bills(db, r));
        s.on("api/mgappuser/personalcenter/tx/getfeedbacktype", r -> db.seed.getJSONArray("cashFeedbackTypes"));
        s.on("api/mgappuser/personalcenter/tx/withdrawfeedback", r -> {
            JSONObject u = db.needUser(r);
            for (JSONObject b : db.bills) {
                if (b.getIntValue("Id") == r.intParam("Id", -1) && b.getLongValue("UserId") == u.getLongValue("UserId")) {
                    if (b.getIntValue("Feedback") == 1) return json("code", 1, "msg", "已反馈，请耐心等待处理", "IsShow", 0);
                    b.put("Feedback", 1);
                    b.put("FeedbackText", r.string("Des"));
                    return json("code", 0, "msg", "反馈已提交", "IsShow", 0);
                }
            }
            return json("code", 1, "msg", "提现记录不存在", "IsShow", 0);
        });
        s.on("api/mgappuser/personalcenter/tx/getnoticelist", r -> {
            JSONObject cash = db.cfg("cash");
            return json("MsgUrl", cash.getString("TakeMsgUrl"), "IsShow", 1, "Url", cash.getString("TakeMsgUrl"), "IsUps", 0,
                    "InAccountIsUp", 0, "UpUrl", "", "NoticeList", map(Util.filter(db.table("notices"), n -> n.getIntValue("NoticeType") == 2),
                            n -> json("Id", n.getIntValue("Id"), "JumpType", 0, "Title", n.getString("Title"), "Content", n.getString("Content"),
                                    "TargetUrl", n.getString("JumpUrl"))));
        });
        s.on("api/mgappuser/personalcenter/tx/getuserreceiptlist", r -> {
            JSONObject u = db.needUser(r);
            return map(Util.filter(db.receipts, x -> x.getLongValue("UserId") == u.getLongValue("UserId")), x -> {
                JSONObject c = (JSONObject) x.clone();
                c.remove("UserId");
                return c;
            });
        });
        s.on("api/mgappuser/personalcenter/tx/useruploadreceipt", r -> {
            JSONObject u = db.needUser(r);
            if (r.parts.isEmpty() || r.parts.get(0).data.length == 0) return Util.fail("请选择发票图片");
            JSONObject row = null;
            if (r.intParam("id", -1) == 0) {  // id 0: a new receipt, not a re-upload of a listed one
                row = json("Id", db.newId(), "UserId", u.getLongValue("UserId"), "CTime", Util.time(now()), "ReceiptAmount", 0, "filePath", "");
                db.receipts.add(row);
            }
            for (JSONObject x : db.receipts) {
                if (x.getIntValue("Id") == r.intParam("id", -1) && x.getLongValue("UserId") == u.getLongValue("UserId")) row = x;
            }
            if (row == null) return Util.fail("发票申请不存在");
            // the app reads Status 0 as waiting for review, 1 and above as approved, -1 as refused
            String path = "img/receipt/" + row.getIntValue("Id") + "_" + db.newId() + ".png";
            db.putUpload(path, r.parts.get(0).data);
            row.put("ReceiptUrl", "@/" + path);
            row.put("Status", 0);
            row.put("UTime", Util.time(now()));
            row.put("Remark", "");
            return Util.ok(null, "msg", "上传成功");
        });
        s.on("api/mgappuser/personalcenter/userkftk", r -> {
            JSONObject u = db.needUser(r);
            JSONObject parent = db.userById(u.getLongValue("ParentId"));
            return json("Title", "我的导师", "KFWeiXin", db.defaultApp().getString("WeiXin"),
                    "UserHeadImageUrl", parent == null ? "" : parent.getString("HeadPic"), "UserWX", parent == null ? "" : parent.getString("WeiXin"));
        });
        s.on("api/mgappuser/usertools/appuserset/getusertborderhide", r -> json("IsHideOrder", db.needUser(r).getIntValue("HideOrder")));
        s.on("api/mgappuser/usertools/appuserset/setusertborderhide", r -> {
            db.needUser(r).put("HideOrder", r.intParam("Set", 0) == 1 ? 1 : 0);
            return Util.check(1, "设置成功");
        });
    }

    // ---- orders ----

    /**
     * Orders seen by u with u's share: belong 0 = own, 1 = the team's (direct fans), 2 = both.
     * Each row is {order, {"Predict": fen, "Belong": 0|1}}.
     */
    static List<JSONObject[]> ordersOf(Store db, JSONObject u, int belong) {
        List<JSONObject[]> rows = new ArrayList<>();
        JSONObject type = StartApi.userType(db, u);
        for (JSONObject ord : db.orders) {
            long buyer = ord.getLongValue("UserId");
            JSONObject b = db.userById(buyer);
            boolean own = buyer == u.getLongValue("UserId");
            boolean team = b != null && b.getLongValue("ParentId") == u.getLongValue("UserId");
            if ((own && belong != 1) || (team && belong != 0)) {
                int rate = own ? type.getIntValue("UserRate") : type.getIntValue("TeamRate");
                long predict = ord.getIntValue("Status") == INVALID ? 0 : ord.getLongValue("Commission") * rate / 10000;
                rows.add(new JSONObject[]{ord, json("Predict", predict, "Belong", own ? 0 : 1)});
            }
        }
        rows.sort((a, c) -> c[0].getString("CTime").compareTo(a[0].getString("CTime")));
        return rows;
    }

    private static boolean credited(JSONObject ord, JSONObject u) {
        JSONArray to = ord.getJSONArray("CreditedTo");
        return to != null && to.contains(u.getLongValue("UserId"));
    }

    /** Sum of u's shares: platform (0 Taobao... see platforms; -1 all but Taobao, 0 = all), time window, status (0 = paid or settled), belong. */
    static long sum(Store db, JSONObject u, int platform, long from, long to, int status, int belong) {
        long total = 0;
        for (JSONObject[] row : ordersOf(db, u, belong)) {
            if (match(row[0], platform, from, to, status)) total += row[1].getLongValue("Predict");
        }
        return total;
    }

    private static long sumOwn(Store db, JSONObject u, long from, long to) {
        return sum(db, u, 0, from, to, 0, 0);
    }

    private static boolean match(JSONObject ord, int platform, long from, long to, int status) {
        int pf = ord.getIntValue("Platform");
        long t = Util.parseTime(ord.getString("CTime"));
        boolean pfOk = platform == 0 || (platform == -1 ? pf != 1 : pf == platform);
        boolean stOk = status == 0 ? ord.getIntValue("Status") != INVALID : ord.getIntValue("Status") == status;
        return pfOk && stOk && t >= from && t < to;
    }

    /** u's predicted income of this month (monthsAgo 0) or last month (1). */
    static long predict(Store db, JSONObject u, int monthsAgo) {
        long[] m = month(monthsAgo);
        return sum(db, u, 0, m[0], m[1], 0, 2);
    }

    private static long waitInAccount(Store db, JSONObject u) {
        long total = 0;
        for (JSONObject[] row : ordersOf(db, u, 2)) {
            if (row[0].getIntValue("Status") == SETTLED && !credited(row[0], u)) total += row[1].getLongValue("Predict");
        }
        return total;
    }

    static long[] today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new long[]{c.getTimeInMillis(), c.getTimeInMillis() + DAY};
    }

    static long[] month(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today()[0]);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsAgo);
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{from, c.getTimeInMillis()};
    }

    /** selectType: 1 today, 2 yesterday, 3 the last 7 days, 4 this month, 5 last month; anything else all time. */
    private static long[] range(String selectType) {
        long[] t = today();
        switch (selectType) {
            case "1":
                return t;
            case "2":
                return new long[]{t[0] - DAY, t[0]};
            case "3":
                return new long[]{t[1] - 7 * DAY, t[1]};
            case "4":
                return month(0);
            case "5":
                return month(1);
            default:
                return new long[]{0, now() + DAY};
        }
    }

    private static JSONObject period(Store db, JSONObject u, int platform, long from, long to) {
        int myCount = 0;
        int teamCount = 0;
        long my = 0;
        long team = 0;
        for (JSONObject[] row : ordersOf(db, u, 2)) {
            if (!match(row[0], platform, from, to, 0)) continue;
            if (row[1].getIntValue("Belong") == 0) {
                myCount++;
                my += row[1].getLongValue("Predict");
            } else {
                teamCount++;
                team += row[1].getLongValue("Predict");
            }
        }
        return json("totalOrderCount", myCount + teamCount, "totalYGCommission", (int) (my + team), "myOrderCount", myCount,
                "myYGCommission", (int) my, "teamOrderCount", teamCount, "teamYGCommission", (int) team);
    }

    private static JSONObject day(Store db, JSONObject u, long from, long to, int status) {
        long self = 0;
        long proxy = 0;
        int selfNum = 0;
        int proxyNum = 0;
        for (JSONObject[] row : ordersOf(db, u, 2)) {
            if (!match(row[0], 1, from, to, status)) continue;
            if (row[1].getIntValue("Belong") == 0) {
                selfNum++;
                self += row[1].getLongValue("Predict");
            } else {
                proxyNum++;
                proxy += row[1].getLongValue("Predict");
            }
        }
        return json("ProxyMoney", proxy, "SelfMoney", self, "TotalMoney", self + proxy, "TotalMoneyDes", "预估收益",
                "ProxyNum", proxyNum, "SelfNum", selfNum, "TotalNum", selfNum + proxyNum, "TotalNumDes", "订单数",
                "SelfFansFirstBuyCount", 0, "SelfFansFirstBuyCountDes", "");
    }

    /** Taobao income: status 0 = estimated (paid + settled), 3 = settled only. */
    private static JSONObject tbIncome(Store db, JSONObject u, int status) {
        long[] t = today();
        long[] m0 = month(0);
        long[] m1 = month(1);
        long[] m2 = month(2);
        return json("ProfitInfo", status == SETTLED ? "结算收益" : "预估收益", "Now", day(db, u, t[0], t[1], status),
                "Last", day(db, u, t[0] - DAY, t[0], status), "LatestThirtyDays", day(db, u, t[1] - 30 * DAY, t[1], status),
                "LastMonth", day(db, u, m1[0], m1[1], status), "NowMonth", day(db, u, m0[0], m0[1], status),
                "ShowMonthData", 1, "ShowThirtyDaysData", 1, "CanSwitch", 1,
                "NowMpredict", sum(db, u, 1, m0[0], m0[1], 0, 2), "NowMpredictDes", "本月预估", "NowMpredictTitle", "本月预估收益",
                "LastMpredict", sum(db, u, 1, m1[0], m1[1], 0, 2), "LastMpredictDes", "上月预估", "LastMpredictTitle", "上月预估收益",
                "LastMfinish", sum(db, u, 1, m1[0], m1[1], SETTLED, 2), "LastMfinishDes", "上月结算", "LastMfinishTitle", "上月结算收益",
                "LastLastMfinish", sum(db, u, 1, m2[0], m2[1], SETTLED, 2), "LastLastMfinishDes", "前月结算", "LastLastMfinishTitle", "前月结算收益",
                "NowMonthNum", monthNo(m0), "LastMonthNum", monthNo(m1));
    }

    /** The calendar month number (1-12) of a month window, as the income page titles "N月收益". */
    private static int monthNo(long[] m) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(m[0]);
        return c.get(Calendar.MONTH) + 1;
    }

    private static JSONObject profitInfo(Store db, JSONObject u) {
        long[] t = today();
        JSONObject all = income("累计收益", sum(db, u, 0, 0, now() + DAY, SETTLED, 2), "已结算的全部收益");
        all.put("JumpUrl", "mg://user?action=toMineProfit");
        return json("AllIncome", all,
                "TodayTBIncome", income("今日淘宝预估", sum(db, u, 1, t[0], t[1], 0, 2), "今日淘宝订单的预估收益"),
                "TodayOtherIncome", income("今日其他平台预估", sum(db, u, -1, t[0], t[1], 0, 2), "今日其他平台订单的预估收益"),
                "MyProfitIcon", db.seed.getJSONArray("profitIcons"));
    }

    private static JSONObject income(String title, long amount, String remark) {
        return json("Title", title, "Amount", amount, "Remark", remark, "RemarkTitle", title, "JumpType", 0, "JumpUrl", "", "CanJump", 1, "Message", "");
    }

    private static JSONObject orderList(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        int status = r.intParam("orderStatus", 1);
        long from = blank(r.param("start")) ? 0 : Util.parseTime(r.string("start"));
        long to = blank(r.param("end")) ? now() + DAY : Util.parseTime(r.string("end")) + DAY;
        String month = r.string("dateTime");
        List<JSONObject> rows = new ArrayList<>();
        long pay = 0;
        long commission = 0;
        int belong = r.intParam("orderBelong", 0);  // the app's tabs: 0 all, 1 own, 2 fans
        for (JSONObject[] row : ordersOf(db, u, belong == 0 ? 2 : belong - 1)) {
            JSONObject ord = row[0];
            JSONObject buyer = db.userById(ord.getLongValue("UserId"));
            long t = Util.parseTime(ord.getString("CTime"));
            if (ord.getIntValue("Platform") != 1 || (status > 1 && ord.getIntValue("Status") != status) || t < from || t >= to
                    || (!blank(month) && !ord.getString("CTime").startsWith(month))
                    || (!blank(r.param("orderNo")) && !ord.getString("OrderNo").contains(r.string("orderNo")))
                    || (!blank(r.param("ItemId")) && !"0".equals(r.string("ItemId")) && !ord.getString("ItemId").equals(r.string("ItemId")))
                    || (!blank(r.param("fansMobile")) && (buyer == null || !buyer.getString("Mobile").contains(r.string("fansMobile"))))) {
                continue;
            }
            pay += ord.getLongValue("PayMoney");
            commission += row[1].getLongValue("Predict");
            String[] names = {"", "", "已付款", "已结算", "已失效"};
            rows.add(json("BuyerId", ord.getIntValue("UserId"), "UserId", u.getIntValue("UserId"), "Title", ord.getString("Title"),
                    "ItemId", ord.getString("ItemId"), "ItemPic", ord.getString("Pic"), "OrderNo", ord.getString("OrderNo"),
                    "CTime", ord.getString("CTime"), "EarningTime", ord.getIntValue("Status") == SETTLED ? ord.getString("EarningTime") : "",
                    "PayMoney", ord.getIntValue("PayMoney"), "MyPredict", row[1].getIntValue("Predict"), "OrderStatus", names[ord.getIntValue("Status")],
                    "OrderNumStatus", ord.getIntValue("Status"), "ReceiveDes", row[1].getIntValue("Belong") == 0 ? "自购" : "粉丝订单",
                    "FromProMobile", buyer == null ? "" : StartApi.mask(buyer.getString("Mobile")), "PayName", "", "CanJump", 1,
                    "RefundTag", ord.getIntValue("Status") == INVALID ? 1 : 0, "Remark", ""));
        }
        int start = Math.max(r.intParam("pageId", 0), 0);
        List<JSONObject> pageRows = rows.subList(Math.min(start, rows.size()), Math.min(start + 20, rows.size()));
        return json("Ygcommission", commission, "PayMoney", pay, "LastPageId", start + pageRows.size(), "OrderCount", rows.size(),
                "Time", blank(month) ? Util.date(now()).substring(0, 7) : month, "UserCTime", u.getString("CreateTime"), "IsShowTj", 1,
                "IsShowSameKuan", 1, "FansMobile", r.string("fansMobile"), "List", new ArrayList<>(pageRows), "code", 0);
    }

    // ---- team ----

    /** fansType: 1 all, 2 direct fans, 3 indirect; store list = fans who are shop owners (UserType > 0). */
    private static JSONObject team(Store db, StubServer.Req r, boolean stores) {
        JSONObject u = db.needUser(r);
        List<JSONObject> direct = db.fans(u);
        List<JSONObject> indirect = new ArrayList<>();
        for (JSONObject f : direct) indirect.addAll(db.fans(f));
        int type = r.intParam("fansType", 1);
        List<JSONObject> all = new ArrayList<>();
        if (type != 3) all.addAll(direct);
        if (type != 2) all.addAll(indirect);
        String q = r.string("search");
        List<JSONObject> shown = Util.filter(all, f -> (!stores || f.getIntValue("UserType") > 0)
                && (blank(q) || f.getString("Mobile").contains(q) || Util.has(f.getString("WxNick"), q)));
        JSONArray list = new JSONArray();
        for (JSONObject f : page(shown, r.intParam("page", 1), 20)) {
            JSONObject t = StartApi.userType(db, f);
            list.add(json("Id", f.getIntValue("UserId"), "CTime", f.getString("CreateTime"), "Mobile", StartApi.mask(f.getString("Mobile")),
                    "BeiZhu", u.getString("FanNick_" + f.getString("UserId")), "WexinNick", f.getString("WxNick"), "WexinTx", f.getString("HeadPic"),
                    "IsAutho", blank(f.getString("RelationId")) ? 0 : 1, "AddFansNum", Util.filter(db.fans(f), x -> Util.parseTime(x.getString("CreateTime")) >= today()[0]).size(), "Status", 1, "ShenFen", t.getString("Name")));
        }
        return json("Count", all.size(), "FansCount", direct.size(), "StoreCount", Util.filter(all, f -> f.getIntValue("UserType") > 0).size(),
                "Remark", "", "TeamList", list, "TkWxin", db.defaultApp().getString("WeiXin"), "TutorKefu", db.defaultApp().getString("WeiXin"));
    }

    /** A direct fan of u, or a fan of one (indirect), as the team list shows them. */
    private static boolean inTeam(Store db, JSONObject u, JSONObject fan) {
        JSONObject parent = fan == null ? null : db.userById(fan.getLongValue("ParentId"));
        return parent != null && (parent.getLongValue("UserId") == u.getLongValue("UserId") || parent.getLongValue("ParentId") == u.getLongValue("UserId"));
    }

    // ---- cash ----

    static long balance(JSONObject u, int type) {
        return u.getLongValue(type == 1 ? "TbBalance" : "OtherBalance");
    }

    /** Income tax on other-platform withdrawals above the free amount (seed: cash.TaxFree, cash.TaxRate in 1/10000). */
    private static long tax(Store db, long amount) {
        JSONObject cash = db.cfg("cash");
        long over = amount - cash.getLongValue("TaxFree");
        return over <= 0 ? 0 : over * cash.getIntValue("TaxRate") / 10000;
    }

    /**
     * Checks login, Alipay binding, amount against balance and minimum; for other-platform money
     * (Type 2) also the real-name state: IsRealNameAuth 0 = not verified, may still go on
     * (GoTakeMoney 1) up to cash.NoRealNameLimit; 1 = not verified and above the limit; 3 = verified.
     */
    private static JSONObject withdraw(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        JSONObject cash = db.cfg("cash");
        int type = r.intParam("Type", 1) == 2 ? 2 : 1;
        long amount = r.longParam("Amount", 0);
        boolean verified = u.getJSONObject("RealNameInfo") != null && u.getJSONObject("RealNameInfo").getIntValue("isTrue") == 1;
        JSONObject res = json("code", 1, "IsShowMessage", 0, "IsShow", 0, "IsRealNameAuth", verified ? 3 : 0, "NeedUploadReceipt", 0);
        if (amount <= 0) return fail(res, "请输入提现金额");
        if (r.intParam("PayType", 0) == 0 && blank(u.getString("Alipay"))) return fail(res, "请先绑定支付宝");
        if (amount > balance(u, type)) return fail(res, "可提现余额不足");
        if (amount < cash.getLongValue("MiniTake")) return fail(res, "最低提现" + Util.yuan(cash.getLongValue("MiniTake")) + "元");
        if (type == 2 && !verified) {
            boolean overLimit = amount > cash.getLongValue("NoRealNameLimit");
            if (overLimit || r.intParam("GoTakeMoney", 0) != 1) {
                res.put("IsRealNameAuth", overLimit ? 1 : 0);
                res.put("msg", overLimit ? "单笔超过" + Util.yuan(cash.getLongValue("NoRealNameLimit")) + "元需先完成实名认证" : "完成实名认证后提现更安全");
                return res;
            }
        }
        if (type == 2 && amount >= cash.getLongValue("ReceiptFrom") && u.getIntValue("UserType") >= 2
                && Util.filter(db.receipts, x -> x.getLongValue("UserId") == u.getLongValue("UserId") && x.getIntValue("Status") == 2).isEmpty()) {
            res.put("NeedUploadReceipt", 1);
            res.put("msg", "请先上传发票");
            return res;
        }
        JSONObject b = bill(db, u, type, 2, -amount, "提现到支付宝 " + u.getString("Alipay"));
        b.put("WithdrawStatus", 0);
        b.put("Tax", type == 2 ? tax(db, amount) : 0);
        res.put("code", 0);
        res.put("msg", "申请成功，请耐心等待打款~");
        return res;
    }

    private static JSONObject fail(JSONObject res, String msg) {
        res.put("code", 1);
        res.put("msg", msg);
        return res;
    }

    /** Adds a billing record and applies it to the balance of its type (1 Taobao, 2 other). */
    static JSONObject bill(Store db, JSONObject u, int type, int op, long delta, String remark) {
        String key = type == 1 ? "TbBalance" : "OtherBalance";
        u.put(key, u.getLongValue(key) + delta);
        JSONObject b = json("Id", (int) db.newId(), "UserId", u.getLongValue("UserId"), "Type", type, "Op", op, "Amount", delta,
                "Balance", u.getLongValue(key), "Date", Util.time(now()), "Remark", remark, "WithdrawStatus", 1, "Feedback", 0);
        db.bills.add(b);
        return b;
    }

    /** Billing records of a type, newest first, grouped by month (20 per page). */
    private static JSONObject bills(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        int type = r.intParam("type", 1);
        List<JSONObject> mine = Util.filter(db.bills, b -> b.getLongValue("UserId") == u.getLongValue("UserId") && b.getIntValue("Type") == type);
        mine.sort((a, b) -> b.getString("Date").compareTo(a.getString("Date")));
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        int index = 0;
        for (JSONObject b : page(mine, r.intParam("page", 1), 20)) {
            String title = b.getString("Date").substring(0, 7);
            // the app reads operation_type 1 as a withdrawal, is_feedback 1 as "feedback may be given", withdraw_status 1 pending / 3 done
            boolean out = b.getIntValue("Op") == 2;
            groups.computeIfAbsent(title, k -> new JSONArray()).add(json("index", index++, "operation_type", out ? 1 : 2,
                    "account_balance", b.getIntValue("Balance"), "withdraw_status", b.getIntValue("WithdrawStatus") == 0 ? 1 : 3,
                    "amount", (b.getLongValue("Amount") >= 0 ? "+" : "") + Util.yuan(b.getLongValue("Amount")), "date", b.getString("Date").substring(0, 10), "remark", b.getString("Remark"),
                    "withdraw_type", type, "withdraw_remark", b.getIntValue("WithdrawStatus") == 0 ? "审核中" : "",
                    "withdraw_id", b.getIntValue("Id"), "is_feedback", out && b.getIntValue("Feedback") == 0 ? 1 : 0));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) data.add(json("date_title", e.getKey(), "result_list", e.getValue()));
        return json("extend", "", "data", data);
    }
}
