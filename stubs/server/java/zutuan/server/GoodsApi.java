/* Stand-in for the app's backend server, which can't be had here: home and goods. Home cards,
 * banners and categories, category/channel/special lists, searches per platform, details per
 * platform, buy links, favourites and footprints, all computed from the goods table of the seed
 * (platforms: 1 Taobao/Tmall, 2 JD, 3 PDD, 4 Suning, 5 Vipshop, 7 Douyin; money in fen). */
package zutuan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.check;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.ok;
import static zutuan.server.Util.page;

/**
 * Binds each goods route to a handler that reads request parameters with defaults, filters the
 * Store's goods, orders them through sorted (after appSort, tabSort or catSort turn a screen's own
 * sort code into one), slices them with page and maps each row to a bean. Prices stay in fen:
 * finalPrice takes the coupon off only once the price reaches its threshold (1990 with 300 off
 * from 1000 gives 1690; 800 stays 800). register must run first, since it loads tagColors, which
 * tags reads. Favourites, footprints, clicks and the search log are written into the user and seed
 * objects in place.
 */
final class GoodsApi {

    /** Each goods tag's colour (seed tagColors), sent with the tag on goods cards. */
    private static JSONObject tagColors = new JSONObject();

    private GoodsApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        tagColors = db.cfg("tagColors");
        // home
        s.on("api/home/gethotshorttitleitems", r -> ok(map(Util.page(sorted(db.goodsOf(0), 4), 1, 10), g -> json(
                "ItemInfo", json("Id", g.getIntValue("Id"), "Platform", plat(g), "ItemIdStr", g.getString("ItemId"),
                        "ItemTitle", g.getString("ShortTitle"), "Rate", g.getIntValue("Rate"), "FinalPrice", finalPrice(g), "JumpUrl", detailLink(g)),
                "HotValue", g.getIntValue("SaleCount")))));
        s.on("api/home/getindexcardlistv1", r -> {
            List<JSONObject> all = sorted(db.goodsOf(0), 0);
            int size = r.intParam("pageSize", 20);
            JSONArray cards = map(page(all, r.intParam("pageIndex", 1), size), g -> goodsCard(g));
            // page 1 holds a placeholder per welfare item, filled by the app from the user card list's MgFreeItemList
            for (int i = 0; r.intParam("pageIndex", 1) == 1 && i < db.table("mgFree").size() && cards.size() > 1; i++) cards.add(1, json("CardType", 2));
            return ok(cards, "TotalCount", all.size(), "PageIndex", r.intParam("pageIndex", 1), "PageSize", size);
        });
        s.on("api/home/getcatitemlist", r -> {
            List<JSONObject> all = sorted(Util.filter(db.goodsOf(0), g -> g.getIntValue("CatId") == r.intParam("categoryId", 0)
                    && (r.intParam("secondCategoryId", 0) <= 0 || g.getIntValue("SubCatId") == r.intParam("secondCategoryId", 0))), catSort(r));
            if (r.intParam("orderBy", 1) == 3) java.util.Collections.reverse(all);
            int size = r.intParam("pageSize", 20);
            return ok(map(page(all, r.intParam("pageIndex", 1), size), g -> goodsCard(g)),
                    "TotalCount", all.size(), "PageIndex", r.intParam("pageIndex", 1), "PageSize", size);
        });
        s.on("api/home/getusercardlist", r -> {
            JSONObject u = db.user(r);
            List<JSONObject> foot = new ArrayList<>();
            if (u != null) {
                for (JSONObject f : Util.list(db.arrayOf(u, "Footprints"))) {
                    JSONObject g = db.goods(f.getString("ItemId"));
                    if (g != null) foot.add(g);
                }
            }
            List<JSONObject> free = Util.filter(db.goods, g -> g.getIntValue("IsNewUserFree") == 1);
            JSONObject data = json("RecommendItemList", map(page(sorted(db.goodsOf(0), 4), 1, 6), GoodsApi::goodsCard),
                    "FootItemList", map(page(foot, 1, 6), GoodsApi::goodsCard),
                    "MgFreeItemList", Util.filter(map(db.table("mgFree"), f -> MiscApi.mgFreeCard(db, f)), c -> c != null), "GuessLikeList", map(page(sorted(db.goodsOf(1), 2), 1, 6), GoodsApi::goodsCard));
            return ok(data);
        });
        // the old home's 品牌 tab: a brand special a row (SpecialType 1: its logo and name head it), HotNum in ten thousands
        s.on("api/home/branddownlist", r -> map(page(specials(db, "brand"), r.intParam("pageIndex", 1), r.intParam("pageSize", 10)), sp -> {
            List<JSONObject> goods = specialGoods(db, sp, 0);
            return json("BrandId", goods.stream().mapToInt(g -> g.getIntValue("BrandId")).max().orElse(0), "BranName", sp.getString("Name"),
                    "BrandLogo", sp.getString("Image"), "AcrossPic", sp.getString("Image"), "SpecialName", sp.getString("Name"),
                    "Recommend", sp.getString("Recommend"), "SpecialType", 1, "ShareEnable", 1, "NeedLogin", 0, "NeedAuth", 0,
                    "HotNum", goods.stream().mapToInt(g -> g.getIntValue("SaleCount")).sum() / 10000f, "JumpType", 1,
                    "JumpUrl", "mg://activity?action=toNewSpecial&data={\"supportAllPlatform\":1,\"idSupportAllPlatform\":" + sp.getString("Id")
                            + ",\"specialId\":" + sp.getString("Id") + "}", "ItemList", map(goods, GoodsApi::common));
        }));
        s.on("api/home/getmgcatlist", r -> ok(categories(db, "categories", r.intParam("parentId", 0))));
        s.on("api/info/item/getcategory", r -> categories(db, "categories", 0));
        s.on("api/info/mgapp/brandchannel/category", r -> categories(db, "brandCategories", 0));
        s.on("api/info/item/getitems", r -> {
            // itemType is the Taobao module (2 聚划算, 3 淘抢购, 4 9.9包邮, 5 brand hall; else any), not a platform
            int module = r.intParam("itemType", 0);
            List<JSONObject> all = Util.filter(db.goodsOf(1), g -> (module < 2 || module > 5 || (module == 5 ? g.getIntValue("BrandId") > 0
                    : g.getIntValue("Module") == module)) && (r.intParam("category", 0) <= 0
                    || g.getIntValue("CatId") == r.intParam("category", 0)) && (r.intParam("seccategory", 0) <= 0 || g.getIntValue("SubCatId") == r.intParam("seccategory", 0)));
            return map(page(sorted(all, appSort(r.intParam("sort", 0))), r.intParam("page", 1), r.intParam("pageSize", 20)), g -> json("ItemType", 1, "TBItem", common(g)));
        });
        s.on("api/info/item/getplaceredbagbanner", r -> MiscApi.banners(db, "redbag", db.user(r)));
        s.on("api/info/item/guesslike", r -> map(page(sorted(db.goodsOf(1), 2), r.intParam("Page", 1), 10), g -> snake(g, false)));
        s.on("api/info/mgapp/brandchannel/hotsale", r -> map(page(sorted(Util.filter(db.goods, g -> g.getIntValue("BrandId") > 0), 4), 1, 20), GoodsApi::common));
        s.on("api/info/mgapp/brandchannel/newspeciallist", r -> map(page(specials(db, "brand"), r.intParam("page", 1), 10), sp -> json(
                "Id", sp.getIntValue("Id"), "Pic", sp.getString("Image"), "SpecialId", sp.getIntValue("Id"), "SpecialType", sp.getIntValue("Type"),
                "SortId", sp.getIntValue("Id"), "Data", map(specialGoods(db, sp, 1), GoodsApi::common),
                "JdData", map(specialGoods(db, sp, 2), GoodsApi::specialJd))));
        s.on("api/info/mgapp/home/gethomebanners", r -> homeBanners(db, r));
        s.on("api/info/mgapp/home/getnewuseritems", r -> {
            JSONObject u = db.user(r);
            long expire = u == null ? 0 : StartApi.userConfig(db, u).getJSONObject("NewUserXsqgConfig").getLongValue("StatusEndTime");
            return json("ExpiredTime", expire, "ServerTime", now(), "Items", map(Util.filter(db.goods, g -> g.getIntValue("IsNewUserFree") == 1), g -> {
                JSONObject c = base(g);
                c.put("ItemType", plat(g));
                c.put("TkId", String.valueOf(db.defaultApp().getIntValue("TkId")));
                return c;
            }));
        });
        s.on("api/info/mgapp/index/getdetailnoticeinfo", r -> bottomNotice(db));
        s.on("api/info/mgapp/index/getstaritems", r -> {
            List<JSONObject> star = Util.filter(db.goods, g -> g.getIntValue("IsStar") == 1 && Util.has(g.getString("Title"), r.string("itemTitle")));
            return json("Name", db.cfg("appConfig").getString("StarName"), "JumpUrl", "", "Hide", star.isEmpty() ? 1 : 0,
                    "Data", map(page(star, r.intParam("page", 1), r.intParam("isIndex", 0) == 1 ? 3 : 20), GoodsApi::star));
        });
        s.on("api/info/mgapp/notice/getdatamovednotice", r -> {
            for (JSONObject n : db.table("notices")) {
                if (n.getIntValue("NoticeType") == r.intParam("noticeType", 0)) {
                    return json("CanJump", blank(n.getString("JumpUrl")) ? 0 : 1, "NoticeContent", n.getString("Content"),
                            "NoticeTitle", n.getString("Title"), "IsShowNotice", 1, "JumpUrl", n.getString("JumpUrl"));
                }
            }
            return json("IsShowNotice", 0, "CanJump", 0);
        });
        s.on("api/info/mgapp/special/getjdspeciatgllistkhd", r -> specialData(db, r, 2));
        s.on("api/info/mgapp/special/getspeciatgllist", r -> specialData(db, r, 1));
        s.on("api/itemhotsale/getitemhotsale", r -> ok(map(page(sorted(db.goodsOf(r.intParam("platform", 0)), 4),
                r.intParam("pageIndex", 1), r.intParam("pageSize", 20)), GoodsApi::card)));
        s.on("api/jdpdd/jd/getjdgoodslist", r -> hotSale(db, r, 2));
        s.on("api/jdpdd/pdd/getpddgoodslist", r -> hotSale(db, r, 3));
        s.on("api/special/getbrandspeicallist", r -> {
            // SpecialType 1 = brand specials, 2 = JD specials (the brand page's JD variant).
            List<JSONObject> all = Util.filter(specials(db, null), sp -> sp.getIntValue("Type") == r.intParam("SpecialType", 1)
                    && (r.intParam("MgCid", 0) <= 0 || sp.getIntValue("CatId") == r.intParam("MgCid", 0)));
            int size = r.intParam("pageSize", 10);
            return ok(map(page(all, r.intParam("pageIndex", 1), size), sp -> specialRecommend(db, sp)),
                    "PageSize", size, "PageIndex", r.intParam("pageIndex", 1), "TotalCount", all.size());
        });
        s.on("api/special/getosspecial", r -> map(Util.filter(specials(db, null), sp -> Util.has(sp.getString("Name"), r.string("keyword"))
                && !blank(r.param("keyword"))), sp -> json("Id", sp.getIntValue("Id"), "SpecialId", sp.getIntValue("Id"), "Name", sp.getString("Name"),
                "Title", sp.getString("Name"), "PicUrl", sp.getString("Image"), "StripeImage", sp.getString("Image"),
                "JumpType", 1, "JumpUrl", "", "ItemSum", specialGoods(db, sp, 0).size(), "SpecialStatus", 1)));
        s.on("api/special/getrelationspeciallist", r -> map(Util.filter(specials(db, null),
                sp -> !sp.getString("Id").equals(r.string("specialId"))), sp -> specialRecommend(db, sp)));
        s.on("api/special/getspecialinfo", r -> {
            JSONObject sp = special(db, r.string("specialId"));
            JSONObject d = json("Recommend", sp.getString("Recommend"), "ShareImage", sp.getString("Image"), "SpecialImage", sp.getString("Image"),
                    "PosterId", sp.getIntValue("PosterId"), "SpecialName", sp.getString("Name"), "CouponList", sp.getJSONArray("Coupons"), "IsShowShare", 1);
            JSONObject res = ok(d);
            res.putAll(d);
            return res;
        });
        s.on("api/special/getspeciallist", r -> {
            JSONObject sp = special(db, r.string("specialId"));
            List<JSONObject> all = Util.filter(specialGoods(db, sp, 0), g -> Util.has(g.getString("Title"), r.string("keyword")));
            int size = r.intParam("pageSize", 20);
            return json("Result", true, "Code", 1, "Msg", "", "PageIndex", r.intParam("pageIndex", 1), "PageSize", size, "TotalCount", all.size(),
                    "Data", map(page(all, r.intParam("pageIndex", 1), size), GoodsApi::card));
        });
        s.on("api/tiktokitem/gettiktokindexitems", r -> ok(map(page(sorted(db.goodsOf(7), 4), r.intParam("PageIndex", 1), 10), GoodsApi::card)));
        // search
        s.on("api/info/itemsearch/hotsearch", r -> db.seed.getJSONArray("hotSearch"));
        s.on("api/info/itemsearch/suggestion", r -> {
            JSONArray words = new JSONArray();
            if (!blank(r.param("keyword"))) {
                for (JSONObject g : db.search(0, r.string("keyword"))) {
                    if (!words.contains(g.getString("ShortTitle")) && words.size() < 10) words.add(g.getString("ShortTitle"));
                }
            }
            return words;
        });
        s.on("api/info/itemsearch/indexsearch", r -> indexSearch(db, r));
        s.on("api/info/itemsearch/insearch", r -> {
            List<JSONObject> all = priced(db.search(1, r.string("keyword")), r);
            int size = r.intParam("pageSize", 20);
            return json("RequestId", "", "RequestMisc", "", "KeyWord", r.string("keyword"), "BizSceneId", 0, "PageNum", r.intParam("page", 1),
                    "PageSize", size, "TotalCount", all.size(), "TotalPage", Util.totalPages(all.size(), size),
                    "PData", map(page(sorted(all, appSort(r.intParam("sort", 0))), r.intParam("page", 1), size), GoodsApi::common));
        });
        s.on("api/info/itemsearch/qwsearch", r -> {
            List<JSONObject> all = priced(db.search(1, r.string("keyword")), r);
            int size = r.intParam("pageSize", 20);
            return json("BizSceneId", 0, "KeyWord", r.string("keyword"), "PageNum", r.intParam("page", 1), "PageSize", size, "TotalCount", all.size(),
                    "TotalPage", Util.totalPages(all.size(), size), "PData", map(page(sorted(all, appSort(r.intParam("sort", 0))), r.intParam("page", 1), size), g -> snake(g, true)));
        });
        s.on("api/info/itemsearch/suningsearch", r -> {
            List<JSONObject> all = db.search(4, r.string("keyword"));
            return json("KeyWord", r.string("keyword"), "PageNum", r.intParam("page", 1), "PageSize", 20, "TotalCount", all.size(),
                    "TotalPage", Util.totalPages(all.size(), 20), "PData", map(page(sorted(all, appSort(r.intParam("sort", 0))), r.intParam("page", 1), 20), GoodsApi::suning));
        });
        s.on("api/info/itemsearch/vipsearch", r -> {
            List<JSONObject> all = db.search(5, r.string("keyWord"));
            int sort = tabSort(r.intParam("sort", 0), 1, 2, 6); // as the Vipshop tab sends it: 1 price up, 2 price down, 6 sales
            return json("TotalCount", all.size(), "PData", map(page(sorted(all, sort), r.intParam("page", 1), r.intParam("pagesize", 20)), GoodsApi::vip));
        });
        s.on("api/jdpdd/jd/getgoodsinfoforkeyword", r -> {
            List<JSONObject> all = Util.filter(db.search(2, r.string("keyWord")), g -> r.intParam("hasCoupon", 0) == 0 || g.getIntValue("QuanAmount") > 0);
            int size = r.intParam("pageSize", 20);
            int sort = tabSort(r.intParam("sortBy", 0), 3, 4, 2); // as the JD tab sends it: 3 price up, 4 price down, 2 sales
            return json("PageNum", r.intParam("pageNum", 1), "PageSize", size, "TotalCount", all.size(), "TotalPage", Util.totalPages(all.size(), size),
                    "PData", map(page(sorted(all, sort), r.intParam("pageNum", 1), size), GoodsApi::jdGoods));
        });
        s.on("api/jdpdd/pdd/getgoodsinfoforkeyword", r -> {
            List<JSONObject> all = Util.filter(db.search(3, r.string("keyWord")), g -> r.intParam("hasCoupon", 0) == 0 || g.getIntValue("QuanAmount") > 0);
            int sort = tabSort(r.intParam("sortBy", 0), 3, 4, 6); // as the PDD tab sends it: 3 price up, 4 price down, 6 sales
            return json("TotalCount", all.size(), "ListId", "list-" + r.string("keyWord").hashCode(),
                    "GoodsList", map(page(sorted(all, sort), r.intParam("pageNum", 1), 20), GoodsApi::pdd));
        });
        s.on("api/tiktokitem/searchtiktokitems", r -> {
            List<JSONObject> all = Util.filter(db.search(7, r.string("keyword")), g -> r.intParam("NeedCoupon", 0) == 0 || g.getIntValue("QuanAmount") > 0);
            int size = r.intParam("pageSize", 20);
            // as the Douyin tab sends it: sort 5 price, 4 commission, 2 sales; sortOrder 2 up, 1 down
            int sort = r.intParam("sort", 0);
            boolean up = r.intParam("sortOrder", 1) == 2;
            List<JSONObject> order = sorted(all, sort == 5 ? (up ? 1 : 3) : sort == 4 ? 5 : sort == 2 ? 2 : 0);
            if (sort == 4 && up) java.util.Collections.reverse(order);
            return json("code", 0, "result", true, "pageIndex", r.intParam("page", 1), "pageSize", size, "totalCount", all.size(),
                    "data", map(page(order, r.intParam("page", 1), size), GoodsApi::dy));
        });
        s.on("api/itemsearch/logsearchresult", r -> {
            db.arrayOf(db.seed, "searchLog").add(json("Text", r.string("Text"), "TotalCount", r.intParam("TotalCount", 0), "Time", now()));
            return "ok";
        });
        s.on("api/home/checksearchresult", r -> {
            // For pasted text the search found nothing: 2 = recommend a goods we know, 1 = "no
            // result" for the platform the link is from, 0 = just the message.
            String text = r.string("Content");
            JSONObject g = matchText(db, text);
            if (g != null) {
                return json("Result", true, "Code", 1, "Msg", "", "Data", json("ShowType", 2, "JumpType", 1, "Title", g.getString("Title"),
                        "JumpUrl", detailLink(g), "Platform", plat(g)));
            }
            int platform = text.contains("yangkeduo") || text.contains("pinduoduo") ? 3 : text.contains("vip.com") ? 5 : 0;
            return json("Result", true, "Code", 1, "Msg", "未找到相关商品", "Data", json("ShowType", platform == 0 ? 0 : 1, "JumpType", 0,
                    "Title", "", "JumpUrl", "", "Platform", platform));
        });
        // details
        s.on("api/itemdetail/gettbitemdetail", r -> tbDetail(db, r));
        s.on("api/itemdetail/getjditemdetail", r -> detail(db, r, 2));
        s.on("api/itemdetail/getpdditemdetail", r -> detail(db, r, 3));
        s.on("api/itemdetail/getsnitemdetail", r -> detail(db, r, 4));
        s.on("api/itemdetail/getvipitemdetail", r -> detail(db, r, 5));
        s.on("api/tiktokitemdetail/getdetail", r -> detail(db, r, 7));
        s.on("api/item/gettbrecommendnew", r -> recommend(db, r.string("ItemId").isEmpty() ? r.string("itemId") : r.string("ItemId"), 1, r.intParam("pageIndex", 1)));
        s.on("api/item/getjdrecommendnew", r -> recommend(db, r.string("itemid"), 2, r.intParam("pageIndex", 1)));
        s.on("api/item/getpddrecommendnew", r -> recommend(db, r.string("goodsSign"), 3, r.intParam("pageIndex", 1)));
        s.on("api/item/getviprecommendnew", r -> recommend(db, r.string("itemid"), 5, r.intParam("pageIndex", 1)));
        s.on("api/item/getsnrecommend", r -> {
            JSONObject rec = recommend(db, r.string("itemId"), 4, r.intParam("pageIndex", 1));
            rec.put("Data", map(Util.list(rec.getJSONArray("Data")), c -> {
                JSONObject g = db.goods(c.getString("ItemId"));
                JSONObject d = base(g);
                Util.copy(d, g, "Id", "SupplierCode");
                d.put("ReservePrice", g.getIntValue("ReservePrice"));
                return d;
            }));
            return rec;
        });
        s.on("api/itemdetail/gettbitemextension", r -> {
            JSONObject g = goodsOr601(db, r.string("ItemId"));
            JSONObject u = db.user(r);
            boolean fav = u != null && Util.list(db.arrayOf(u, "Favs")).stream().anyMatch(f -> f.getString("ItemId").equals(g.getString("ItemId")));
            List<JSONObject> sameCat = sorted(Util.filter(db.goodsOf(plat(g)), x -> x.getIntValue("CatId") == g.getIntValue("CatId")), 4);
            JSONObject sp = null;
            for (JSONObject x : specials(db, null)) if (x.getJSONArray("Items").contains(g.getString("ItemId"))) sp = x;
            JSONArray guide = MiscApi.banners(db, "detailGuide", u);
            JSONObject d = json("IsCollection", fav ? 1 : 0, "HFBanner", MiscApi.banners(db, "detail", u), "GuideBanner", guide.isEmpty() ? null : guide.get(0),
                    "HotSaleInfo", sp != null ? null : json("HotSaleName1", "同类热销第" + (sameCat.indexOf(g) + 1) + "名", "HotSaleName2", "", "JumpUrl", ""),
                    "SpecialInfo", sp == null ? null : json("SpecialName", sp.getString("Name"), "SpecialName1", sp.getString("Name"),
                            "SpecialName2", sp.getString("Recommend"), "JumpUrl", "mg://activity?action=toNewSpecial&data={\"supportAllPlatform\":" + ("brand".equals(sp.getString("Kind")) ? 1 : 0)
                            + ",\"idSupportAllPlatform\":" + sp.getString("Id") + ",\"specialId\":" + sp.getString("Id") + "}"),
                    "IsShowDouHuo", db.shakes.stream().anyMatch(v -> g.getString("ItemId").equals(v.getString("ItemId"))) ? 1 : 0,
                    "DetailImage", map(images(g), u2 -> json("Url", u2, "Width", 750, "Height", 750)), "ExamineGoodsDetail", new JSONArray());
            return json("Result", true, "Code", 1, "Msg", "", "Data", d);
        });
        s.on("api/info/item/getdetailpics", r -> map(images(goodsOr601(db, r.string("itemId"))), u -> json("PicUrl", u, "Width", 750, "Height", 750)));
        // the goods' own pictures, offered as the share's main pictures
        s.on("api/info/item/getrealpiclist", r -> images(goodsOr601(db, r.string("itemId"))));
        s.on("h5/mtop.taobao.detail.getdesc/6.0/", r -> {
            String data = r.string("data");
            JSONObject g = null;
            for (JSONObject x : db.goods) if (data.contains(x.getString("ItemId"))) g = x;
            if (g == null) return json("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", new String[]{"FAIL_SYS_ILLEGAL_ACCESS::非法请求"});
            StringBuilder html = new StringBuilder();
            for (Object img : images(g)) html.append("<img src=\"").append(img).append("\"/>");
            return json("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", new String[]{"SUCCESS::调用成功"},
                    "data", json("pcDescContent", html.toString(), "sellerId", g.getString("SellerId")));
        });
        s.on("api/info/mgapp/banner/getitemdetailbanner", r -> json("HFBanner", MiscApi.banners(db, "detail", db.user(r)),
                "GuideBanner", MiscApi.banners(db, "detailGuide", db.user(r))));
        s.on("api/info/shop/item", r -> {
            List<JSONObject> all = Util.filter(db.goods, g -> g.getLongValue("SellerId") == r.longParam("SellerId", -1));
            if (all.isEmpty()) throw new StubServer.Biz("店铺不存在");
            JSONObject g0 = all.get(0);
            return json("Shop", json("SellerId", g0.getLongValue("SellerId"), "ShopName", g0.getString("ShopName"), "ShopLogo", g0.getString("Pic"),
                    "IsTmall", g0.getString("IsTmall"), "DeliveryScore", score(db, g0, "DeliveryScore"), "DeliveryCompared", "高",
                    "ServiceScore", score(db, g0, "ServiceScore"), "ServiceCompared", "高", "MiaoShuScore", score(db, g0, "MiaoShuScore"), "MiaoShuCompared", "高"),
                    "Items", map(page(all, r.intParam("Page", 1), 20), GoodsApi::common));
        });
        s.on("api/info/item/itemclick", r -> click(db, r));
        s.on("api/statistics/indexitemclick", r -> {
            click(db, r);
            return ok(null);
        });
        // buy links
        s.on("api/mu/buy", r -> tbBuy(db, r, r.string("itemId")));
        s.on("api/activity/xrmd/buyitem", r -> tbBuy(db, r, r.string("itemid")));
        s.on("api/jdpdd/jd/getunionopenpromotionbysubunionid", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("skuId").isEmpty() ? r.string("materialId") : r.string("skuId"));
            if (g == null) g = goodsByMaterial(db, r.string("materialId"));
            if (g == null) return json("Code", "404", "RequestId", "", "ShortURL", "");
            return json("Code", "200", "RequestId", String.valueOf(db.newId()), "ShortURL",
                    db.shortLink(r.base, g.getString("MaterialUrl") + "?subUnionId=" + u.getString("UserId")));
        });
        s.on("api/itemdetail/getjdbuyurl", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = goodsOr601(db, r.string("itemId"));
            return json("Url", db.shortLink(r.base, g.getString("MaterialUrl") + "?subUnionId=" + u.getString("UserId")));
        });
        s.on("api/jdpdd/pdd/getpromotionurl", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("itemId"));
            if (g == null) return json("code", 1, "msg", "商品已下架");
            String q = "goods_sign=" + g.getString("GoodsSign") + "&pid=" + db.defaultApp().getString("PId") + "&customParameters=" + u.getString("UserId");
            String landing = "https://mobile.yangkeduo.com/duo_coupon_landing.html?" + q;
            // msg carries the promotion link on success: the app copies, shares and opens it as the buy link
            return json("code", 0, "msg", db.shortLink(r.base, landing),
                    "SchemaUrl", "mg://pdd?action=openPddUrl&data=" + json("pddUrl", landing,
                    "schemaUrl", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?" + q).toJSONString(),
                    "itemTitle", g.getString("Title"), "profit", Util.yuan(commission(db, u, g)), "PredictPromotionRate", g.getIntValue("Rate"));
        });
        s.on("api/info/vipsitem/getvipsgoodurl", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("goodid"));
            if (g == null) return json("Code", 1, "Msg", "商品已下架");
            String url = "https://t.vip.com/" + g.getString("ItemId") + "?chanTag=" + u.getString("UserId");
            // the app's router opens an http(s) link in its web page; it has no route for the Vipshop app's scheme
            return json("Code", 0, "Msg", "", "Url", url, "SchemaUrl", url, "GoodId", g.getString("ItemId"));
        });
        s.on("api/sn/buy/suningbuy", r -> snBuy(db, r, r.string("ItemId")));
        s.on("api/sn/buy/suningpgbuy", r -> snBuy(db, r, r.string("itemId")));
        s.on("api/buy/tiktok/tiktokbuy", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("ItemId").isEmpty() ? r.string("itemId") : r.string("ItemId"));
            if (g == null) return json("code", 1, "msg", "商品已下架");
            String link = "https://haohuo.jinritemai.com/views/product/item2?id=" + g.getString("ItemId") + "&ext=" + u.getString("UserId");
            return json("code", 0, "deepLink", "snssdk1128://ec_goods_detail?promotion_id=" + g.getString("ItemId"),
                    "password", "#" + Long.toString(Math.abs((g.getString("ItemId") + u.getString("UserId")).hashCode()), 36) + "#",
                    "ShareLink", db.shortLink(r.base, link), "qrCode", json("url", "@/img/qr/" + g.getString("ItemId") + ".png", "width", 300, "height", 300));
        });
        s.on("api/info/itembuy/akcbuy", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("ItemId"));
            if (g == null) return json("IsOk", 0, "Msg", "商品已下架");
            return json("IsOk", 1, "Msg", "", "ShortLink", db.shortLink(r.base, "https://akc.example/item/" + g.getString("ItemId") + "?u=" + u.getString("InviteCode")));
        });
        s.on("api/activity/pdd/getpddsubsidyurlv1", r -> {
            JSONObject u = db.needUser(r);
            return ok(json("SchemaUrl", "pinduoduo://com.xunmeng.pinduoduo/subsidy.html?pid=" + db.defaultApp().getString("PId")
                    + "&customParameters=" + u.getString("UserId"), "Url", db.cfg("appConfig").getString("PddSubsidyUrl")));
        });
        // favourites
        s.on("api/mgappuser/user/collection/set", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("ItemId"));
            if (g == null) return check(0, "商品不存在");
            JSONArray favs = db.arrayOf(u, "Favs");
            for (JSONObject f : Util.list(favs)) if (f.getString("ItemId").equals(g.getString("ItemId"))) return check(1, "已收藏");
            favs.add(0, json("Id", db.newId(), "ItemId", g.getString("ItemId"), "Platform", plat(g), "CTime", Util.time(now())));
            return check(1, "收藏成功");
        });
        s.on("api/mgappuser/user/collection/cancel", r -> {
            JSONObject u = db.needUser(r);
            boolean removed = db.arrayOf(u, "Favs").removeIf(f -> ((JSONObject) f).getString("ItemId").equals(r.string("ItemId")));
            return removed ? check(1, "已取消收藏") : check(0, "未收藏该商品");
        });
        s.on("api/mgappuser/user/collection/clear", r -> {
            JSONObject u = db.needUser(r);
            JSONArray items = r.body().getJSONArray("Items");
            if (items == null || items.isEmpty()) return check(0, "请选择要删除的商品");
            db.arrayOf(u, "Favs").removeIf(f -> items.contains(((JSONObject) f).getString("ItemId")));
            return check(1, "删除成功");
        });
        s.on("api/mgappuser/user/collection/item", r -> {
            JSONObject u = db.user(r);
            boolean fav = u != null && Util.list(db.arrayOf(u, "Favs")).stream().anyMatch(f -> f.getString("ItemId").equals(r.string("ItemId")));
            return json("IsCollection", fav ? 1 : 0);
        });
        s.on("api/mgappuser/user/collection/list", r -> {
            JSONObject u = db.needUser(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : Util.list(db.arrayOf(u, "Favs"))) {
                JSONObject g = db.goods(f.getString("ItemId"));
                if (g != null && (r.intParam("platform", 0) <= 0 || plat(g) == r.intParam("platform", 0)) && Util.has(g.getString("Title"), r.string("itemTitle"))) {
                    rows.add(collection(g, f.getLongValue("Id")));
                }
            }
            return json("PageSize", 20, "List", page(rows, r.intParam("Page", 1), 20));
        });
        // footprints
        s.on("api/info/history/add", r -> {
            JSONObject u = db.needUser(r);
            JSONObject g = db.goods(r.string("ItemId"));
            if (g == null) return json("code", 1, "msg", "商品不存在", "Status", 1);
            JSONArray fp = db.arrayOf(u, "Footprints");
            fp.removeIf(f -> ((JSONObject) f).getString("ItemId").equals(g.getString("ItemId")));
            fp.add(0, json("Id", db.newId(), "ItemId", g.getString("ItemId"), "Platform", plat(g), "CTime", Util.time(now()), "Status", 0));
            return json("code", 0, "Status", 1);
        });
        s.on("api/info/history/delete", r -> {
            JSONObject u = db.needUser(r);
            JSONArray ids = r.body().getJSONArray("Ids");
            int platform = r.intParam("Platform", 0);
            db.arrayOf(u, "Footprints").removeIf(f -> {
                JSONObject fo = (JSONObject) f;
                boolean inPlatform = platform <= 0 || fo.getIntValue("Platform") == platform;
                return inPlatform && (r.intParam("IsAll", 0) == 1 || (ids != null && ids.contains(fo.getIntValue("Id"))));
            });
            return json("code", 0, "Status", 1);
        });
        s.on("api/info/history/updateinfostatus", r -> {
            JSONObject u = db.needUser(r);
            for (JSONObject f : Util.list(db.arrayOf(u, "Footprints"))) {
                if (f.getString("ItemId").equals(r.string("ItemId"))) f.put("CTime", Util.time(now()));
            }
            return json("code", 0, "Status", 1);
        });
        s.on("api/info/history/getlist", r -> {
            JSONObject u = db.needUser(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : Util.list(db.arrayOf(u, "Footprints"))) {
                JSONObject g = db.goods(f.getString("ItemId"));
                if (g == null || (r.intParam("platform", 0) > 0 && plat(g) != r.intParam("platform", 0))
                        || (!blank(r.param("date")) && !f.getString("CTime").startsWith(r.string("date")))) continue;
                boolean fav = Util.list(db.arrayOf(u, "Favs")).stream().anyMatch(x -> x.getString("ItemId").equals(g.getString("ItemId")));
                rows.add(footprint(g, f, fav));
            }
            int size = r.intParam("pageSize", 20);
            return json("PageNum", r.intParam("pageNum", 1), "PageSize", size, "TotalCount", rows.size(), "TotalPage", Util.totalPages(rows.size(), size),
                    "PData", page(rows, r.intParam("pageNum", 1), size));
        });
    }

    // ---- goods shapes ----

    static int plat(JSONObject g) {
        return g.getIntValue("Platform");
    }

    /** The goods' shop's score in hundredths (490 = 4.9), from the seed's shops. */
    static int score(Store db, JSONObject g, String key) {
        JSONObject shop = db.seed.getJSONObject("shops").getJSONObject(g.getString("SellerId"));
        return shop == null ? 0 : shop.getIntValue(key);
    }

    static int finalPrice(JSONObject g) {
        int price = g.getIntValue("DiscountPrice");
        return price >= g.getIntValue("QuanStartFee") ? price - g.getIntValue("QuanAmount") : price;
    }

    static List<String> images(JSONObject g) {
        List<String> l = new ArrayList<>();
        l.add(g.getString("Pic"));
        JSONArray more = g.getJSONArray("Images");
        if (more != null) for (Object o : more) l.add(String.valueOf(o));
        return l;
    }

    static long secs(String time) {
        return Util.parseTime(time) / 1000;
    }

    /** The fields every PascalCase goods bean shares. */
    static JSONObject base(JSONObject g) {
        return json("ItemId", g.getString("ItemId"), "ItemTitle", g.getString("Title"), "ItemImage", g.getString("Pic"),
                "DiscountPrice", g.getIntValue("DiscountPrice"), "QuanAmount", g.getIntValue("QuanAmount"), "Rate", g.getIntValue("Rate"),
                "ItemNum", 1, "IsTmall", g.getIntValue("IsTmall"), "ShopJian", 0, "QuanActivityId", g.getString("QuanActivityId"),
                "QuanStartFee", g.getIntValue("QuanStartFee"), "QuanTotalCount", g.getIntValue("QuanTotal"),
                "QuanLeftCount", g.getIntValue("QuanLeft"), "AfterPrice", finalPrice(g));
    }

    /** HomeCardGoodsBean (ItemType = platform). */
    static JSONObject card(JSONObject g) {
        JSONObject c = base(g);
        c.remove("AfterPrice");
        c.remove("IsTmall");
        Util.copy(c, g, "Id", "Recommend", "ShopName", "SellerId");
        c.put("ItemType", plat(g));
        c.put("JumpType", 1);
        c.put("ItemIdStr", g.getString("ItemId"));
        c.put("FinalPrice", finalPrice(g));
        c.put("ReservePrice", g.getIntValue("ReservePrice"));
        c.put("SaleCount", g.getIntValue("SaleCount"));
        c.put("SellerIdStr", g.getString("SellerId"));
        c.put("QuanStartTime", g.getString("QuanStart"));
        c.put("QuanEndTime", g.getString("QuanEnd"));
        c.put("VideoUrl", g.getString("VideoUrl"));
        c.put("ServerTime", now() / 1000);
        c.put("CardItemId", g.getIntValue("Id"));
        c.put("TbExtInfo", json("IsTmall", g.getIntValue("IsTmall"), "ItemImageWidth", 750, "ItemImageHeight", 750,
                "quanActivityId", g.getString("QuanActivityId"), "TagList", tags(g)));
        if (plat(g) == 2) c.put("JdExtInfo", json("isJx", 0, "ItemUrl", g.getString("MaterialUrl"), "CouponUrl", "", "TagList", tags(g)));
        if (plat(g) == 3) c.put("PddExtInfo", json("GoodsSign", g.getString("GoodsSign"), "ZsDuoId", g.getString("ZsDuoId"), "TagList", tags(g)));
        if (plat(g) == 4) c.put("SnExtInfo", json("IsPg", 0, "SupplierCode", g.getString("SupplierCode"), "SupplierName", g.getString("ShopName"), "TagList", tags(g)));
        if (plat(g) == 5) c.put("VpExtInfo", json("AdCode", g.getString("AdCode"), "Discount", 0, "TagList", tags(g)));
        if (plat(g) == 7) c.put("TikTokExtInfo", json("itemUrl", g.getString("DetailUrl"), "tagList", new JSONArray()));
        return c;
    }

    private static JSONArray tags(JSONObject g) {
        JSONArray t = new JSONArray();
        JSONArray src = g.getJSONArray("Tags");
        // Goods-card tags are drawn in the colour the store gives each tag (GoodsCardTagBean.Color).
        if (src != null) for (Object x : src) t.add(json("Text", x, "Type", 1, "Color", tagColors.getString(String.valueOf(x))));
        return t;
    }

    /** A home list card (CardType 1) around one goods. */
    static JSONObject goodsCard(JSONObject g) {
        return json("CardId", g.getIntValue("Id"), "CardItemId", g.getIntValue("Id"), "CardType", 1, "JumpType", 0, "JumpUrl", "",
                "NeedAuth", 0, "NeedLogin", 0, "ServerTime", now(), "ItemInfo", card(g));
    }

    /** CommonGoodsBean (platform in IsJd/IsPdd; its item type is the list's, so not sent). */
    static JSONObject common(JSONObject g) {
        JSONObject c = base(g);
        c.remove("AfterPrice");
        Util.copy(c, g, "Id", "Recommend", "ShopName", "SellerId", "BrandId");
        c.put("JumpType", 1);
        c.put("ItemIdStr", g.getString("ItemId"));
        c.put("ReservePrice", g.getIntValue("ReservePrice"));
        c.put("SaleCount", g.getIntValue("SaleCount"));
        c.put("OneDaySaleCount", g.getIntValue("SaleCount") / 30);
        c.put("IsJd", plat(g) == 2 ? 1 : 0);
        c.put("IsPdd", plat(g) == 3 ? 1 : 0);
        c.put("IsBrand", g.getIntValue("BrandId") > 0 ? 1 : 0);
        c.put("MgCid", g.getIntValue("CatId"));
        c.put("MgSecondCid", g.getIntValue("SubCatId"));
        c.put("QuanStartTime", g.getString("QuanStart"));
        c.put("QuanEndTime", g.getString("QuanEnd"));
        c.put("Tags", g.getJSONArray("Tags"));
        c.put("ServerTime", Util.time(now()));
        if (plat(g) == 3) c.put("PddExtension", json("GoodsSign", g.getString("GoodsSign"), "ZsDuoId", g.getString("ZsDuoId")));
        if (plat(g) == 2) c.put("JdExtension", json("MaterialUrl", g.getString("MaterialUrl"), "Link", g.getString("MaterialUrl")));
        return c;
    }

    /** CommonJdBean. */
    static JSONObject commonJd(JSONObject g) {
        JSONObject c = base(g);
        c.remove("AfterPrice");
        Util.copy(c, g, "ShopName", "MaterialUrl");
        c.put("Price", g.getIntValue("ReservePrice"));
        c.put("SaleCount", g.getIntValue("SaleCount"));
        c.put("ShopId", g.getLongValue("SellerId"));
        c.put("Url", images(g));
        c.put("QuanStartTime", Util.parseTime(g.getString("QuanStart")));
        c.put("QuanEndTime", Util.parseTime(g.getString("QuanEnd")));
        c.put("Comments", g.getIntValue("SaleCount") / 10);
        return c;
    }

    /** CommonJdBean of a special's JD goods: Price is the price before the coupon (getDiscountPrice prefers it). */
    static JSONObject specialJd(JSONObject g) {
        JSONObject c = commonJd(g);
        c.put("Price", g.getIntValue("DiscountPrice"));
        return c;
    }

    /** JdGoodsBean (JD and PDD channel lists, JD search). */
    static JSONObject jdGoods(JSONObject g) {
        return json("Id", g.getString("Id"), "GoodsId", g.getString("ItemId"), "SkuId", g.getString("ItemId"), "GoodsName", g.getString("Title"),
                "SkuName", g.getString("Title"), "GoodsDesc", g.getString("Recommend"), "GoodsThumbnailUrl", g.getString("Pic"),
                "goodsImageUrl", g.getString("Pic"), "ImageList", g.getString("Pic"), "Url", images(g),
                "MaterialUrl", g.getString("MaterialUrl"), "Price", g.getIntValue("DiscountPrice"), "MinGroupPrice", g.getIntValue("DiscountPrice"),
                "MinNormalPrice", g.getIntValue("ReservePrice"), "LowestPrice", g.getIntValue("DiscountPrice"), "LowestCouponPrice", finalPrice(g),
                "CouponDiscount", g.getIntValue("QuanAmount"), "Discount", g.getIntValue("QuanAmount"), "HasCoupon", g.getIntValue("QuanAmount") > 0,
                "IsBest", finalPrice(g) < g.getIntValue("DiscountPrice") ? 1 : 0,   // the coupon is the one the price after it takes
                "CouponMinOrderAmount", g.getIntValue("QuanStartFee"), "PromotionRate", g.getIntValue("Rate"), "CommissionShare", g.getIntValue("Rate"),
                "SalesCount", g.getIntValue("SaleCount"), "InOrderCount30Days", g.getIntValue("SaleCount"),
                "SalesTip", g.getIntValue("SaleCount") < 10000 ? String.valueOf(g.getIntValue("SaleCount")) : Util.yuan(g.getIntValue("SaleCount") / 100) + "万",   // as 已售…件 reads it
                "ShopName", g.getString("ShopName"), "MallName", g.getString("ShopName"), "GoodsSign", g.getString("GoodsSign"),
                "ZsDuoId", g.getString("ZsDuoId"), "CategoryId", g.getIntValue("CatId"), "CouponStartTime", g.getString("QuanStart"),
                "CouponEndTime", g.getString("QuanEnd"), "CouponTotalQuantity", g.getIntValue("QuanTotal"), "CouponRemainQuantity", g.getIntValue("QuanLeft"));
    }

    /** PddSearchBean (snake case). */
    static JSONObject pdd(JSONObject g) {
        return json("goods_id", g.getString("ItemId"), "goods_sign", g.getString("GoodsSign"), "goods_name", g.getString("Title"),
                "goods_desc", g.getString("Recommend"), "goods_image_url", g.getString("Pic"), "goods_thumbnail_url", g.getString("Pic"),
                "goods_gallery_urls", images(g), "mall_name", g.getString("ShopName"), "mall_id", g.getLongValue("SellerId"),
                "promotion_rate", g.getIntValue("Rate"), "min_group_price", g.getIntValue("DiscountPrice"), "min_normal_price", g.getIntValue("ReservePrice"),
                "sales_tip", String.valueOf(g.getIntValue("SaleCount")), "has_coupon", g.getIntValue("QuanAmount") > 0,
                "coupon_discount", g.getIntValue("QuanAmount"), "coupon_min_order_amount", g.getIntValue("QuanStartFee"),
                "coupon_start_time", secs(g.getString("QuanStart")), "coupon_end_time", secs(g.getString("QuanEnd")),
                "coupon_total_quantity", g.getIntValue("QuanTotal"), "coupon_remain_quantity", g.getIntValue("QuanLeft"),
                "zs_duo_id", g.getString("ZsDuoId"), "category_id", g.getIntValue("CatId"));
    }

    /** Taobao open-API style (snake case); small_images is a list in search, text in guess-like. */
    static JSONObject snake(JSONObject g, boolean imageList) {
        List<String> imgs = images(g);
        return json("itemId", g.getString("ItemId"), "num_iid", g.getString("ItemId"), "title", g.getString("Title"),
                "short_title", g.getString("ShortTitle"), "pict_url", g.getString("Pic"), "white_image", g.getString("Pic"),
                "small_images", imageList ? imgs : String.join(",", imgs), "zk_final_price", Util.yuan(g.getIntValue("DiscountPrice")),
                "reserve_price", Util.yuan(g.getIntValue("ReservePrice")), "coupon_amount", g.getIntValue("QuanAmount") / 100,
                "coupon_start_fee", g.getIntValue("QuanStartFee") / 100, "coupon_start_time", g.getString("QuanStart"),
                "coupon_info", g.getIntValue("QuanAmount") > 0 ? "满" + Util.yuan(g.getIntValue("QuanStartFee")) + "元减" + Util.yuan(g.getIntValue("QuanAmount")) + "元" : "",
                "coupon_end_time", g.getString("QuanEnd"), "coupon_id", g.getString("QuanActivityId"),
                "coupon_total_count", g.getIntValue("QuanTotal"), "coupon_remain_count", g.getIntValue("QuanLeft"),
                "commission_rate", String.valueOf(g.getIntValue("Rate")), "volume", g.getIntValue("SaleCount"),
                "seller_id", g.getLongValue("SellerId"), "shop_title", g.getString("ShopName"), "nick", g.getString("ShopName"),
                "user_type", g.getIntValue("IsTmall"), "category_id", g.getIntValue("CatId"), "level_one_category_id", g.getIntValue("CatId"),
                "item_description", g.getString("Recommend"));
    }

    /** SuningGoodsBean. */
    static JSONObject suning(JSONObject g) {
        return json("ItemId", g.getString("ItemId"), "Title", g.getString("Title"), "SupplierCode", g.getString("SupplierCode"),
                "SupplierName", g.getString("ShopName"), "Recommend", g.getString("Recommend"), "IsPg", 0, "SaleCount", g.getIntValue("SaleCount"),
                "Rate", g.getIntValue("Rate"), "Price", g.getIntValue("DiscountPrice"), "QuanPrice", finalPrice(g), "FinalPrice", finalPrice(g),
                "QuanAmount", g.getIntValue("QuanAmount"), "QuanStartFee", g.getIntValue("QuanStartFee"), "QuanTotalCount", g.getIntValue("QuanTotal"),
                "QuanStartTime", g.getString("QuanStart"), "QuanEndTime", g.getString("QuanEnd"), "QuanActivityId", g.getString("QuanActivityId"),
                "Images", images(g), "ItemNum", 1);
    }

    /** VipSearchGoodsBean. */
    static JSONObject vip(JSONObject g) {
        JSONObject c = base(g);
        c.remove("AfterPrice");
        c.remove("IsTmall");
        Util.copy(c, g, "Id", "ShopName");
        c.put("ItemIdStr", g.getString("ItemId"));
        c.put("ReservePrice", g.getIntValue("ReservePrice"));
        c.put("SellerId", g.getString("SellerId"));
        c.put("SaleCount", String.valueOf(g.getIntValue("SaleCount")));
        c.put("ItemType", 5);
        c.put("VpExtInfo", json("AdCode", g.getString("AdCode"), "Discount", 0));
        return c;
    }

    /** GoodsDySearchBean.DySearchBean (camel case). */
    static JSONObject dy(JSONObject g) {
        return json("id", g.getIntValue("Id"), "itemId", g.getString("ItemId"), "itemIdStr", g.getString("ItemId"), "itemTitle", g.getString("Title"),
                "itemImage", g.getString("Pic"), "imageList", images(g), "itemType", 7, "itemNum", 1, "quanAmount", g.getIntValue("QuanAmount"),
                "quanStartFee", g.getIntValue("QuanStartFee"), "finalPrice", finalPrice(g), "discountPrice", g.getIntValue("DiscountPrice"),
                "reservePrice", g.getIntValue("ReservePrice"), "saleCount", g.getIntValue("SaleCount"), "saleCountText", String.valueOf(g.getIntValue("SaleCount")),
                "rate", g.getIntValue("Rate"), "shopName", g.getString("ShopName"), "sellerIdStr", g.getString("SellerId"), "serverTime", now(),
                "tikTokExtInfo", json("itemUrl", g.getString("DetailUrl")));
    }

    /** StarGoodsBean. */
    static JSONObject star(JSONObject g) {
        JSONObject c = base(g);
        c.remove("AfterPrice");
        Util.copy(c, g, "Recommend", "ShopName");
        c.put("Id", g.getString("Id"));
        c.put("Title", g.getString("Title"));
        c.put("Pic", g.getString("Pic"));
        c.put("SellerId", g.getString("SellerId"));
        c.put("QuanPrice", String.valueOf(finalPrice(g)));
        c.put("ShowPrice", finalPrice(g));
        c.put("QuanTotalCount", String.valueOf(g.getIntValue("QuanTotal")));
        c.put("QuanStartTime", g.getString("QuanStart"));
        c.put("QuanEndTime", g.getString("QuanEnd"));
        c.put("SaleCount", g.getIntValue("SaleCount"));
        c.put("ServerTime", Util.time(now()));
        return c;
    }

    static JSONObject collection(JSONObject g, long id) {
        return json("Id", id, "ItemId", g.getString("ItemId"), "Title", g.getString("Title"), "Pic", g.getString("Pic"), "ItemType", plat(g),
                "Platform", plat(g), "IsTmall", g.getIntValue("IsTmall"), "ItemNum", 1, "Rate", g.getIntValue("Rate"),
                "SaleCount", g.getIntValue("SaleCount"), "Price", g.getIntValue("DiscountPrice"), "QuanMoney", g.getIntValue("QuanAmount"),
                "QuanPrice", finalPrice(g), "SellerId", g.getLongValue("SellerId"), "SellerNick", g.getString("ShopName"),
                "GoodsSign", g.getString("GoodsSign"), "ZsDuoId", g.getString("ZsDuoId"), "SupplierCode", g.getString("SupplierCode"),
                "DetailUrl", g.getString("DetailUrl"));
    }

    static JSONObject footprint(JSONObject g, JSONObject f, boolean fav) {
        return json("Id", f.getIntValue("Id"), "ItemId", g.getString("ItemId"), "Title", g.getString("Title"), "Platform", plat(g),
                "Price", g.getIntValue("DiscountPrice"), "CouponPrice", g.getIntValue("QuanAmount"), "QuanPrice", finalPrice(g),
                "Pic", g.getString("Pic"), "CTime", f.getString("CTime"), "Status", 0, "DetailUrl", g.getString("DetailUrl"),
                "Rate", g.getIntValue("Rate"), "SellerId", g.getLongValue("SellerId"), "SellerNick", g.getString("ShopName"),
                "IsTmall", g.getIntValue("IsTmall"), "IsCollect", fav ? 1 : 0, "GoodsSign", g.getString("GoodsSign"),
                "ZsDuoId", g.getString("ZsDuoId"), "supplierCode", g.getString("SupplierCode"));
    }

    // ---- lists ----

    /** sort: 0 default (id), 1 price low-high, 2 sales, 3 price high-low, 4 sales (hot), 5 commission, 9 coupon amount high-low. */
    static List<JSONObject> sorted(List<JSONObject> l, int sort) {
        List<JSONObject> c = new ArrayList<>(l);
        Comparator<JSONObject> cmp;
        switch (sort) {
            case 1:
                cmp = Comparator.comparingInt(GoodsApi::finalPrice);
                break;
            case 3:
                cmp = Comparator.comparingInt(GoodsApi::finalPrice).reversed();
                break;
            case 2:
            case 4:
                cmp = Comparator.comparingInt((JSONObject g) -> g.getIntValue("SaleCount")).reversed();
                break;
            case 5:
                // the money the rows show: the price after the coupon times the rate (the user's share is alike for all)
                cmp = Comparator.comparingLong((JSONObject g) -> (long) finalPrice(g) * g.getIntValue("Rate")).reversed();
                break;
            case 9:
                cmp = Comparator.comparingInt((JSONObject g) -> g.getIntValue("QuanAmount")).reversed();
                break;
            default:
                cmp = Comparator.comparingInt(g -> g.getIntValue("Id"));
        }
        c.sort(cmp);
        return c;
    }

    /** The order bars' code (1 price up, 2 price down, 3 sales, 5 commission down, 9 coupon amount down; search and module lists) as a sort code. */
    private static int appSort(int order) {
        return order == 2 ? 3 : order == 3 ? 2 : order;
    }

    /** A platform tab's own sort code, given its codes for price up, price down and sales, as a sort code. */
    private static int tabSort(int code, int priceUp, int priceDown, int sales) {
        return code == priceUp ? 1 : code == priceDown ? 3 : code == sales ? 2 : 0;
    }

    /** The category list's order (orderBy 1 default, 2 sales, 3 new, 4 price; orderByType 1 up, 0 down) as a sort code. */
    private static int catSort(StubServer.Req r) {
        int by = r.intParam("orderBy", 1);
        return by == 4 ? (r.intParam("orderByType", 0) == 1 ? 1 : 3) : by == 2 ? 2 : 0;
    }

    /** Price range and coupon filters of the search screens (yuan in, fen in the data). */
    private static List<JSONObject> priced(List<JSONObject> l, StubServer.Req r) {
        double lo = parse(r.string("startPrice"));
        double hi = parse(r.string("endPrice"));
        return Util.filter(l, g -> (lo <= 0 || finalPrice(g) >= lo * 100) && (hi <= 0 || finalPrice(g) <= hi * 100)
                && (r.intParam("hasCoupon", 0) == 0 || g.getIntValue("QuanAmount") > 0));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JD (first) and PDD (second) channel tabs' category ids, each with the seed category it stands for. */
    private static final int[][] CHANNEL_CATS = {{1620, 7, 1320, 4, 1319, 5, 1315, 1, 1316, 3, 652, 6},
            {17285, 7, 6398, 4, 8439, 1, 14966, 5, 239, 2, 18482, 3, 6128, 6}};

    /**
     * JD/PDD channel lists. type 0: a category tab (catId of the channel, 0 all); 1: hot list, hotType 1 real-time (orders
     * of the last hour first) or 2 all-day (sales); 2: the 9.9 list (at most 9.90 after the coupon). sortBy 1 default,
     * 2 sales, and the price as each home sends it: JD 4 low-high, 3 high-low; PDD 3 low-high, 4 high-low.
     */
    private static JSONObject hotSale(Store db, StubServer.Req r, int platform) {
        int cat = r.intParam("catId", 0) <= 0 ? 0 : -1;
        int[] cats = CHANNEL_CATS[platform == 2 ? 0 : 1];
        for (int i = 0; i < cats.length; i += 2) if (cats[i] == r.intParam("catId", 0)) cat = cats[i + 1];
        int type = r.intParam("type", 0), seedCat = cat;
        List<JSONObject> all = Util.filter(db.goodsOf(platform), g -> (seedCat == 0 || g.getIntValue("CatId") == seedCat)
                && (r.intParam("hasCoupon", 0) == 0 || g.getIntValue("QuanAmount") > 0) && (type != 2 || finalPrice(g) <= 990));
        int sort = type == 1 ? 4 : platform == 2 ? tabSort(r.intParam("sortBy", 1), 4, 3, 2) : tabSort(r.intParam("sortBy", 1), 3, 4, 2);
        all = sorted(all, sort);
        if (type == 1 && r.intParam("hotType", 1) == 1) {
            long hour = now() - 3600_000L;
            all.sort(Comparator.comparingInt((JSONObject g) -> Util.filter(db.orders, o -> g.getString("ItemId").equals(o.getString("ItemId"))
                    && Util.parseTime(o.getString("CTime")) >= hour).size()).reversed());
        }
        return json("PageNum", r.intParam("pageNum", 1), "PageSize", 20, "TotalCount", all.size(), "TotalPage", Util.totalPages(all.size(), 20),
                "PData", map(page(all, r.intParam("pageNum", 1), 20), GoodsApi::jdGoods));
    }

    private static JSONArray categories(Store db, String table, int parent) {
        JSONArray a = new JSONArray();
        for (JSONObject c : db.table(table)) {
            if (c.getIntValue("ParentId") == parent) {
                JSONObject row = (JSONObject) c.clone();
                row.put("ItemSum", Util.filter(db.goods, g -> g.getIntValue("CatId") == c.getIntValue("Id")
                        || g.getIntValue("SubCatId") == c.getIntValue("Id")).size());
                a.add(row);
            }
        }
        return a;
    }

    static List<JSONObject> specials(Store db, String kind) {
        return Util.filter(db.table("specials"), sp -> kind == null || kind.equals(sp.getString("Kind")));
    }

    static JSONObject special(Store db, String id) {
        for (JSONObject sp : db.table("specials")) if (sp.getString("Id").equals(id)) return sp;
        throw new StubServer.Biz("专题不存在或已结束");
    }

    static List<JSONObject> specialGoods(Store db, JSONObject sp, int platform) {
        JSONArray ids = sp.getJSONArray("Items");
        return Util.filter(db.goodsOf(platform), g -> ids != null && ids.contains(g.getString("ItemId")));
    }

    private static JSONObject specialRecommend(Store db, JSONObject sp) {
        return json("SpecialName", sp.getString("Name"), "ShareImage", sp.getString("Image"), "SpecialImage", sp.getString("Image"),
                "PosterId", sp.getIntValue("PosterId"), "Recommend", sp.getString("Recommend"), "HotNum", specialGoods(db, sp, 0).size() * 1000,
                "SpecialId", sp.getIntValue("Id"), "ShowType", 1, "shareNeedAuth", 0, "ItemList", map(page(specialGoods(db, sp, 0), 1, 6), GoodsApi::card));
    }

    private static JSONObject specialData(Store db, StubServer.Req r, int platform) {
        JSONObject sp = special(db, r.string("specialId"));
        List<JSONObject> goods = page(specialGoods(db, sp, platform), r.intParam("page", 1), 20);
        JSONObject res = json("Id", sp.getIntValue("Id"), "Title", sp.getString("Name"), "Description", sp.getString("Recommend"),
                "H5Image", sp.getString("Image"), "PCImage", sp.getString("Image"), "NewSpecialImage", sp.getString("Image"), "Type", platform,
                "ActivityList", sp.getJSONArray("Coupons"));
        res.put("Data", platform == 2 ? map(goods, GoodsApi::specialJd) : map(goods, GoodsApi::common));
        return res;
    }

    private static JSONObject homeBanners(Store db, StubServer.Req r) {
        JSONObject u = db.user(r);
        JSONArray icons = new JSONArray();
        for (JSONObject cat : db.table("iconCats")) {
            icons.add(json("id", cat.getIntValue("id"), "CatName", cat.getString("CatName"), "IconList", MiscApi.banners(db, cat.getString("BannerType"), u)));
        }
        JSONObject banner = json("SJBannerList", MiscApi.banners(db, "home", u), "TCBannerList", MiscApi.banners(db, "popup", u),
                "FloatBanner", MiscApi.banners(db, "float", u), "VerticalBanner", new JSONArray(), "BottomBanner", new JSONArray(),
                "HFBannerList", MiscApi.banners(db, "homeStrip", u), "IconCatList", icons);
        JSONArray tk = new JSONArray();
        for (JSONObject n : db.table("notices")) {
            if (n.getIntValue("NoticeType") == 0) tk.add(json("Id", n.getIntValue("Id"), "JumpType", 0, "Content", n.getString("Content"),
                    "TargetUrl", n.getString("JumpUrl"), "Title", n.getString("Title")));
        }
        boolean newUser = u == null || StartApi.userConfig(db, u).getIntValue("IsNewUser") == 1;
        List<JSONObject> xsqg = Util.filter(db.goods, g -> g.getIntValue("IsNewUserFree") == 1);
        return json("Banner", banner, "Notice", json("BottomNotice", bottomNotice(db), "TkNoticeList", tk),
                "AcitivityBanner", json("BannerModuleList", new JSONArray(), "DFBannerModuleList", new JSONArray(), "TopBannerList", new JSONArray()),
                "NewUserXsqgItems", json("JumpUrl", db.cfg("userConfig").getString("NewFreeJumpUrl"), "Hide", newUser && !xsqg.isEmpty() ? 0 : 1,
                        "Name", "新人专享", "Data", map(xsqg, GoodsApi::common)),
                "ResourceModule", json("Type", 0, "NewUserFreeItemList", new JSONArray()),
                "TopBar", json("IsOnlyTop", 0, "BgColor", "#FD1F5D", "FontColor", 1));
    }

    private static JSONObject bottomNotice(Store db) {
        JSONObject res = new JSONObject(true);
        for (JSONObject n : db.table("notices")) {
            String key = n.getString("Slot");
            if (key != null) res.put(key, json("Id", n.getIntValue("Id"), "JumpType", 0, "Title", n.getString("Title"),
                    "Content", n.getString("Content"), "TargetUrl", n.getString("JumpUrl")));
        }
        return res;
    }

    /** Goods named by a pasted text: an item id, a link carrying one, or a title word. */
    static JSONObject matchText(Store db, String text) {
        if (blank(text)) return null;
        for (JSONObject g : db.goods) if (text.contains(g.getString("ItemId"))) return g;
        for (JSONObject g : db.goods) if (text.contains(g.getString("Title")) || g.getString("Title").equals(text.trim())) return g;
        return null;
    }

    private static JSONObject indexSearch(Store db, StubServer.Req r) {
        String kw = r.string("keyword");
        JSONObject g = matchText(db, kw);
        // type is where the app asks from (1 clipboard popup, 2 search page), not a platform
        List<JSONObject> hits = g != null ? java.util.Collections.singletonList(g) : blank(kw) ? new ArrayList<>() : db.search(0, kw);
        // Status 0 = recognised (ItemPlatform says where), 1 = nothing found for the text.
        JSONObject res = json("code", 0, "CheckResult", hits.isEmpty() ? 0 : 1, "Status", hits.isEmpty() ? 1 : 0, "Text", kw, "ItemCount", hits.size(),
                "StyleType", g != null ? 1 : 2, "ItemPlatform", hits.isEmpty() ? 0 : plat(hits.get(0)), "IsShowTotalRate", 1,
                "SearchBoxConfig", json("IsShowTBSearch", 1, "IsShowJDSearch", 1, "IsShowPDDSearch", 1, "IsShowSuningSearch", 1,
                        "IsShowVipSearch", 1, "IsShowDYSearch", 1));
        res.put("ItemList", map(page(hits, 1, 10), x -> {
            // ItemType is the search API's code (2 Suning, 3 JD, 4 PDD), which SearchDialog converts; ItemPlatform is the app's own
            int type = plat(x) == 2 ? 3 : plat(x) == 3 ? 4 : plat(x) == 4 ? 2 : plat(x);
            JSONObject it = json("ItemId", x.getString("ItemId"), "Pic", x.getString("Pic"), "Title", x.getString("Title"),
                    "QuanAmount", x.getIntValue("QuanAmount"), "Rate", x.getIntValue("Rate"), "ReservePrice", Util.yuan(x.getIntValue("ReservePrice")),
                    "DiscountPrice", Util.yuan(finalPrice(x)), "QuanActivityId", x.getString("QuanActivityId"),
                    "IsTmall", x.getIntValue("IsTmall"), "ItemType", type, "ItemNum", 1, "SupplierCode", x.getString("SupplierCode"),
                    "AdCode", x.getString("AdCode"), "MaterialId", x.getString("MaterialUrl"));
            if (plat(x) == 3) it.put("PddExtension", json("GoodsSign", x.getString("GoodsSign"), "ZsDuoId", x.getString("ZsDuoId"), "MallName", x.getString("ShopName")));
            if (plat(x) == 7) it.put("DyExtension", json("ItemUrl", x.getString("DetailUrl")));
            return it;
        }));
        return res;
    }

    /** The app's router link to the goods' details (Suning and Vipshop have none: their search result). */
    static String detailLink(JSONObject g) {
        String id = g.getString("ItemId");
        switch (plat(g)) {
            case 1: return "mg://product?action=toProductDetail&data=" + json("productId", id).toJSONString();
            case 2: return "mg://jd?action=toItemDetail&data=" + json("itemId", id, "materialUrl", g.getString("MaterialUrl")).toJSONString();
            case 3: return "mg://pdd?action=toItemDetail&data=" + json("itemId", id, "goodsSign", g.getString("GoodsSign"), "zsDuoId", g.getString("ZsDuoId")).toJSONString();
            case 7: return "mg://dy?action=toItemDetail&data=" + json("itemId", id, "detailUrl", g.getString("DetailUrl"), "rate", g.getIntValue("Rate")).toJSONString();
            default: return "mg://search?action=toSearchResult&data=" + json("searchKey", g.getString("ShortTitle"), "searchType", plat(g) + 1).toJSONString();
        }
    }

    static JSONObject goodsOr601(Store db, String itemId) {
        JSONObject g = db.goods(itemId);
        if (g == null) throw new StubServer.Biz("该商品已下架或不存在");
        return g;
    }

    private static JSONObject goodsByMaterial(Store db, String material) {
        for (JSONObject g : db.goods) if (!blank(material) && material.equals(g.getString("MaterialUrl"))) return g;
        return null;
    }

    private static JSONObject tbDetail(Store db, StubServer.Req r) {
        JSONObject g = goodsOr601(db, r.string("ItemId"));
        if (plat(g) != 1) throw new StubServer.Biz("该商品不是淘宝商品");
        JSONObject d = base(g);
        d.remove("AfterPrice");
        Util.copy(d, g, "Id", "Recommend", "SellerId", "VideoUrl");
        d.put("FinalPrice", finalPrice(g));
        d.put("ReservePrice", g.getIntValue("ReservePrice"));
        d.put("SaleCount", g.getIntValue("SaleCount"));
        d.put("ServerTime", now() / 1000);
        // Coupon times in ms: the details page formats them with FormatUtils.formatCouponTime.
        d.put("QuanStartTime", Util.parseTime(g.getString("QuanStart")));
        d.put("QuanEndTime", Util.parseTime(g.getString("QuanEnd")));
        d.put("SubTitle", g.getString("ShortTitle"));
        d.put("TaoBaoTitle", g.getString("Title"));
        d.put("ImageList", images(g));
        d.put("Tags", map(g.getJSONArray("Tags") == null ? new JSONArray() : g.getJSONArray("Tags"), t -> json("Type", 3, "Content", t)));
        JSONObject data = json("ItemDetail", d, "ShopInfo", json("SellerId", g.getLongValue("SellerId"), "ShopName", g.getString("ShopName"),
                "ShopLogo", g.getString("Pic"), "DeliveryScore", Util.yuan(score(db, g, "DeliveryScore")), "ServiceScore", Util.yuan(score(db, g, "ServiceScore")),
                "MiaoShuScore", Util.yuan(score(db, g, "MiaoShuScore")), "IsTMall", g.getIntValue("IsTmall")),
                "TklTemplate", db.cfg("appConfig").getString("TklCopyTemplate"), "RecommedTklTemplate", db.cfg("appConfig").getString("TklTemplate"),
                "ItemNullConfig", json("Status", 0, "JumpUrl", "", "Remark", ""), "SourceType", g.getIntValue("SourceType") > 0 ? g.getIntValue("SourceType") : 1,
                "DetailUrl", json("TaobaoDetailUrl", "https://item.taobao.com/item.htm?id=" + g.getString("ItemId"),
                        "TmallDetailUrl", "https://detail.tmall.com/item.htm?id=" + g.getString("ItemId")));
        return json("Code", 1, "Msg", "操作成功.", "Result", true, "Data", data);
    }

    /** Details of the non-Taobao platforms, each in its bean's shape. */
    private static JSONObject detail(Store db, StubServer.Req r, int platform) {
        JSONObject g = goodsOr601(db, r.string("ItemId"));
        if (plat(g) != platform) throw new StubServer.Biz("商品平台不匹配");
        String tpl = db.cfg("appConfig").getString("UrlTemplate");
        JSONObject d;
        if (platform == 2) {
            d = commonJd(g);
            d.put("UrlTemplate", g.getString("MaterialUrl") + "?union_id=%s");
            d.put("RecommedUrlTemplate", g.getString("MaterialUrl") + "?union_id=%s");
            d.put("BrandName", g.getString("ShopName"));
        } else if (platform == 3) {
            d = base(g);
            d.remove("AfterPrice");
            Util.copy(d, g, "GoodsSign", "Recommend");
            d.put("ZsDuoId", g.getIntValue("ZsDuoId"));
            d.put("SaleCount", String.valueOf(g.getIntValue("SaleCount")));
            d.put("MallName", g.getString("ShopName"));
            d.put("MallId", g.getIntValue("SellerId"));
            d.put("HasCoupon", g.getIntValue("QuanAmount") > 0 ? 1 : 0);
            d.put("QuanStartTime", Util.parseTime(g.getString("QuanStart")));
            d.put("QuanEndTime", Util.parseTime(g.getString("QuanEnd")));
            d.put("ImageList", images(g));
        } else if (platform == 4) {
            d = suning(g);
            d.remove("FinalPrice");
            d.put("FinalPrice", finalPrice(g));
            d.put("QuanStartTime", Util.parseTime(g.getString("QuanStart")));
            d.put("QuanEndTime", Util.parseTime(g.getString("QuanEnd")));
        } else if (platform == 5) {
            d = base(g);
            d.remove("AfterPrice");
            Util.copy(d, g, "ShopName", "AdCode", "Recommend");
            d.put("ShopId", g.getIntValue("SellerId"));
            d.put("HasQuan", g.getIntValue("QuanAmount") > 0 ? 1 : 0);
            d.put("ReservePrice", g.getIntValue("ReservePrice"));
            d.put("SaleCount", String.valueOf(g.getIntValue("SaleCount")));
            d.put("QuanStartTime", Util.parseTime(g.getString("QuanStart")));
            d.put("QuanEndTime", Util.parseTime(g.getString("QuanEnd")));
            d.put("ImageList", images(g));
        } else {
            JSONObject dy = json("id", g.getIntValue("Id"), "shopId", g.getLongValue("SellerId"), "itemId", g.getString("ItemId"),
                    "itemTitle", g.getString("Title"), "itemImage", g.getString("Pic"), "recommend", g.getString("Recommend"),
                    "finalPrice", finalPrice(g), "categoryId", g.getIntValue("CatId"), "saleCount", g.getIntValue("SaleCount"),
                    "rate", g.getIntValue("Rate"), "serverTime", now(), "shopName", g.getString("ShopName"), "reservePrice", g.getIntValue("ReservePrice"),
                    "itemNum", 1, "discountPrice", g.getIntValue("DiscountPrice"), "detailUrl", g.getString("DetailUrl"),
                    "productScore", score(db, g, "MiaoShuScore"), "serviceScore", score(db, g, "ServiceScore"), "shopScore", score(db, g, "ShopScore"),
                    "logisticsScore", score(db, g, "DeliveryScore"),
                    "imageList", map(images(g), u -> json("url", u, "width", 750, "height", 750)),
                    "couponList", g.getIntValue("QuanAmount") <= 0 ? new JSONArray() : new JSONArray(java.util.Collections.singletonList(json(
                            "couponFee", g.getIntValue("QuanAmount"), "startFee", g.getIntValue("QuanStartFee"), "finalPrice", finalPrice(g),
                            "startTime", Util.parseTime(g.getString("QuanStart")), "endTime", Util.parseTime(g.getString("QuanEnd")), "itemNum", 1))));
            return ok(json("itemDetail", dy, "itemNullConfig", json("status", 0, "jumpUrl", "", "remark", ""),
                    "shareTemplate", db.cfg("appConfig").getString("TiktokItemKLTemplate"), "sourceType", 1));
        }
        if (platform != 2) {
            d.put("UrlTemplate", tpl.replace("{itemId}", g.getString("ItemId")));
            d.put("RecommedUrlTemplate", tpl.replace("{itemId}", g.getString("ItemId")));
        }
        return json("Code", 1, "Msg", "操作成功.", "Result", true, "Data", d);
    }

    /** Other goods of the same platform (same category first), paged by 10. */
    private static JSONObject recommend(Store db, String itemId, int platform, int pageIndex) {
        JSONObject g = db.goods(itemId);
        int cat = g == null ? -1 : g.getIntValue("CatId");
        List<JSONObject> l = Util.filter(db.goodsOf(platform), x -> g == null || !x.getString("ItemId").equals(g.getString("ItemId")));
        l.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("CatId") == cat ? 0 : 1).thenComparing(x -> -x.getIntValue("SaleCount")));
        return ok(map(page(l, pageIndex, 10), GoodsApi::card));
    }

    private static String click(Store db, StubServer.Req r) {
        db.arrayOf(db.seed, "clicks").add(json("ItemId", r.string("ItemId"), "Time", now()));
        JSONObject g = db.goods(r.string("ItemId"));
        if (g != null) g.put("Clicks", g.getIntValue("Clicks") + 1);
        return "ok";
    }

    /** The user's share of the goods' commission (level rate in 1/10000 of the item rate). */
    static long commission(Store db, JSONObject u, JSONObject g) {
        int userRate = StartApi.userType(db, u).getIntValue("UserRate");
        return (long) finalPrice(g) * g.getIntValue("Rate") / 10000 * userRate / 10000;
    }

    /** Taobao buy info: coupon link with the app pid and the user's relation id, and a password. */
    static JSONObject tbBuy(Store db, StubServer.Req r, String itemId) {
        JSONObject g = goodsOr601(db, itemId);
        JSONObject u = db.user(r);
        JSONObject app = db.app(blank(r.header("Token")) ? "" : r.header("Token"));
        if (app == null) app = db.defaultApp();
        String url = "https://uland.taobao.com/coupon/edetail?itemId=" + g.getString("ItemId") + "&activityId=" + g.getString("QuanActivityId")
                + "&pid=" + app.getString("PId") + (u != null && !blank(u.getString("RelationId")) ? "&relationId=" + u.getString("RelationId") : "");
        String tkl = "$" + Long.toString(Math.abs(url.hashCode()), 36) + "$";
        int minRate = StartApi.userType(db, u).getIntValue("UserRate");
        return json("IsCom", u == null ? 0 : 1, "Url", url, "Tkl", tkl, "Msg", u == null ? "登录后下单可获得返利" : "", "Rate", g.getIntValue("Rate"),
                "TbShortUrl", db.shortLink(r.base, url), "MinRate", minRate, "CanJump", 1, "ComDes", "");
    }

    private static JSONObject snBuy(Store db, StubServer.Req r, String itemId) {
        JSONObject u = db.needUser(r);
        JSONObject g = goodsOr601(db, itemId);
        String url = "https://m.suning.com/product/" + g.getString("SupplierCode") + "/" + g.getString("ItemId") + ".html?sub=" + u.getString("UserId");
        // JumpType 0: the link is the goods' web page (1 would be a WeChat mini-program path)
        return json("Url", r.intParam("WbShortUrl", 0) == 1 ? db.shortLink(r.base, url) : url, "JumpType", 0);
    }
}
