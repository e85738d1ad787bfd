/* Stand-in for the app's backend server, which can't be had here: the short-video ("shake")
 * channel. Video lists and feed, details, likes, views, shares, reports, creator applications,
 * uploads and the creator's own lock/delete, kept in the shakes table. */
package zutuan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.page;

final class ShakeApi {

    private ShakeApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/info/mgapp/shake/category", r -> db.seed.getJSONArray("shakeCategories"));
        s.on("api/info/mgapp/shake/list", r -> map(page(Util.filter(live(db), v -> r.intParam("CatId", 0) <= 0
                || v.getIntValue("CatId") == r.intParam("CatId", 0)), r.intParam("Page", 1), 10), ShakeApi::item));
        s.on("api/info/mgapp/shake/tklist", r -> {
            List<JSONObject> l = Util.filter(live(db), v -> r.intParam("LastId", 0) <= 0 || v.getIntValue("Id") < r.intParam("LastId", 0));
            l.sort((a, b) -> b.getIntValue("Id") - a.getIntValue("Id"));
            return map(page(l, 1, 10), ShakeApi::item);
        });
        s.on("api/info/mgapp/shake/getshakesuseritems", r -> {
            boolean self = r.intParam("IsShakeUserSelf", 0) == 1 && isOwner(db, r, r.intParam("ShakeUserId", -1));
            List<JSONObject> l = Util.filter(db.shakes, v -> v.getIntValue("ShakeUserId") == r.intParam("ShakeUserId", -1)
                    && v.getIntValue("Deleted") == 0 && (self || v.getIntValue("IsLock") == 0));
            if (r.intParam("SortBy", 0) == 1) l.sort((a, b) -> b.getIntValue("Likes") - a.getIntValue("Likes"));
            else l.sort((a, b) -> b.getIntValue("Id") - a.getIntValue("Id"));
            return map(page(l, r.intParam("Page", 1), 10), ShakeApi::item);
        });
        s.on("api/info/mgapp/shake/v2/detail", r -> {
            JSONObject v = video(db, r.intParam("Id", -1));
            if (v == null || v.getIntValue("Deleted") == 1) return json("Status", 1, "ErrorMsg", "视频不存在或已删除");
            JSONObject d = item(v);
            JSONObject g = db.goods(v.getString("ItemId"));
            if (g != null) {
                JSONObject info = GoodsApi.base(g);
                info.put("Pic", g.getString("Pic"));
                info.put("Title", g.getString("Title"));
                info.put("SaleCount", g.getIntValue("SaleCount"));
                info.put("QuanStartTime", g.getString("QuanStart"));
                info.put("QuanEndTime", g.getString("QuanEnd"));
                d.put("ItemInfo", info);
            }
            d.put("Status", 0);
            d.put("CatName", catName(db, v.getIntValue("CatId")));
            d.put("CopyText", v.getString("Title") + " " + v.getString("Recommend"));
            return d;
        });
        s.on("api/info/mgapp/shake/v2/getshakesuserinfo", r -> {
            // Id 0 is the viewer's own page: a user who is no creator yet is offered the application (Status 2).
            JSONObject me = r.intParam("ShakeUserId", -1) <= 0 ? db.user(r) : null;
            if (me != null && shakeUser(db, me.getIntValue("ShakeUserId")) == null) {
                return json("Status", 2, "ErrorMsg", "成为达人后可发布视频", "Reason", "", "ShakeUserId", 0, "IsShakeUserSelf", 1, "CanUpload", 0);
            }
            JSONObject su = shakeUser(db, me != null ? me.getIntValue("ShakeUserId") : r.intParam("ShakeUserId", -1));
            if (su == null) return json("Status", 0, "ErrorMsg", "达人不存在");
            List<JSONObject> vids = Util.filter(db.shakes, v -> v.getIntValue("ShakeUserId") == su.getIntValue("ShakeUserId") && v.getIntValue("Deleted") == 0);
            long likes = 0;
            for (JSONObject v : vids) likes += v.getIntValue("Likes");
            boolean self = isOwner(db, r, su.getIntValue("ShakeUserId"));
            return json("Status", 1, "ErrorMsg", "", "Reason", "", "ShakeUserId", su.getIntValue("ShakeUserId"), "Nick", su.getString("Nick"),
                    "HeadImage", su.getString("HeadImage"), "CanUpload", self ? 1 : 0, "Likes", likes, "IsShakeUserSelf", self ? 1 : 0,
                    "Videos", vids.size(), "DefaultVideo", vids.isEmpty() ? "" : vids.get(0).getString("VideoUrl"),
                    "DefaultVideoPic", vids.isEmpty() ? "" : vids.get(0).getString("PicUrl"));
        });
        s.on("api/info/mgapp/shake/v2/itemfeed", r -> {
            JSONObject u = db.user(r);
            JSONArray seen = u == null ? new JSONArray() : db.arrayOf(u, "ShakeSeen");
            List<JSONObject> l = Util.filter(live(db), v -> (r.intParam("CatId", 0) <= 0 || v.getIntValue("CatId") == r.intParam("CatId", 0))
                    && !seen.contains(v.getIntValue("Id")));
            if (l.isEmpty()) l = Util.filter(live(db), v -> r.intParam("CatId", 0) <= 0 || v.getIntValue("CatId") == r.intParam("CatId", 0));
            return json("Status", 1, "ShakeItems", map(page(l, 1, 10), ShakeApi::item));
        });
        s.on("api/info/mgapp/shake/addviewrecord", r -> {
            JSONObject u = db.user(r);
            if (u != null && !db.arrayOf(u, "ShakeSeen").contains(r.intParam("ShakeItemId", -1))) db.arrayOf(u, "ShakeSeen").add(r.intParam("ShakeItemId", -1));
            return "ok";
        });
        s.on("api/info/mgapp/shake/islike", r -> {
            JSONObject u = db.needUser(r);
            JSONObject v = video(db, r.intParam("Id", -1));
            if (v == null) throw new StubServer.Biz("视频不存在");
            return db.arrayOf(u, "ShakeLiked").contains(v.getIntValue("Id")) ? 1 : 0;
        });
        // Type 1 a like (IsNewClick 1) or its undoing (0), 2 a share, 3 a download; 1 when counted.
        s.on("api/info/mgapp/shake/increasestat", r -> {
            JSONObject v = video(db, r.intParam("Id", -1));
            if (v == null) return 0;
            int type = r.intParam("Type", 0);
            if (type == 1) {
                JSONArray liked = db.arrayOf(db.needUser(r), "ShakeLiked");
                boolean like = r.intParam("IsNewClick", 0) == 1;
                if (like == liked.contains(v.getIntValue("Id"))) return 0;
                if (like) liked.add(v.getIntValue("Id"));
                else liked.remove((Object) v.getIntValue("Id"));
                v.put("Likes", Math.max(0, v.getIntValue("Likes") + (like ? 1 : -1)));
                return 1;
            }
            if (type != 2 && type != 3) return 0;
            String key = type == 2 ? "Shares" : "DownLoads";
            v.put(key, v.getIntValue(key) + 1);
            return 1;
        });
        s.on("api/info/mgapp/shake/delete", r -> {
            JSONObject v = video(db, r.intParam("ShakeItemId", -1));
            if (v == null || !isOwner(db, r, v.getIntValue("ShakeUserId"))) return 0;
            v.put("Deleted", 1);
            return 1;
        });
        s.on("api/info/mgapp/shake/setlock", r -> {
            JSONObject v = video(db, r.intParam("ShakeItemId", -1));
            if (v == null || !isOwner(db, r, v.getIntValue("ShakeUserId"))) return 0;
            v.put("IsLock", r.intParam("IsLock", 0) == 1 ? 1 : 0);
            return 1;
        });
        s.on("api/info/mgapp/shake/getshareurl", r -> {
            JSONObject v = video(db, r.intParam("ShakeItemId", -1));
            if (v == null) throw new StubServer.Biz("视频不存在");
            return db.shortLink(r.base, db.cfg("appConfig").getString("ShakeShareUrl") + "?id=" + v.getIntValue("Id")
                    + "&invitecode=" + r.string("InviteCode") + "&tkid=" + r.string("TkId"));
        });
        s.on("api/info/mgapp/shake/getreasontype", r -> db.seed.getJSONArray("shakeReportReasons"));
        s.on("api/info/mgapp/shake/reportshakeitem", r -> {
            JSONObject u = db.needUser(r);
            if (video(db, r.intParam("ShakeItemId", -1)) == null) return json("code", 1, "msg", "视频不存在");
            if (r.intParam("ReasonType", 0) <= 0) return json("code", 1, "msg", "请选择举报原因");
            db.arrayOf(db.seed, "shakeReports").add(json("UserId", u.getLongValue("UserId"), "ShakeItemId", r.intParam("ShakeItemId", -1),
                    "ReasonType", r.intParam("ReasonType", 0), "Reason", r.string("Reason"), "PicUrl", r.body().getJSONArray("PicUrl"), "Time", now()));
            return json("code", 0, "msg", "举报成功，我们会尽快处理");
        });
        s.on("api/info/mgapp/shake/getapplybasicinfo", r -> db.cfg("shakeApply"));
        s.on("api/info/mgapp/shake/shakeuserapply", r -> {
            JSONObject u = db.needUser(r);
            if (u.getIntValue("ShakeUserId") > 0) return json("Status", 1, "Msg", "您已是达人");
            if (blank(r.param("Nick")) || blank(r.param("HeadImage"))) return json("Status", 1, "Msg", "请填写昵称并上传头像");
            int id = (int) db.newId();
            db.arrayOf(db.seed, "shakeUsers").add(json("ShakeUserId", id, "UserId", u.getLongValue("UserId"), "Nick", r.string("Nick"),
                    "HeadImage", r.string("HeadImage"), "VideoNum", r.string("VideoNum"), "GoodAtType", r.intParam("GoodAtType", 0)));
            u.put("ShakeUserId", id);
            return json("Status", 0, "Msg", "申请成功");
        });
        s.on("api/info/mgapp/shake/uploadshakeitem", r -> {
            JSONObject u = db.needUser(r);
            JSONObject su = shakeUser(db, u.getIntValue("ShakeUserId"));
            if (su == null) return json("Status", 0, "Msg", "请先申请成为达人");
            if (db.goods(r.string("ItemId")) == null) return json("Status", 0, "Msg", "商品不存在");
            if (blank(r.param("VideoUrl")) || blank(r.param("Title"))) return json("Status", 0, "Msg", "请上传视频并填写标题");
            int id = (int) db.newId();
            db.shakes.add(json("Id", id, "ShakeUserId", su.getIntValue("ShakeUserId"), "Nick", su.getString("Nick"), "HeadImage", su.getString("HeadImage"),
                    "ItemId", r.string("ItemId"), "Title", r.string("Title"), "Recommend", r.string("Recommend"), "VideoUrl", r.string("VideoUrl"),
                    "PicUrl", r.string("PicUrl"), "Likes", 0, "Shares", 0, "DownLoads", 0, "Status", 1, "IsLock", 0, "CatId", 0));
            return json("Status", 1, "Msg", "发布成功", "ShakeItemId", id);
        });
        for (String p : new String[]{"api/info/upload/reportshakeitempic", "api/info/upload/shakeitempic",
                "api/info/upload/shakeuserheadimage", "api/live/upload/image"}) {
            s.on(p, r -> upload(db, r));
        }
    }

    /** Keeps the uploaded picture; its address is served back by this server. */
    static JSONObject upload(Store db, StubServer.Req r) {
        if (r.parts.isEmpty() || r.parts.get(0).data.length == 0) throw new StubServer.Biz("请选择图片");
        StubServer.Part part = r.parts.get(0);
        String path = "img/upload/" + db.newId() + "_" + (blank(part.fileName) ? "pic.png" : part.fileName.replaceAll("[^\\w.]", "_"));
        db.putUpload(path, part.data);
        return json("Url", "@/" + path, "Width", 0, "Height", 0);
    }

    private static List<JSONObject> live(Store db) {
        return Util.filter(db.shakes, v -> v.getIntValue("Deleted") == 0 && v.getIntValue("IsLock") == 0 && v.getIntValue("Status") == 1);
    }

    private static JSONObject video(Store db, int id) {
        for (JSONObject v : db.shakes) if (v.getIntValue("Id") == id) return v;
        return null;
    }

    private static JSONObject shakeUser(Store db, int id) {
        for (JSONObject su : db.table("shakeUsers")) if (su.getIntValue("ShakeUserId") == id) return su;
        return null;
    }

    private static boolean isOwner(Store db, StubServer.Req r, int shakeUserId) {
        JSONObject u = db.user(r);
        return u != null && shakeUserId > 0 && u.getIntValue("ShakeUserId") == shakeUserId;
    }

    private static String catName(Store db, int catId) {
        for (JSONObject c : db.table("shakeCategories")) if (c.getIntValue("CatId") == catId) return c.getString("Title");
        return "";
    }

    private static JSONObject item(JSONObject v) {
        return Util.copy(new JSONObject(true), v, "Id", "Nick", "HeadImage", "ShakeUserId", "ItemId", "Title", "Recommend", "VideoUrl",
                "PicUrl", "Likes", "Shares", "DownLoads", "Status", "IsLock", "Remark", "ItemPic", "ItemTitle", "IsTmall", "CatId");
    }
}
