/* Stand-in for the app's backend server, which can't be had here: screens reached from the
 * settings page: the version history of About (from the seed's versions), the personal
 * recommendation switch (kept per user), the password change (a code sent to the user's own
 * phone, checked, then the new password stored) and the rights card (the seed's "mgCard" lists;
 * the user's rights last until their MgCardExpire, set by activating a card the server issued: "mgCards", none in the seed). */
package zutuan.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static zutuan.server.Util.check;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;

final class SettingsApi {

    private static final long DAY = 24L * 3600 * 1000;

    private SettingsApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        // released versions of the platform, newest first (AppVersionListBean)
        s.on("api/mgappuser/appversion/getappversionlist", r -> {
            List<JSONObject> all = new ArrayList<>(Util.filter(db.table("versions"),
                    v -> v.getIntValue("Platform") == r.intParam("platform", 2) && v.getIntValue("Beta") == 0));
            all.sort((a, b) -> b.getIntValue("VersionCode") - a.getIntValue("VersionCode"));
            int size = r.intParam("pageSize", 20);
            int page = r.intParam("pageNum", 1);
            return json("PageSize", size, "TotalCount", all.size(), "TotalPage", Util.totalPages(all.size(), size), "PageNum", page,
                    "PData", map(Util.page(all, page, size), v -> json("Id", v.getIntValue("Id"), "Title", "V" + v.getString("VersionStr"),
                            "CTime", v.getString("CTime"), "Version", v.getString("VersionStr"))));
        });
        // personal recommendation: IsOpen 1 = on, 0 = off (the default, as the app assumes)
        s.on("api/mgappuser/personalcenter/getusersetrecommend", r -> {
            JSONObject u = db.needUser(r);
            return json("IsOpen", u.containsKey("RecommendOpen") ? u.getIntValue("RecommendOpen") : 0,
                    "RecommendExplain", db.seed.getString("recommendExplain"));
        });
        s.on("api/mgappuser/personalcenter/usersetrecommend", r -> {
            JSONObject u = db.needUser(r);
            int open = r.intParam("IsOpen", -1);
            if (open != 0 && open != 1) return check(0, "参数错误");
            u.put("RecommendOpen", open);
            return check(1, open == 1 ? "已开启个性化推荐" : "已关闭个性化推荐");
        });
        // password change: code to the user's own phone, checked (kept), then used up with the new password
        s.on("api/mgappuser/user/setpwdcode", r -> {
            JSONObject u = db.needUser(r);
            if (!UserApi.mobile(r).equals(u.getString("Mobile"))) return check(4, "请使用当前账号绑定的手机号");
            return UserApi.issue(db, "setPwd", u.getString("Mobile"));
        });
        s.on("api/mgappuser/user/setpwdcheck", r -> {
            JSONObject u = db.needUser(r);
            if (!db.checkCode("setPwd", u.getString("Mobile"), r.string("Code"), false)) return check(0, "验证码错误或已过期");
            return check(1, "验证成功");
        });
        s.on("api/mgappuser/user/setpwd", r -> {
            JSONObject u = db.needUser(r);
            String pwd = r.string("Pwd");
            if (pwd.length() < 6 || pwd.length() > 19) return check(0, "密码为6-19位");
            if (!db.checkCode("setPwd", u.getString("Mobile"), r.string("Code"))) return check(0, "验证码错误或已过期");
            u.put("Pwd", pwd);
            return check(1, "密码设置成功");
        });
        // rights card
        s.on("api/mgappuser/mgcard/getrights", r -> {
            JSONObject u = db.user(r);
            long left = u == null ? 0 : Util.parseTime(String.valueOf(u.getString("MgCardExpire"))) - now();
            JSONObject res = (JSONObject) db.cfg("mgCard").clone();
            res.put("HaveRights", left > 0 ? 1 : 0);
            res.put("LeftDays", left > 0 ? (int) ((left + DAY - 1) / DAY) : 0);
            return res;
        });
        // activation: an issued card ("mgCards": CardNo, Code, Days) with its code, once; the rights run Days from now
        // (or from the end of rights still running)
        s.on("api/mgappuser/mgcard/jihuocard", r -> {
            JSONObject u = db.needUser(r);
            JSONObject card = null;
            for (JSONObject c : db.table("mgCards")) if (c.getString("CardNo").equalsIgnoreCase(r.string("CardNo"))) card = c;
            if (card == null || !card.getString("Code").equalsIgnoreCase(r.string("Code"))) return Util.status(1, "卡号或激活码错误", "Status", 1);
            if (card.containsKey("UserId")) return Util.status(2, "该卡已被激活", "Status", 1);
            long from = Math.max(now(), Util.parseTime(String.valueOf(u.getString("MgCardExpire"))));
            card.put("UserId", u.getLongValue("UserId"));
            u.put("MgCardExpire", Util.time(from + card.getIntValue("Days") * DAY));
            return Util.status(0, "激活成功", "Status", 1);
        });
        // a right that needs the user's login when it opens: its address with the user's id, once the rights are held where it is exclusive
        s.on("api/mgappuser/mgcard/rightsurl", r -> {
            JSONObject u = db.needUser(r);
            JSONObject right = right(db, r.intParam("Id", -1));
            if (right == null) return json("IsOK", 0, "Message", "权益不存在");
            if (right.getIntValue("IsExclusive") == 1 && Util.parseTime(String.valueOf(u.getString("MgCardExpire"))) <= now()) {
                return json("IsOK", 0, "Message", "激活美逛卡后可使用该权益");
            }
            String url = right.getString("JumpUrl");
            return json("IsOK", 1, "Message", "", "JumpUrl", url + (url.contains("?") ? "&" : "?") + "uid=" + u.getString("UserId"));
        });
        // the user's use of a right, kept on the user
        s.on("api/mgappuser/mgcard/rightsclick", r -> {
            JSONObject u = db.needUser(r);
            if (right(db, r.intParam("Id", -1)) == null) return Util.status(1, "权益不存在", "Status", 1);
            db.arrayOf(u, "RightsClicks").add(json("Id", r.intParam("Id", -1), "Time", Util.time(now())));
            return Util.status(0, "", "Status", 1);
        });
    }

    /** The rights card's right of that Id, from its lists or its categories. */
    private static JSONObject right(Store db, int id) {
        JSONObject card = db.cfg("mgCard");
        List<JSONObject> all = new ArrayList<>(Util.list(card.getJSONArray("OftenList")));
        all.addAll(Util.list(card.getJSONArray("NewestList")));
        for (JSONObject cat : Util.list(card.getJSONArray("CatList"))) all.addAll(Util.list(cat.getJSONArray("IconList")));
        for (JSONObject x : all) if (x.getIntValue("Id") == id) return x;
        return null;
    }
}
