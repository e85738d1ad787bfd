/* Stand-in for the app's backend server, which can't be had here: banners and personal-centre
 * icons, messages and course pushes, activities and welfare (red packets, activity goods, new
 * user goods), the short-video ("shake") channel, channel authorisations (Taobao, JD, PDD,
 * Vipshop) and the local-life proxy (Meituan/Eleme answers come from the seed's local data). */
package zutuan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.check;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.page;

final class MiscApi {

    private MiscApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/info/mgapp/banner/getbanner", r -> {
            int type = r.intParam("bannerType", r.intParam("BannerType", 0));
            return map(Util.filter(db.table("banners"), b -> b.getIntValue("BannerType") == type && visible(b, db.user(r))), MiscApi::banner);
        });
        s.on("api/info/mgapp/personalcenter/banner", r -> banners(db, "user", db.user(r)));
        s.on("api/mgappuser/personalcenter/geticons", r -> {
            JSONObject u = db.user(r);
            JSONObject c = (JSONObject) db.cfg("userCenter").clone();
            c.put("LoginStatus", u == null ? 0 : 1);
            return c;
        });
        // messages
        s.on("api/mgappuser/message/list", r -> {
            JSONObject u = db.user(r);
            JSONArray res = new JSONArray();
            for (JSONObject t : db.table("messageTypes")) {
                List<JSONObject> msgs = messages(db, u, t.getIntValue("PushType"));
                JSONObject row = (JSONObject) t.clone();
                row.put("LatestId", msgs.isEmpty() ? 0 : msgs.get(0).getIntValue("Id"));
                row.put("Content", msgs.isEmpty() ? "暂无消息" : msgs.get(0).getString("Title"));
                row.put("IsShow", 1);
                res.add(row);
            }
            return res;
        });
        s.on("api/mgappuser/message/detail", r -> {
            JSONObject u = db.user(r);
            int type = r.intParam("pushType", 1);
            String[] keys = {null, "ProfitPush", "InvitePush", "SystemPush", "ActivityPush", "BaoKuanPush", null, "UserSystemPush"};
            if (type < 1 || type >= keys.length || keys[type] == null) return json("Status", 0, "Message", "消息类型不存在", "PushType", type);
            JSONArray list = map(page(messages(db, u, type), r.intParam("Page", 1), 20), m -> {
                JSONObject c = Util.copy(new JSONObject(true), m, "Id", "Title", "Content", "Pic", "Url", "CreateTime", "CardTitle", "MsgType");
                c.put("Icon", m.getString("Pic"));
                c.put("IsExpired", Util.parseTime(m.getString("EndTime")) > 0 && Util.parseTime(m.getString("EndTime")) < now() ? 1 : 0);
                return c;
            });
            return json("Status", 1, "Message", "", "PushType", type, keys[type], list);
        });
        s.on("api/mgappuser/personalcenter/coursepush/getpush", r -> {
            JSONObject u = db.user(r);
            for (JSONObject p : db.table("coursePushes")) {
                boolean seen = u != null && db.arrayOf(u, "PushClicked").contains(p.getIntValue("Id"));
                if (p.getIntValue("Position") == r.intParam("position", 0) && !seen && Util.parseTime(p.getString("StopTime")) > now()) {
                    JSONObject c = (JSONObject) p.clone();
                    c.put("StopTime", Util.parseTime(p.getString("StopTime")));
                    c.put("ServerTime", now());
                    return c;
                }
            }
            return json("Id", 0, "ShowType", 0, "ServerTime", now());
        });
        s.on("api/mgappuser/personalcenter/coursepush/click", r -> {
            JSONObject u = db.needUser(r);
            int id = r.intParam("CoursePushId", 0);
            if (Util.filter(db.table("coursePushes"), p -> p.getIntValue("Id") == id).isEmpty()) throw new StubServer.Biz("推送不存在");
            db.arrayOf(u, "PushClicked").add(id);
            return "ok";
        });
        // activities and welfare
        s.on("api/activity/itemevent/geteventlist", r -> {
            boolean finished = r.intParam("isfinished", 0) == 1;
            return map(page(Util.filter(db.table("events"), e -> (Util.parseTime(e.getString("EndTime")) < now()) == finished),
                    r.intParam("page", 1), 20), e -> {
                JSONObject c = (JSONObject) e.clone();
                c.put("StartTime", Util.parseTime(e.getString("StartTime")));
                c.put("EndTime", Util.parseTime(e.getString("EndTime")));
                // 1 not started, 2 running, 3 ended (as ActivityCenterAdapter reads it)
                c.put("ItemEventStatus", finished ? 3 : c.getLongValue("StartTime") > now() ? 1 : 2);
                return c;
            });
        });
        // free-order welfare: isConfirm 0 asks, 1 holds a slot for 15 minutes; the buy gives the held goods' link
        s.on("api/activity/mgfree/mgfreebuy", r -> {
            JSONObject u = db.needUser(r);
            JSONObject f = one(db.table("mgFree"), e -> e.getLongValue("Id") == r.longParam("id", 0));
            if (blank(u.getString("RelationId"))) return json("code", 3, "msg", "请先完成淘宝授权");
            return f != null && lockOf(f, u) != null ? json("code", 0, "msg", f.getString("Link")) : json("code", 1, "msg", "免单名额已失效，请重新抢");
        });
        s.on("api/mgfree/mgfreelock", r -> {
            JSONObject u = db.needUser(r);
            JSONObject f = one(db.table("mgFree"), e -> e.getLongValue("Id") == r.longParam("id", 0));
            if (f == null || now() > mgFreeWindow(f)[1]) return Util.ok(json("ResultType", 3, "Title", "福利活动已结束", "SubTitleOne", "去看看其他免单商品吧"));
            if (now() < mgFreeWindow(f)[0]) return Util.ok(json("ResultType", 8, "Title", "不要心急，活动马上开始"));
            JSONObject lock = lockOf(f, u);
            if (lock == null && mgFreeRemain(f) <= 0) return Util.ok(json("ResultType", 2, "Title", "免单名额已被抢光", "SubTitleOne", "有人暂未下单，15分钟后释放名额"));
            if (lock == null && r.intParam("isConfirm", 0) == 0) {
                JSONObject g = one(db.goods, e -> e.getIntValue("Id") == f.getIntValue("GoodsId"));
                return Util.ok(json("ResultType", 1, "Id", f.getLongValue("Id"), "RemainCount", mgFreeRemain(f), "Title", f.getString("Title"),
                        "SubTitleOne", f.getString("SubTitle"), "ItemInfo", json("ItemId", g.getString("ItemId"), "ItemTitle", g.getString("Title"),
                                "ItemImage", g.getString("Pic"), "FinalPrice", GoodsApi.finalPrice(g))));
            }
            if (lock == null) db.arrayOf(f, "Locks").add(lock = json("UserId", u.getLongValue("UserId"), "CTime", now()));
            boolean more = !Util.filter(db.table("mgFree"), e -> e != f && mgFreeRemain(e) > 0 && now() < mgFreeWindow(e)[1]).isEmpty();
            return Util.ok(json("ResultType", more ? 6 : 7, "Id", f.getLongValue("Id"), "CTime", lock.getLongValue("CTime"), "ServerTime", now(),
                    "Title", f.getString("LockTitle"), "SubTitleOne", f.getString("LockTip1"), "SubTitleTwo", f.getString("LockTip2")));
        });
        s.on("api/activity/redpackage/search", r -> {
            JSONObject u = db.user(r);
            JSONObject p = redPacket(db, r.string("KouLing"));
            if (p == null) return json("CanOpen", 0, "HasPackage", 0, "Msg", "红包口令不存在");
            JSONObject owner = db.userById(p.getLongValue("OwnerUserId"));
            String why = whyNot(db, u, p);
            return json("CanOpen", why == null ? 1 : 0, "HasPackage", 1, "Msg", why == null ? "" : why,
                    "BefMobile", owner == null ? "" : StartApi.mask(owner.getString("Mobile")), "InviteCode", owner == null ? "" : owner.getString("InviteCode"));
        });
        s.on("api/activity/redpackage/open", r -> {
            JSONObject u = db.needUser(r);
            JSONObject p = redPacket(db, r.string("KouLing"));
            if (p == null) return json("CanOpen", 0, "Msg", "红包口令不存在", "KouLing", r.string("KouLing"));
            String why = whyNot(db, u, p);
            JSONObject owner = db.userById(p.getLongValue("OwnerUserId"));
            JSONObject res = json("KouLing", p.getString("KouLing"), "BefHeadPic", owner == null ? "" : owner.getString("HeadPic"),
                    "BefMobile", owner == null ? "" : StartApi.mask(owner.getString("Mobile")), "JumpUrl", p.getString("JumpUrl"));
            if (why != null) {
                res.put("CanOpen", 0);
                res.put("Msg", why);
                return res;
            }
            db.arrayOf(p, "OpenedBy").add(u.getLongValue("UserId"));
            MoneyApi.bill(db, u, 2, 1, p.getLongValue("Amount"), "红包奖励");
            res.put("CanOpen", 1);
            res.put("Msg", "");
            res.put("RedPackageAmount", p.getIntValue("Amount"));
            return res;
        });
        s.on("api/mgappuser/fuli/survey", r -> {
            JSONObject u = db.user(r);
            boolean rewarded = u != null && u.getIntValue("FuliRewarded") == 1;
            return json("ShowHongBao", u != null && !rewarded ? 1 : 0, "ShowTab", 1, "TabUrl", db.cfg("fuli").getString("TabUrl"));
        });
        s.on("api/mgappuser/fuli/reward", r -> {
            JSONObject u = db.needUser(r);
            if (u.getIntValue("FuliRewarded") == 1) return json("CheckResult", 0, "Message", "已领取过新人红包", "TabUrl", db.cfg("fuli").getString("TabUrl"));
            u.put("FuliRewarded", 1);
            MoneyApi.bill(db, u, 2, 1, db.cfg("fuli").getLongValue("Amount"), "新人红包");
            return json("CheckResult", 1, "Message", "领取成功", "TabUrl", db.cfg("fuli").getString("TabUrl"));
        });
        s.on("api/info/item/newuserxsqgitems", r -> map(page(Util.filter(db.goods, g -> g.getIntValue("IsNewUserFree") == 1),
                r.intParam("page", 1), r.intParam("isIndex", 0) == 1 ? 3 : 20), GoodsApi::common));
        s.on("api/info/mgapp/index/addnewuserxsqgstat", r -> {
            JSONObject u = db.needUser(r);
            u.put("XsqgHours", r.intParam("Hours", 0));
            return 1;
        });
        s.on("api/mgappuser/usertools/other/searchuserfree", r -> {
            JSONObject u = db.needUser(r);
            for (JSONObject[] row : MoneyApi.ordersOf(db, u, 0)) {
                if (row[0].getString("ItemId").equals(r.string("ItemId")) && row[0].getIntValue("Status") != MoneyApi.INVALID) {
                    return json("IsBuy", 1, "OrderNo", row[0].getString("OrderNo"));
                }
            }
            return json("IsBuy", 0, "OrderNo", "");
        });
        s.on("api/info/subitem/detail", r -> activityGoods(db, r, activity(db, r.longParam("Id", -1))));
        s.on("api/info/subitem/adduserview", r -> {
            JSONObject a = activity(db, r.longParam("id", -1));
            a.put("Views", a.getIntValue("Views") + 1);
            return "ok";
        });
        s.on("api/info/subitem/getorderresult", r -> {
            JSONObject u = db.needUser(r);
            JSONObject a = activity(db, r.longParam("id", -1));
            JSONArray subs = db.arrayOf(a, "Subscribers");
            if (!subs.contains(u.getLongValue("UserId"))) {
                if (subs.size() >= a.getIntValue("SubCount")) return json("Status", 0, "Msg", "名额已抢完", "LeftSeconds", 0);
                subs.add(u.getLongValue("UserId"));
            }
            long left = Math.max(0, (Util.parseTime(a.getString("EndTime")) - now()) / 1000);
            return json("Status", 1, "Msg", "已锁定名额，请在活动结束前下单", "LeftSeconds", left);
        });
        s.on("api/info/subitem/giveupgift", r -> {
            JSONObject u = db.needUser(r);
            JSONObject a = activity(db, r.longParam("id", -1));
            boolean removed = db.arrayOf(a, "Subscribers").remove(u.getLongValue("UserId"));
            return removed ? json("code", 0, "Status", 1, "msg", "已放弃") : json("code", 1, "Status", 1, "msg", "您未参与该活动");
        });
        // shake (short videos)
        ShakeApi.register(s);
        // channel authorisation
        s.on("api/mgappuser/user/gettkauthinfo", r -> {
            JSONObject u = db.needUser(r);
            boolean authed = !blank(u.getString("RelationId"));
            // The page shows Remark only beside an ExpireTime, so an unauthorised user gets "未授权" there.
            return json("CanShow", 1, "Message", "", "AccountInfo", json("Status", authed ? 1 : 0, "ExpireTime", authed ? u.getString("TbAuthExpire") : "未授权",
                    "Nick", u.getString("TbNick"), "Remark", authed ? "已授权" : "请点击下方按钮完成淘宝授权"));
        });
        for (String p : new String[]{"api/channel/beian/tb/auth", "api/channel/beian/fuli/auth", "api/channel/beian/free/auth",
                "api/channel/beian/zhibo/auth", "api/channel/beian/tb/againauth", "api/channel/beian/fuli/authagain"}) {
            s.on(p, r -> tbAuth(db, r));
        }
        s.on("api/p/tk/modify/authinfo", r -> {
            JSONObject res = tbAuth(db, r);
            return json("Result", res.getLongValue("Code") == 200 ? 1 : 0, "Message", res.getString("Message"));
        });
        s.on("api/activity/jdoauth/checkjdoauth", r -> {
            JSONObject u = db.needUser(r);
            return json("code", 0, "data", json("OauthUrl", db.cfg("auth").getString("JdOauthUrl") + "?state=" + u.getString("UserId"),
                    "JdChannelId", u.getLongValue("JdChannelId")));
        });
        // JD's sign-in page comes back with the code it issued and the state the OauthUrl above carries (the user's id):
        // the user named there gets a JD channel of its own.
        s.on("api/activity/jdoauth/oauthcallback", r -> {
            JSONObject u = db.userById(r.longParam("state", -1));
            // Any non-blank code is accepted and never checked with JD, whereas an OAuth 2.0
            // client exchanges the authorization code at the provider's token endpoint before
            // trusting it.
            if (u == null || blank(r.string("code"))) return json("code", 1, "msg", "京东授权校验失败，请重新授权");
            u.put("JdChannelId", 3_000_000_000L + u.getLongValue("UserId"));
            return json("code", 0, "msg", "授权成功", "data", json("JdChannelId", u.getLongValue("JdChannelId"), "NeedUpdate", 0));
        });
        s.on("api/activity/jdoauth/updateuserjdchannel", r -> {
            JSONObject u = db.needUser(r);
            if (u.getLongValue("JdChannelId") <= 0) return json("code", 1, "msg", "请先完成京东授权");
            return json("code", 0, "msg", "");
        });
        s.on("api/activity/userauthcheckbyplatform", r -> {
            JSONObject u = db.needUser(r);
            boolean authed = db.arrayOf(u, "AuthPlatforms").contains(r.intParam("platForm", 0));
            return json("code", 0, "data", json("IsAuth", authed ? 1 : 0, "VipAuthUrl", authed ? "" : db.cfg("auth").getString("VipAuthUrl")));
        });
        s.on("api/mgappuser/user/checkpddauth", r -> {
            JSONObject u = db.needUser(r);
            boolean authed = db.arrayOf(u, "AuthPlatforms").contains(3);
            return json("IsBeiAn", authed ? 1 : 0, "BeAnUrl", authed ? "" : db.cfg("auth").getString("PddBeiAnUrl") + "?uid=" + u.getString("UserId"),
                    "Msg", "", "Pid", authed ? db.defaultApp().getString("PId") : "", "AuthCode", authed ? u.getString("InviteCode") : "");
        });
        s.on("api/mgappuser/mt/mgusermtoauth", r -> {
            JSONObject u = db.needUser(r);
            boolean authed = db.arrayOf(u, "AuthPlatforms").contains(8);
            return authed ? Util.ok(null) : Util.ok(db.cfg("auth").getString("MtOauthUrl"), "Result", false, "Code", 0, "code", 1);
        });
        // local life: Meituan/Eleme open-API proxy answered from the seed's local data
        s.on("api/info/mgapp/home/getlocalliftbanners", r -> db.cfg("localLife").get("banners"));
        s.on("api/info/mmb/getviewlog", r -> {
            db.arrayOf(db.seed, "localViews").add(json("Type", r.intParam("Type", 0), "Time", now()));
            return Util.ok(null);
        });
        s.on("api/meituan/send", r -> {
            String url = r.string("url");
            JSONObject life = db.cfg("localLife");
            JSONObject q = blank(r.param("data")) ? new JSONObject() : JSON.parseObject(r.string("data"));
            JSONObject data;
            if (url.endsWith("/province/all")) {
                data = json("code", 0, "msg", life.get("mtProvinces"));
            } else if (url.endsWith("/cities")) {
                JSONObject cities = life.getJSONObject("mtCities");
                data = json("code", 0, "msg", cities.get(url.replaceAll(".*/province/(\\d+)/cities$", "$1")));
            } else if (url.endsWith("/categories")) {
                // a parent category (cat0Id) answers its sub-categories (the cat1Id of a deal search), none the top ones
                int cat0 = q.getIntValue("cat0Id");
                data = json("code", 0, "msg", cat0 <= 0 ? life.get("mtCategories")
                        : json("categories", life.getJSONObject("mtSubCategories").get(String.valueOf(cat0)), "parentId", cat0));
            } else if (url.endsWith("/regions")) {
                data = json("code", 0, "msg", life.get("mtRegions"));
            } else if (url.endsWith("/search/deals")) {
                JSONObject geo = q.getJSONObject("geo") != null ? q.getJSONObject("geo") : new JSONObject();
                String kw = q.getString("keyWords");
                // by category and keyword, then near the position (distance computed) or in the city's region
                List<JSONObject> deals = Util.filter(Util.list(JSON.parseArray(life.getString("mtDeals"))), d -> {
                    JSONObject shop = d.getJSONObject("shopInfo"), deal = d.getJSONObject("dealBaseInfo");
                    if (q.getIntValue("cat0Id") > 0 && q.getIntValue("cat0Id") != d.getIntValue("cat0Id")
                            || q.getIntValue("cat1Id") > 0 && q.getIntValue("cat1Id") != d.getIntValue("cat1Id")
                            || !(Util.has(shop.getString("shopName"), kw) || Util.has(shop.getString("cateName"), kw)
                            || Util.has(deal.getString("dealTitle"), kw) || Util.has(deal.getString("description"), kw))) return false;
                    if (geo.containsKey("lat")) {
                        shop.put("distance", meters(geo.getDoubleValue("lat"), geo.getDoubleValue("lng"), shop.getDoubleValue("lat"), shop.getDoubleValue("lng")));
                        return shop.getIntValue("distance") <= geo.getIntValue("radii");
                    }
                    return geo.getIntValue("cityId") == shop.getIntValue("cityId")
                            && (geo.getIntValue("regionId") <= 0 || geo.getIntValue("regionId") == shop.getIntValue("regionId"));
                });
                // in the order asked (sortType): 1 nearest, 11 the lowest share of the market price (the deal's 折), 8 the cheapest,
                // 15 the best-rated shop (shopPower); none keeps the stored order
                int sort = q.getIntValue("sortType");
                deals.sort(Comparator.comparingDouble(d -> {
                    JSONObject shop = d.getJSONObject("shopInfo"), deal = d.getJSONObject("dealBaseInfo");
                    return sort == 1 ? shop.getIntValue("distance") : sort == 11 ? deal.getDoubleValue("finalPrice") / Math.max(1, deal.getIntValue("marketPrice"))
                            : sort == 8 ? deal.getIntValue("finalPrice") : sort == 15 ? -shop.getIntValue("shopPower") : 0;
                }));
                int p = Math.max(1, q.getIntValue("page"));
                data = json("code", 0, "msg", json("page", p, "pageSize", 20, "recordCount", deals.size(), "records", page(deals, p, 20)));
            } else {
                return json("code", 1, "msg", "不支持的接口");
            }
            return json("code", 0, "msg", "", "data", data.toJSONString());
        });
        s.on("api/eleme/send", r -> {
            JSONObject life = db.cfg("localLife");
            JSONObject q = JSON.parseObject(blank(r.string("data")) ? "{}" : JSON.parseObject(r.string("data")).getString("query_request"));
            // the seed's shops are one page: a query carrying the last page's session_id gets the empty next one
            List<JSONObject> shops = new java.util.ArrayList<>();
            if (q != null && blank(q.getString("session_id"))) {
                // the shops that deliver to the position (5 km), of the chosen category
                for (JSONObject shop : Util.list(JSON.parseArray(life.getString("eleShops")))) {
                    shop.put("delivery_distance", meters(q.getDoubleValue("latitude"), q.getDoubleValue("longitude"),
                            shop.getDoubleValue("latitude"), shop.getDoubleValue("longitude")));
                    if (shop.getIntValue("delivery_distance") <= 5000 && Util.has(shop.getString("category_1_id"), q.getString("filter_first_categories"))) shops.add(shop);
                }
                // in the order asked (sort_type): nearest, the highest commission rate, monthly sales ("月售 2000+") or item discount
                // first; normal keeps the stored order
                String sort = q.getString("sort_type");
                shops.sort(Comparator.comparingDouble(shop -> "distance".equals(sort) ? shop.getIntValue("delivery_distance")
                        : "commission".equals(sort) ? -shop.getDoubleValue("commission_rate")
                        : "monthlySale".equals(sort) ? -Double.parseDouble("0" + shop.getString("indistinct_monthly_sales").replaceAll("\\D", ""))
                        : "couponAmount".equals(sort) ? -Util.list(shop.getJSONArray("items")).stream()
                                .mapToDouble(i -> i.getDoubleValue("origin_price") - i.getDoubleValue("price")).max().orElse(0) : 0));
            }
            JSONObject data = json("data", json("session_id", "ele-" + db.newId(), "page_size", 20, "records", shops));
            return json("data", data).toJSONString();
        });
        // live goods (the one live screen still reached)
        s.on("api/info/mgapp/live/itemlivelist", r -> map(page(db.table("lives"), r.intParam("page", 1), 20), l -> live(db, l)));
        s.on("api/info/mgapp/live/itemlivedetail", r -> {
            for (JSONObject l : db.table("lives")) {
                if (l.getIntValue("Id") == r.intParam("id", -1)) return live(db, l);
            }
            throw new StubServer.Biz("直播已结束");
        });
        // the lucky-draw exchanges (codes won and exchanged) stored on the user, 20 a page
        s.on("api/mgappuser/exchange/record", r -> page(db.arrayOf(db.needUser(r), "Exchanges"), r.intParam("Page", 1), 20));
        // the anchor ends a live: it ends now, and the summary counts its views, likes, the anchor's new fans and the orders of its goods since it began
        s.on("api/live/stoplive", r -> {
            JSONObject anchor = db.needUser(r);
            for (JSONObject l : db.table("lives")) {
                if (l.getIntValue("Id") != r.intParam("planId", -1)) continue;
                long start = Util.parseTime(l.getString("StartTime"));
                l.put("EndTime", Util.time(now()));
                int count = 0;
                long sale = 0;
                for (JSONObject ord : db.orders) {
                    if (l.getString("ItemId").equals(ord.getString("ItemId")) && Util.parseTime(ord.getString("CTime")) >= start) {
                        count++;
                        sale += ord.getLongValue("PayMoney");
                    }
                }
                int newFans = Util.filter(db.fans(anchor), f -> Util.parseTime(f.getString("CreateTime")) >= start).size();
                return json("AccViewNum", l.getIntValue("Views"), "Sale", sale, "LiveDuration", (now() - start) / 1000,
                        "InteractNum", String.valueOf(l.getIntValue("Likes")), "NewFansCount", String.valueOf(newFans), "OrderCount", String.valueOf(count));
            }
            throw new StubServer.Biz("直播不存在");
        });
        s.on("api/info/mgapp/live/increasestat", r -> {
            for (JSONObject l : db.table("lives")) {
                if (l.getIntValue("Id") == r.intParam("Id", -1)) {
                    // Type 1 a view, 2 a like; shares, buys and viewing time (3-5) are not counted here
                    String key = r.intParam("Type", 1) == 1 ? "Views" : r.intParam("Type", 1) == 2 ? "Likes" : null;
                    if (key != null) l.put(key, l.getIntValue(key) + 1);
                    return check(1, "");
                }
            }
            return check(0, "直播不存在");
        });
    }

    /** A live-stream goods row: the goods' common fields overlaid with the live's own, at the server's time. */
    private static JSONObject live(Store db, JSONObject l) {
        JSONObject c = GoodsApi.common(GoodsApi.goodsOr601(db, l.getString("ItemId")));
        c.putAll(l);
        // the live after this one in the list, 0 for the last
        List<JSONObject> lives = db.table("lives");
        int at = lives.indexOf(l);
        c.put("NextId", at >= 0 && at + 1 < lives.size() ? lives.get(at + 1).getIntValue("Id") : 0);
        c.put("ServerTime", Util.time(now()));
        return c;
    }

    /** Banners of a kind ("home", "splash", "user"...) that the user may see, in BaseAdBean/CommonBannerAdJumpBean shape. */
    static JSONArray banners(Store db, String kind, JSONObject u) {
        return map(Util.filter(db.table("banners"), b -> kind.equals(b.getString("Kind")) && visible(b, u)), MiscApi::banner);
    }

    private static boolean visible(JSONObject b, JSONObject u) {
        return (b.getIntValue("LoginOnly") == 0 || u != null) && (blank(b.getString("EndTime")) || Util.parseTime(b.getString("EndTime")) > now());
    }

    private static JSONObject banner(JSONObject b) {
        JSONObject c = (JSONObject) b.clone();
        c.remove("Kind");
        c.remove("LoginOnly");
        c.put("Name", b.getString("Title"));
        c.put("Icon", b.getString("PicUrl"));
        c.put("NeedLogin", b.getIntValue("LoginOnly"));
        c.put("CanJump", 1);
        return c;
    }

    /** Messages of a push type for the user: their own and those sent to everyone (UserId 0), newest first. */
    private static List<JSONObject> messages(Store db, JSONObject u, int type) {
        long id = u == null ? -1 : u.getLongValue("UserId");
        List<JSONObject> l = Util.filter(db.messages, m -> m.getIntValue("PushType") == type
                && (m.getLongValue("UserId") == 0 || m.getLongValue("UserId") == id));
        l.sort((a, b) -> b.getIntValue("Id") - a.getIntValue("Id"));
        return l;
    }

    private static JSONObject redPacket(Store db, String kouling) {
        for (JSONObject p : db.table("redPackets")) if (!blank(kouling) && p.getString("KouLing").equalsIgnoreCase(kouling.trim())) return p;
        return null;
    }

    private static String whyNot(Store db, JSONObject u, JSONObject p) {
        if (u != null && u.getLongValue("UserId") == p.getLongValue("OwnerUserId")) return "不能领取自己的红包";
        if (u != null && db.arrayOf(p, "OpenedBy").contains(u.getLongValue("UserId"))) return "您已领取过该红包";
        if (db.arrayOf(p, "OpenedBy").size() >= p.getIntValue("Total")) return "红包已被领完";
        return null;
    }

    private static JSONObject activity(Store db, long id) {
        for (JSONObject a : db.table("activityGoods")) if (a.getLongValue("Id") == id) return a;
        throw new StubServer.Biz("活动不存在或已结束");
    }

    private static JSONObject activityGoods(Store db, StubServer.Req r, JSONObject a) {
        JSONObject g = GoodsApi.goodsOr601(db, a.getString("ItemId"));
        JSONObject res = GoodsApi.base(g);
        res.remove("AfterPrice");
        long end = Util.parseTime(a.getString("EndTime"));
        Util.copy(res, a, "Id", "StartTime", "EndTime", "SubCount", "SubAmount", "OrderJumpUrl", "PopupText");
        res.put("ItemType", GoodsApi.plat(g));
        res.put("QuanStartTime", g.getString("QuanStart"));
        res.put("QuanEndTime", g.getString("QuanEnd"));
        res.put("HasSubCount", db.arrayOf(a, "Subscribers").size());
        res.put("LockedCount", db.arrayOf(a, "Subscribers").size());
        // Status as the details page reads it: 0 running (LeftSecond to the end), 1 not started (to the start), 2 ended.
        long start = Util.parseTime(a.getString("StartTime"));
        res.put("LeftSecond", Math.max(0, ((now() < start ? start : end) - now()) / 1000));
        res.put("Status", now() < start ? 1 : end > now() ? 0 : 2);
        res.put("ImageList", GoodsApi.images(g));
        res.put("ServerTime", Util.time(now()));
        res.put("DetailUrl", json("TaobaoDetailUrl", "https://item.taobao.com/item.htm?id=" + g.getString("ItemId"),
                "TmallDetailUrl", "https://detail.tmall.com/item.htm?id=" + g.getString("ItemId")));
        res.put("ItemNullConfig", json("Status", 0, "JumpUrl", "", "Remark", ""));
        return res;
    }

    /**
     * Taobao channel registration (backed by the Taobao open platform): only a Sign this server
     * handed out for the user (none can be had here without the SDK) is accepted; Code 200 = done.
     */
    private static JSONObject tbAuth(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        String sign = r.string("Sign");
        if (blank(sign) || !sign.equals(u.getString("TbAuthSign"))) {
            return json("Code", 400, "Message", "淘宝授权校验失败，请重新授权", "NeedCheck", 0, "IsNotChannel", 1);
        }
        u.put("RelationId", String.valueOf(2_000_000_000L + u.getLongValue("UserId")));
        u.put("TbNick", r.string("Nick"));
        return json("Code", 200, "Message", "授权成功", "IsNotChannel", 0, "IsTkSelf", 0, "Nick", r.string("Nick"), "UserToken", u.getString("UserToken"),
                "RelationId", u.getString("RelationId"), "RelationPId", u.getString("RelationPId"), "InviteCode", u.getString("InviteCode"));
    }

    /** A welfare item's start and end (ms), fixed around the server's start from the seed's hours. */
    static long[] mgFreeWindow(JSONObject f) {
        if (!f.containsKey("StartTime")) {
            f.put("StartTime", now() - f.getLongValue("StartHoursAgo") * 3600_000L);
            f.put("EndTime", f.getLongValue("StartTime") + f.getLongValue("Hours") * 3600_000L);
        }
        return new long[]{f.getLongValue("StartTime"), f.getLongValue("EndTime")};
    }

    /** The user's slot on a welfare item, if held less than 15 minutes ago (older slots are released). */
    static JSONObject lockOf(JSONObject f, JSONObject u) {
        return one(Util.list(locks(f)), l -> l.getLongValue("UserId") == u.getLongValue("UserId"));
    }

    private static JSONArray locks(JSONObject f) {
        JSONArray locks = f.getJSONArray("Locks") == null ? new JSONArray() : f.getJSONArray("Locks");
        locks.removeIf(l -> now() - ((JSONObject) l).getLongValue("CTime") > 15 * 60_000L);
        return locks;
    }

    private static JSONObject one(List<JSONObject> rows, java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> found = Util.filter(rows, p);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A home welfare card (MgFreeCardType 1 not started, 2 open, 3 all slots held); null once ended. */
    static JSONObject mgFreeCard(Store db, JSONObject f) {
        long[] w = mgFreeWindow(f);
        JSONObject g = one(db.goods, e -> e.getIntValue("Id") == f.getIntValue("GoodsId"));
        if (g == null || now() > w[1]) return null;
        int remain = mgFreeRemain(f);
        return json("CardId", 0, "CardType", 2, "JumpType", 0, "JumpUrl", "", "NeedAuth", 1, "NeedLogin", 1, "ServerTime", now(),
                "MgFreeItem", json("Id", f.getLongValue("Id"), "ItemId", g.getString("ItemId"), "ItemTitle", g.getString("Title"),
                        "ItemImage", g.getString("Pic"), "FinalPrice", GoodsApi.finalPrice(g), "Rate", g.getIntValue("Rate"),
                        "IsTmall", g.getIntValue("IsTmall"), "TotalCount", f.getIntValue("TotalCount"),
                        "CurrentCount", f.getIntValue("TotalCount") - remain, "StartTime", w[0], "EndTime", w[1],
                        "MgFreeCardType", now() < w[0] ? 1 : remain > 0 ? 2 : 3));
    }

    /** Slots left: the total less those taken and those held. */
    static int mgFreeRemain(JSONObject f) {
        return f.getIntValue("TotalCount") - f.getIntValue("Taken") - locks(f).size();
    }

    /** Metres between two positions (haversine). */
    static int meters(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
