/* Stand-in for the app's backend server, which can't be had here: sharing. App share config,
 * short links (kept here and redirected by this server), goods share info and poster layouts,
 * invite posters, one-key share lists and likes, materials, WeChat group material, link
 * conversion of pasted text, timed group/circle sends. */
package zutuan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.check;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.ok;
import static zutuan.server.Util.page;

final class ShareApi {

    private ShareApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/mgappuser/appshare", r -> {
            JSONObject c = db.cfg("appShare");
            return json("ShareTemplate", c.getString("ShareTemplate"), "ShareUrl", c.getString("ShareUrl"), "ShareInfo", c.get("ShareInfo"),
                    "LinkInfo", new JSONArray(java.util.Collections.singletonList(json("LinkType", 2, "TimeOut", 3000))));
        });
        s.on("api/mgappuser/app/shortlink", r -> {
            String url = r.string("Url");
            if (!url.startsWith("http")) throw new StubServer.Biz("链接格式错误");
            return json("ShortUrl", db.shortLink(r.base, url));
        });
        // The anti-block link of a poster: a page of the app's H5 domain showing the Content sent (original price|coupon price|password), shortened.
        s.on("api/mgappuser/app/protectlink", r -> json("ShortUrl", db.shortLink(r.base, "https://" + db.cfg("appStatus").getString("H5Domain")
                + "/protect?c=" + java.net.URLEncoder.encode(r.string("Content"), java.nio.charset.StandardCharsets.UTF_8))));
        // The shortener of the app config's ShortUrlParams: the long link in "Url", the short link as the plain answer.
        s.on("api/mgappuser/app/shorturl", r -> {
            String url = r.string("Url");
            if (!url.startsWith("http")) throw new StubServer.Biz("链接格式错误");
            return db.shortLink(r.base, url);
        });
        s.on("api/mgappuser/app/haibao", r -> invitePosters(db, r, false));
        s.on("api/mgappuser/app/wxhaibao", r -> invitePosters(db, r, true));
        s.on("api/mgappuser/app/activeshare", r -> {
            String url = r.string("ShareUrl");
            if (blank(url)) throw new StubServer.Biz("分享链接为空");
            return poster("@/img/poster/active_" + r.intParam("ShareType", 0) + ".png", null, new String[]{db.cfg("appShare").getString("ActiveTitle")},
                    db.shortLink(r.base, url), true);
        });
        s.on("api/mgappuser/apptask/dailysignin", r -> {
            JSONObject u = db.needUser(r);
            String url = blank(r.param("ShareUrl")) ? db.cfg("appShare").getString("ShareUrl").replace("{invitecode}", u.getString("InviteCode")) : r.string("ShareUrl");
            JSONArray posters = new JSONArray();
            for (JSONObject g : page(GoodsApi.sorted(db.goodsOf(1), 4), 1, 3)) {
                posters.add(poster("@/img/poster/daily_bg.png", g.getString("Pic"), new String[]{"每日签到", g.getString("ShortTitle"),
                        "券后价 ¥" + Util.yuan(GoodsApi.finalPrice(g))}, db.shortLink(r.base, url), true));
            }
            u.put("LastSignIn", Util.date(now()));
            return json("PosterList", posters);
        });
        s.on("api/mgappuser/app/materialsharecount", r -> countShare(db.table("materials"), r));
        s.on("api/itemgoodsshare/setsharecount", r -> countShare(db.table("dailyShares"), r));
        s.on("api/shareposter/appsharedraw", r -> {
            JSONObject sp = null;
            for (JSONObject x : GoodsApi.specials(db, null)) if (x.getIntValue("PosterId") == r.intParam("PosterId", -1)) sp = x;
            if (sp == null) return json("CanDrawItem", 0, "Message", "海报不存在", "needAuth", 0);
            return json("CanDrawItem", 1, "IsShowWxCode", 0, "TKL", "", "Message", "", "needAuth", 0,
                    "DrawItems", poster(sp.getString("Image"), null, new String[]{sp.getString("Name"), sp.getString("Recommend")},
                            db.shortLink(r.base, blank(r.param("ShareUrl")) ? "https://h5.example/special/" + sp.getString("Id") : r.string("ShareUrl")), false));
        });
        s.on("api/info/subitem/getsharedrawinfo", r -> {
            JSONObject u = db.needUser(r);
            String url = db.shortLink(r.base, blank(r.param("ShareUrl")) ? "https://h5.example/sub/" + r.string("Id") : r.string("ShareUrl"));
            return json("config", shareConfig(db, u, url), "draw", new JSONArray(java.util.Collections.singletonList(json("id", 1, "text", "活动海报",
                    "list", poster("@/img/poster/sub_bg.png", r.string("ItemImage"), new String[]{"补贴后到手价 ¥" + r.string("FinalPrice"),
                            "补贴 ¥" + r.string("SubAmount")}, url, true)))));
        });
        s.on("api/info/tblive/getsharedrawinfov2", r -> {
            JSONObject u = db.needUser(r);
            String url = db.shortLink(r.base, blank(r.param("ShareUrl")) ? "https://h5.example/live/" + r.string("TbLiveId") : r.string("ShareUrl"));
            return json("ShareType", 1, "ShareText", u.getString("WxNick") + " 邀请你看直播 " + url,
                    "DrawList", poster("@/img/poster/live_bg.png", r.string("HeadImage"), new String[]{u.getString("WxNick") + " 正在直播"}, url, true));
        });
        // goods share
        s.on("api/info/itemshare/getitemshareinfo", r -> {
            JSONObject g = GoodsApi.goodsOr601(db, r.string("ItemId"));
            JSONObject u = db.user(r);
            JSONObject c = shareTemplates(db.cfg("goodsShare"), GoodsApi.plat(g));
            JSONObject d = json("ItemInfo", GoodsApi.card(g), "CopyTemplate", c.getString("CopyTemplate"),
                    "GroupShareTemplate", json("Template", c.getString("GroupTemplate"), "ReplaceTextList", tags(c.getString("GroupTemplate"))),
                    "CircleShareTemplate", json("Template", c.getString("CircleTemplate"), "ReplaceTextList", tags(c.getString("CircleTemplate"))),
                    "OpenYfdShare", u != null && u.getIntValue("UserType") > 0 ? 1 : 0, "OpenCircleShare", u != null && u.getIntValue("UserType") > 0 ? 1 : 0,
                    "Comments", new JSONArray(java.util.Collections.singletonList(json("Title", "推荐语", "CopyButtonText", "复制评论",
                            "Template", c.getString("CommentTemplate"), "content", g.getString("Recommend")))),
                    "Materials", map(GoodsApi.images(g), url -> json("Cover", url, "MaterialType", 1, "Url", url, "IsSelected", 1, "text", "")),
                    "MiniProgramInfos", miniPrograms(g, u), "RandomReplaceText", randomTexts(g));
            JSONObject res = ok(d);
            res.putAll(d);
            return res;
        });
        s.on("api/info/itemshare/getitemorigindata", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = GoodsApi.goodsOr601(db, r.string("ItemId"));
            String url = GoodsApi.plat(g) == 1 ? "https://item.taobao.com/item.htm?id=" + g.getString("ItemId") : g.getString("DetailUrl");
            return json("ItemUrl", url, "ItemBuyUrl", db.shortLink(r.base, url + (url.contains("?") ? "&" : "?") + "uid=" + u.getString("UserId")));
        });
        s.on("api/info/itemshare/setorigindatasharemode", r -> {
            db.needUser(r).put("OriginShareMode", r.intParam("IsOpen", 0));
            return "ok";
        });
        // the picture-search switch of the goods share page: 1 when kept
        s.on("api/info/itemshare/setImgSearch", r -> {
            db.needUser(r).put("ImgSearchOpen", r.intParam("IsOpen", 0));
            return 1;
        });
        // the goods share page: the share text, copy rows and options for the goods' platform (GoodsShareInfoBean)
        s.on("api/info/itemshare/multitypeitemshareinfo", r -> {
            JSONObject g = GoodsApi.goodsOr601(db, r.string("itemId"));
            JSONObject u = db.user(r);
            int plat = GoodsApi.plat(g);
            boolean invite = u != null && !blank(u.getString("InviteCode"));
            JSONArray rows = new JSONArray();
            rows.add(json("CopyTitleText", "宝贝标题", "CopyContentText", g.getString("Title"), "CopyButtonText", "复制"));
            if (plat == 1) rows.add(json("CopyTitleText", "淘口令", "CopyContentText", "#淘口令#", "CopyButtonText", "复制淘口令"));
            rows.add(json("CopyTitleText", "下单链接", "CopyContentText", "#链接#", "CopyButtonText", "复制链接"));
            if (invite) rows.add(json("CopyTitleText", "邀请码", "CopyContentText", "#邀请码#", "CopyButtonText", "复制邀请码"));
            JSONObject mini = miniPrograms(g, u).getJSONObject(0);
            JSONObject info = json("ShareText", db.cfg("goodsShare").getString("CopyTemplate").replace("#淘口令#", plat == 1 ? "#淘口令#" : "#链接#"),
                    "ShareCopyInfo", rows, "MiniProgramConfig", json("UserName", mini.getString("UserName"), "Path", mini.getString("Path"), "AppId", ""),
                    "ShareConfig", json("IsShowRecommend", blank(g.getString("Recommend")) ? 0 : 1, "IsShowItemUrl", 1, "IsShowTKL", plat == 1 ? 1 : 0,
                            "IsShowInviteCode", invite ? 1 : 0, "IsShowDownloadLink", 0, "IsShowMiniProgram", 1,
                            "IsShowShareEarning", u == null ? 0 : 1, "IsShowHighestEarning", u == null ? 0 : 1));
            String[] keys = {"", "TBShareInfo", "JDShareInfo", "PDDShareInfo", "SuningShareInfo"};
            JSONObject res = json("ItemType", plat);
            if (plat < keys.length && plat > 0) res.put(keys[plat], info);
            return res;
        });
        // its first poster (ShareFristPicBean): the goods' picture, title and prices with a QR code of the buy link; Taobao goods' password
        s.on("api/info/itemshare/itemdrawnew", r -> {
            JSONObject item = r.body().getJSONObject("Item");
            JSONObject g = item == null ? null : db.goods(item.getString("ItemId"));
            if (g == null) return json("CanDrawItem", 0, "Message", "该商品已下架或不存在", "needAuth", 0);
            JSONObject u = db.user(r);
            String url;
            try {
                url = java.net.URLDecoder.decode(String.valueOf(item.getString("ItemUrl")), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if (!url.startsWith("http")) url = g.getString("DetailUrl") + (u == null ? "" : "?uid=" + u.getString("UserId"));
            List<String> texts = new ArrayList<>(java.util.Arrays.asList(posterTexts(g)));
            if (u != null && r.body().getIntValue("IsHideInviteCode") != 1) texts.add("邀请码 " + u.getString("InviteCode"));
            return json("CanDrawItem", 1, "IsShowWxCode", r.body().getIntValue("IsWxCode") == 1 ? 1 : 0, "Message", "", "needAuth", 0,
                    "TKL", GoodsApi.plat(g) == 1 ? GoodsApi.tbBuy(db, r, g.getString("ItemId")).getString("Tkl") : "",
                    "DrawItems", poster("@/img/poster/goods_bg.png", g.getString("Pic"), texts.toArray(new String[0]), db.shortLink(r.base, url), false));
        });
        s.on("api/itemshare/getitemsharedrawlist", r -> {
            JSONObject item = r.body().getJSONObject("ItemInfo");
            JSONObject g = item == null ? null : db.goods(item.getString("ItemId"));
            if (g == null) return Util.fail("商品不存在");
            String url = blank(r.param("ShareUrl")) ? g.getString("DetailUrl") : r.string("ShareUrl");
            JSONArray draws = new JSONArray();
            JSONArray origin = new JSONArray();
            String[] texts = posterTexts(g);
            for (String pic : GoodsApi.images(g)) {
                draws.add(poster("@/img/poster/goods_bg.png", pic, texts, db.shortLink(r.base, url), false));
                origin.add(poster("@/img/poster/goods_bg.png", pic, texts, url, false));
            }
            JSONObject d = json("DrawItems", draws, "DrawItemsOrigin", origin);
            JSONObject res = ok(d);
            res.putAll(d);
            return res;
        });
        // one-key share
        s.on("api/itemgoodsshare/getgoodssharecat", r -> ok(json("CatList", db.seed.getJSONArray("shareCats"),
                "PlatformList", db.seed.getJSONArray("sharePlatforms"))));
        s.on("api/itemgoodsshare/getgoodssharelist", r -> {
            JSONObject u = db.user(r);
            List<JSONObject> l = Util.filter(db.table("dailyShares"), d -> (blank(r.param("CatId")) || "0".equals(r.string("CatId"))
                    || d.getString("CatId").equals(r.string("CatId"))) && (blank(r.param("Platform")) || "0".equals(r.string("Platform"))
                    || d.getString("Platform").equals(r.string("Platform"))));
            return json("Code", 1, "Msg", "", "Result", true, "Data", map(page(l, r.intParam("Page", 1), 10), d -> dailyShare(db, r, d, u)));
        });
        s.on("api/itemgoodsshare/getuserlikes", r -> {
            JSONObject u = db.needUser(r);
            JSONArray likes = db.arrayOf(u, "ShareLikes");
            List<JSONObject> l = Util.filter(db.table("dailyShares"), d -> likes.contains(d.getIntValue("Id")));
            return json("Code", 1, "Msg", "", "Result", true, "Data", map(page(l, r.intParam("PageIndex", 1), r.intParam("PageSize", 10)), d -> dailyShare(db, r, d, u)));
        });
        s.on("api/itemgoodsshare/getuserlikesids", r -> {
            JSONObject u = db.user(r);
            JSONArray ids = r.body().getJSONArray("ids");
            JSONArray likes = u == null ? new JSONArray() : db.arrayOf(u, "ShareLikes");
            JSONArray res = new JSONArray();
            if (ids != null) for (Object id : ids) if (likes.contains(((Number) id).intValue())) res.add(id);
            return ok(res);
        });
        s.on("api/itemgoodsshare/addlike", r -> {
            JSONObject u = db.needUser(r);
            int id = r.intParam("id", -1);
            if (Util.filter(db.table("dailyShares"), d -> d.getIntValue("Id") == id).isEmpty()) return Util.fail("素材不存在");
            JSONArray likes = db.arrayOf(u, "ShareLikes");
            likes.remove((Object) id);
            if (r.intParam("isLike", 0) == 1) likes.add(id);
            return ok(null);
        });
        // materials
        s.on("api/info/mgapp/onekeyshare/materialclassv2", r -> db.seed.getJSONArray("materialCats"));
        s.on("api/info/mgapp/onekeyshare/materialv2", r -> {
            List<JSONObject> l = Util.filter(db.table("materials"), m -> (r.intParam("MaterialCid", 0) <= 0 || m.getIntValue("Cid") == r.intParam("MaterialCid", 0))
                    && (r.intParam("MaterialSecCid", 0) <= 0 || m.getIntValue("SecCid") == r.intParam("MaterialSecCid", 0))
                    && Util.has(m.getString("Content"), r.string("Keyword")));
            return json("Ticks", now(), "ShareModel", map(page(l, r.intParam("Page", 1), 10), m -> {
                JSONObject c = (JSONObject) m.clone();
                c.remove("Cid");
                c.remove("SecCid");
                return c;
            }));
        });
        // WeChat group material
        s.on("api/groupmaterial/checkgroupeditauth", r -> {
            JSONObject u = db.user(r);
            JSONObject c = db.cfg("groupMaterial");
            return json("Result", true, "Code", 1, "Msg", "", "Data", json("HasAuth", u != null && u.getIntValue("UserType") > 0 ? 1 : 0,
                    "GroupBlockUrl", c.getString("GroupBlockUrl"), "ItemBlockUrl", c.getString("ItemBlockUrl"), "AddGroupUrl", c.getString("AddGroupUrl")));
        });
        s.on("api/groupmaterial/getgrouplistbytkid", r -> groups(db, null));
        s.on("api/groupmaterial/getgrouplistbyitemid", r -> groups(db, r.string("itemId")));
        s.on("api/groupmaterial/gettkgroupmsglist", r -> {
            JSONObject u = db.user(r);
            JSONArray top = u == null ? new JSONArray() : db.arrayOf(u, "TopItems");
            JSONArray blocked = u == null ? new JSONArray() : db.arrayOf(u, "BlockedItems");
            java.util.Set<String> listed = new java.util.HashSet<>();   // one row a goods of a group, whatever materials it has
            List<JSONObject> l = Util.filter(db.table("groupMsgs"), m -> (blank(r.param("groupId"))
                    || m.getString("GroupId").equals(r.string("groupId"))) && !blocked.contains(m.getString("ItemId")) && db.goods(m.getString("ItemId")) != null
                    && listed.add(m.getString("GroupId") + "/" + m.getString("ItemId")));
            l.sort((a, b) -> Boolean.compare(top.contains(b.getString("ItemId")), top.contains(a.getString("ItemId"))));
            return json("Result", true, "Code", 1, "Msg", "", "Data", map(page(l, r.intParam("page", 1), 10), m -> json("MsgId", m.getIntValue("Id"),
                    "TkId", db.defaultApp().getIntValue("TkId"), "GroupName", groupName(db, m.getString("GroupId")), "OrderCount", m.getIntValue("OrderCount"),
                    "SpecialRate", 0, "MsgCTime", m.getString("CTime"), "ItemInfo", GoodsApi.card(db.goods(m.getString("ItemId"))),
                    "IsTop", top.contains(m.getString("ItemId")) ? 1 : 0)));
        });
        s.on("api/groupmaterial/getgroupmsglist", r -> json("Result", true, "Code", 1, "Msg", "", "Data", map(page(Util.filter(db.table("groupMsgs"),
                m -> m.getString("GroupId").equals(r.string("groupId"))), r.intParam("page", 1), 10), m -> json("Id", m.getIntValue("Id"), "MsgType", m.getIntValue("MsgType"),
                "MsgContent", m.getString("Content"), "VideoCover", m.getString("VideoCover"), "MsgCTime", m.getString("CTime"), "Platform", GoodsApi.plat(db.goods(m.getString("ItemId"))),
                "NeedConvert", 1))));
        s.on("api/groupmaterial/getmsglist", r -> {
            JSONObject u = db.user(r);
            return json("Result", true, "Code", 1, "Msg", "", "Data", map(Util.filter(db.table("groupMsgs"), m -> (blank(r.param("groupId"))
                    || m.getString("GroupId").equals(r.string("groupId"))) && (blank(r.param("itemId")) || m.getString("ItemId").equals(r.string("itemId")))), m -> {
                JSONObject g = db.goods(m.getString("ItemId"));
                String link = g == null ? "" : db.shortLink(r.base, g.getString("DetailUrl") + (u == null ? "" : "?uid=" + u.getString("UserId")));
                return json("Id", m.getIntValue("Id"), "MsgType", m.getIntValue("MsgType"), "MsgContent", m.getString("Content"),
                        "VideoCover", m.getString("VideoCover"), "MsgCTime", m.getString("CTime"),
                        "Platform", g == null ? 0 : GoodsApi.plat(g), "ItemId", m.getString("ItemId"), "shortUrl", link, "tkl", "", "dkl", "",
                        "ItemInfo", g == null ? null : GoodsApi.card(g));
            }));
        });
        s.on("api/groupmaterial/getshareinfobyitemplatform", r -> json("Result", true, "Code", 1, "Msg", "",
                "Data", Util.filter(db.table("shareTemplates"), t -> t.getIntValue("Platform") == r.intParam("platform", 1))));
        s.on("api/groupmaterial/settkblockitem", r -> {
            JSONObject u = db.needUser(r);
            JSONObject item = r.body().getJSONObject("ItemInfo");
            if (item == null || db.goods(item.getString("ItemId")) == null) return check(0, "商品不存在");
            if (!db.arrayOf(u, "BlockedItems").contains(item.getString("ItemId"))) db.arrayOf(u, "BlockedItems").add(item.getString("ItemId"));
            return check(1, "已屏蔽");
        });
        s.on("api/groupmaterial/settktopitem", r -> {
            JSONObject u = db.needUser(r);
            if (db.goods(r.string("ItemId")) == null) return check(0, "商品不存在");
            if (!db.arrayOf(u, "TopItems").contains(r.string("ItemId"))) db.arrayOf(u, "TopItems").add(r.string("ItemId"));
            return check(1, "已置顶");
        });
        s.on("api/groupmaterial/deltktopitem", r -> {
            JSONObject u = db.needUser(r);
            return db.arrayOf(u, "TopItems").remove(r.string("ItemId")) ? check(1, "已取消置顶") : check(0, "该商品未置顶");
        });
        // timed sends and link conversion
        for (String p : new String[]{"api/info/newyfd/sendcircle", "api/info/newyfd/sendgroup", "api/info/newyfd/sendsmallprogram"}) {
            s.on(p, r -> {
                JSONObject u = db.needUser(r);
                if (u.getIntValue("UserType") == 0) return json("code", 1, "msg", "升级后可使用云发单", "message", "升级后可使用云发单");
                if (blank(r.param("Text")) && blank(r.param("Images")) && blank(r.param("GoodsId"))) return json("code", 1, "msg", "发送内容为空", "message", "发送内容为空");
                db.arrayOf(u, "ScheduledSends").add(json("Path", r.path, "Minutes", r.string("Minutes"), "SendTimeType", r.string("SendTimeType"),
                        "Text", r.string("Text"), "Images", r.string("Images"), "GoodsId", r.string("GoodsId"), "Time", now()));
                return json("code", 0, "message", "已加入发送队列");
            });
        }
        s.on("api/activity/urltransfer/transfer", r -> {
            JSONObject u = db.needUser(r);
            String text = r.string("Text");
            if (blank(text)) return json("Msg", "请粘贴需要转换的文案", "Text", "");
            Matcher m = Pattern.compile("https?://[\\w\\-./?=&%#:]+").matcher(text);
            StringBuffer out = new StringBuffer();
            int n = 0;
            while (m.find()) {
                m.appendReplacement(out, Matcher.quoteReplacement(db.shortLink(r.base, m.group() + (m.group().contains("?") ? "&" : "?") + "uid=" + u.getString("UserId"))));
                n++;
            }
            m.appendTail(out);
            return json("Msg", n == 0 ? "未识别到链接" : "", "Text", out.toString());
        });
        s.on("api/activity/convertlink/appconvertlink", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("ActivityUrl")) && blank(r.param("ActivityId"))) return json("msg", "活动不存在");
            String url = blank(r.param("ActivityUrl")) ? "https://h5.example/act/" + r.string("ActivityId") : r.string("ActivityUrl");
            return json("SchemaUrl", db.shortLink(r.base, url + (url.contains("?") ? "&" : "?") + "uid=" + u.getString("UserId")));
        });
    }

    /** The seed's share templates with the goods' own way to buy in place of the Taobao token: Douyin's token, else the buy link. */
    private static JSONObject shareTemplates(JSONObject c, int plat) {
        String tag = plat == 1 ? "#淘口令#" : plat == 7 ? "#抖音口令#" : "#商品链接#";
        JSONObject t = new JSONObject();
        for (String k : c.keySet()) t.put(k, c.getString(k).replace("#淘口令#", tag));
        return t;
    }

    /** The mini-program pages the goods can be shared as: its details page, with the sharer's id when logged in. */
    private static JSONArray miniPrograms(JSONObject g, JSONObject u) {
        String q = "?id=" + g.getString("ItemId") + "&type=" + GoodsApi.plat(g) + (u == null ? "" : "&uid=" + u.getString("UserId"));
        return new JSONArray(java.util.Arrays.asList(
                json("TagName", "商品详情", "Name", "好物小程序", "UserName", "gh_zutuan_mini", "Path", "pages/item/detail" + q, "IconUrl", g.getString("Pic")),
                json("TagName", "领券购买", "Name", "好物小程序", "UserName", "gh_zutuan_mini", "Path", "pages/item/coupon" + q, "IconUrl", g.getString("Pic"))));
    }

    /** The phrasings the share text picks from at random, by tag; the token ones only for Taobao goods, which have one. */
    private static JSONObject randomTexts(JSONObject g) {
        String app = g.getIntValue("IsTmall") == 1 ? "天猫" : "淘宝";
        JSONObject t = json("#随机原价#", arr("原价#原价#", "【原价】#原价#"), "#随机券后价#", arr("券后价#券后价#", "【到手价】#券后价#"),
                "#随机券金额#", arr("领券立减#券金额#", "【券】#券金额#"), "#随机商品链接#", arr("下单链接：#商品链接#", "戳这里买：#商品链接#"));
        if (GoodsApi.plat(g) == 1) {
            t.put("#随机淘口令#", arr("复制#淘口令#打开" + app, "【口令】#淘口令#"));
            t.put("#淘口令#", arr("#淘口令#", "复制#淘口令#打开" + app));
        }
        return t;
    }

    /** One more share of the curated post or material (each counted on its own list) with the request's ShareId. */
    private static String countShare(List<JSONObject> table, StubServer.Req r) {
        int id = r.intParam("ShareId", -1);
        for (JSONObject x : table) if (x.getIntValue("Id") == id) x.put("ShareCount", x.getIntValue("ShareCount") + 1);
        return "ok";
    }

    /** A curated post: its goods, and one poster layout per goods with the goods' link (the sharer's id in it) as QR code. */
    private static JSONObject dailyShare(Store db, StubServer.Req r, JSONObject d, JSONObject u) {
        JSONObject c = (JSONObject) d.clone();
        JSONArray items = new JSONArray();
        JSONArray draws = new JSONArray();
        JSONArray ids = d.getJSONArray("ItemIds");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject g = db.goods(String.valueOf(id));
                if (g == null) continue;
                items.add(json("Pic", g.getString("Pic"), "IsSaleOut", 0, "IsTg", 0, "IsItem", 1, "Item", GoodsApi.card(g)));
                String url = g.getString("DetailUrl") + (u == null ? "" : (g.getString("DetailUrl").contains("?") ? "&" : "?") + "uid=" + u.getString("UserId"));
                draws.add(json("listDrawItem", poster("@/img/poster/goods_bg.png", g.getString("Pic"), new String[]{g.getString("ShortTitle"),
                        "券后价 ¥" + Util.yuan(GoodsApi.finalPrice(g))}, db.shortLink(r.base, url), false)));
            }
        }
        c.put("ListDrawItem", draws);
        c.remove("ItemIds");
        c.remove("CatId");
        c.remove("Platform");
        c.put("IsItemList", items.size() > 1 ? 1 : 0);
        c.put("ListItem", items);
        c.put("marked", u != null && db.arrayOf(u, "ShareLikes").contains(d.getIntValue("Id")) ? 1 : 0);
        return c;
    }

    private static JSONObject groups(Store db, String itemId) {
        JSONArray res = new JSONArray();
        for (JSONObject gr : db.table("groups")) {
            boolean hasItem = itemId == null || !Util.filter(db.table("groupMsgs"), m -> m.getString("GroupId").equals(gr.getString("GroupId"))
                    && m.getString("ItemId").equals(itemId)).isEmpty();
            if (hasItem) {
                JSONObject c = (JSONObject) gr.clone();
                c.put("TodayCollection", Util.filter(db.table("groupMsgs"), m -> m.getString("GroupId").equals(gr.getString("GroupId"))).size());
                res.add(c);
            }
        }
        return json("Result", true, "Code", 1, "Msg", "", "Data", res);
    }

    private static String groupName(Store db, String id) {
        for (JSONObject gr : db.table("groups")) if (gr.getString("GroupId").equals(id)) return gr.getString("GroupAlias");
        return "";
    }

    private static JSONObject shareConfig(Store db, JSONObject u, String url) {
        JSONObject c = (JSONObject) db.cfg("posterConfig").clone();
        c.put("content", c.getString("content").replace("{nick}", u.getString("WxNick")).replace("{url}", url));
        return c;
    }

    /** Invite posters: one layout per poster background of the seed, with the user's QR link. */
    private static JSONObject invitePosters(Store db, StubServer.Req r, boolean wx) {
        JSONObject u = db.needUser(r);
        String url = blank(r.param("ShareUrl")) ? db.cfg("appShare").getString("ShareUrl").replace("{invitecode}", u.getString("InviteCode")) : r.string("ShareUrl");
        String shortUrl = db.shortLink(r.base, url);
        JSONArray draw = new JSONArray();
        int i = 0;
        for (Object bg : db.seed.getJSONArray("posterBackgrounds")) {
            draw.add(json("id", ++i, "text", "邀请海报" + i, "list", poster(String.valueOf(bg), u.getString("HeadPic"),
                    new String[]{u.getString("WxNick"), "邀请码：" + u.getString("InviteCode")}, shortUrl, true)));
        }
        JSONObject config = shareConfig(db, u, shortUrl);
        if (wx) config.put("showminiprogram", 1);
        return json("config", config, "draw", draw);
    }

    /** A goods poster's lines: its title, price after coupon and price. */
    private static String[] posterTexts(JSONObject g) {
        return new String[]{g.getString("Title"), "券后价 ¥" + Util.yuan(GoodsApi.finalPrice(g)), "原价 ¥" + Util.yuan(g.getIntValue("DiscountPrice"))};
    }

    /**
     * A 750x1334 poster layout: background, picture (the goods or head picture), text lines and
     * a QR code of the link, in the drawing-element shape both poster beans read.
     */
    static JSONArray poster(String background, String picture, String[] texts, String qrUrl, boolean withType) {
        List<JSONObject> items = new ArrayList<>();
        items.add(json("type", 0, "canvas", json("color", "#FFFFFF", "siteModel", site(0, 0, 750, 1334))));
        items.add(json("type", 1, "mark", json("url", background, "siteModel", site(0, 0, 750, 1334), "isItemPic", 0, "IsItemPic", 0, "cornerRadius", 0)));
        if (!blank(picture)) {
            items.add(json("type", 1, "mark", json("url", picture, "siteModel", site(75, 120, 600, 600), "isItemPic", 1, "IsItemPic", 1, "cornerRadius", 12)));
        }
        int y = 780;
        for (String t : texts) {
            items.add(json("type", 2, "text", json("text", t == null ? "" : t, "siteModel", site(75, y, 600, 48), "color", "#333333", "size", 32,
                    "position", 0, "specialType", 0)));
            y += 64;
        }
        items.add(json("type", 3, "qrcode", json("url", qrUrl, "siteModel", site(500, 1080, 200, 200), "isShortUrl", 1)));
        if (!withType) for (JSONObject it : items) it.remove("type");
        return new JSONArray(new ArrayList<Object>(items));
    }

    /** The template's replaceable tags (#...#), each offered as a shortcut the person may turn off. */
    private static JSONArray tags(String template) {
        JSONArray list = new JSONArray();
        for (Matcher m = Pattern.compile("#[^#\n]+#").matcher(template); m.find(); ) list.add(m.group());
        return list;
    }

    private static JSONArray arr(Object... xs) {
        return new JSONArray(java.util.Arrays.asList(xs));
    }

    private static JSONObject site(int x, int y, int w, int h) {
        return json("x", x, "y", y, "width", w, "height", h);
    }
}
