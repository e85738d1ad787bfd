/* Stand-in for the app's backend server, which can't be had here: screens reached from the
 * settings page: the version history of About (from the seed's versions), the personal
 * recommendation switch (kept per user), the password change (a code sent to the user's own
 * phone, checked, then the new password stored) and the rights card (the seed's "mgCard" lists;
 * the user's rights last until their MgCardExpire). */
package zutuan.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static zutuan.server.Util.check;
import static zutuan.server.Util.map;
import static zutuan.server.Util.now;
import static zutuan.server.Util.o;

final class SettingsApi {

    private static final long DAY = 24L * 3600 * 1000;

    private SettingsApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        // released versions of the platform, newest first (AppVersionListBean)
        s.on("api/mgappuser/appversion/getappversionlist", r -> {
            List<JSONObject> all = new ArrayList<>(Util.filter(db.table("versions"),
                    v -> v.getIntValue("Platform") == r.i("platform", 2) && v.getIntValue("Beta") == 0));
            all.sort((a, b) -> b.getIntValue("VersionCode") - a.getIntValue("VersionCode"));
            int size = r.i("pageSize", 20);
            int page = r.i("pageNum", 1);
            return o("PageSize", size, "TotalCount", all.size(), "TotalPage", Util.totalPages(all.size(), size), "PageNum", page,
                    "PData", map(Util.page(all, page, size), v -> o("Id", v.getIntValue("Id"), "Title", "V" + v.getString("VersionStr"),
                            "CTime", v.getString("CTime"), "Version", v.getString("VersionStr"))));
        });
        // personal recommendation: IsOpen 1 = on (the default), 0 = off
        s.on("api/mgappuser/personalcenter/getusersetrecommend", r -> {
            JSONObject u = db.needUser(r);
            return o("IsOpen", u.containsKey("RecommendOpen") ? u.getIntValue("RecommendOpen") : 1,
                    "RecommendExplain", db.seed.getString("recommendExplain"));
        });
        s.on("api/mgappuser/personalcenter/usersetrecommend", r -> {
            JSONObject u = db.needUser(r);
            int open = r.i("IsOpen", -1);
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
            if (!db.checkCode("setPwd", u.getString("Mobile"), r.s("Code"), false)) return check(0, "验证码错误或已过期");
            return check(1, "验证成功");
        });
        s.on("api/mgappuser/user/setpwd", r -> {
            JSONObject u = db.needUser(r);
            String pwd = r.s("Pwd");
            if (pwd.length() < 6 || pwd.length() > 19) return check(0, "密码为6-19位");
            if (!db.checkCode("setPwd", u.getString("Mobile"), r.s("Code"))) return check(0, "验证码错误或已过期");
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
    }
}
