/* Stand-in for the app's backend server, which can't be had here: start-up and configuration
 * (default app token, app check with AppType, app/user/ad config, versions, protocol notices,
 * push switches and devices, settings lists, areas). */
package zutuan.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.check;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;

/**
 * Maps request paths onto handlers: register binds them to a StubServer, and each handler answers
 * from its Store's cfg sections, seed arrays and tables, changing the user record in place
 * (ProtocolRead, TklSymbol, Push, PushDevices, TasksDone, Coins) or appending to seed arrays.
 * Update checks share two helpers: latest, the non-beta version with the highest VersionCode for a
 * platform, and compare, which orders dotted strings part by part after dropping non-digits, so
 * "5.2.5" sorts before "5.3.0". appCheck refuses with AppType 99 before reading versions, then
 * gives 2 below MinVersion, else 1 when behind. Failures throw StubServer.Biz or return a zero
 * check or status field.
 */
final class StartApi {

    private StartApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/mgappuser/app/init", r -> init(db));
        s.on("api/mgappuser/app/check", r -> appCheck(db, r));
        s.on("api/info/mgapp/utils/appconfig", r -> db.cfg("appConfig"));
        s.on("api/info/mgapp/utils/getuserconfig", r -> userConfig(db, db.user(r)));
        s.on("api/info/mgapp/utils/index/getuserconfig", r -> homeUserConfig(db, db.user(r)));
        s.on("api/info/mgapp/index/getguidebannerv2", r -> json("ShowMgBanner", db.cfg("adConfig").getIntValue("ShowMgBanner"),
                "IsOpenBZ", db.cfg("adConfig").getIntValue("IsOpenBZ"), "CsjConfig", db.cfg("adConfig").get("CsjConfig"),
                "BannerList", MiscApi.banners(db, "splash", db.user(r))));
        s.on("api/mgappuser/proxy/proxyrate", r -> proxyRate(db, db.user(r)));
        s.on("api/mgappuser/app/deviceinfo", r -> device(db, r, "Identifier"));
        s.on("api/mgappuser/app/getdevicepoint", r -> {
            device(db, r, "UDID");
            return check(1, "");
        });
        s.on("api/mgappuser/appversion/getappnewversion", r -> version(latest(db, r.intParam("platform", 2))));
        s.on("api/mgappuser/appversion/getappversioncontent", r -> versionContent(db, r));
        s.on("api/mgappuser/userprotocol/getprotocolnotice", r -> protocolNotice(db, db.user(r)));
        s.on("api/mgappuser/userprotocol/getprotocol", r -> protocol(db, r.intParam("id", 0)));
        s.on("api/mgappuser/userprotocol/setprotocol", r -> {
            JSONObject u = db.needUser(r);
            int id = r.intParam("Id", 0);
            if (id != db.cfg("protocolNotice").getIntValue("Id")) throw new StubServer.Biz("协议不存在");
            u.put("ProtocolRead", id);
            return "ok";
        });
        s.on("api/info/mgapp/getbeta", r -> beta(db, r));
        s.on("api/mgappuser/usertools/appuserset/gettklsymbol", r -> tklSymbols(db, db.needUser(r)));
        s.on("api/mgappuser/usertools/appuserset/setuserset", r -> setUserSet(db, r));
        s.on("api/mgappuser/usertools/appuserset/setusertklsymbol", r -> {
            JSONObject u = db.needUser(r);
            if (!db.seed.getJSONArray("tklSymbols").contains(r.string("TklSymbol"))) return check(0, "口令符号不存在");
            u.put("TklSymbol", r.string("TklSymbol"));
            return check(1, "保存成功");
        });
        s.on("api/activity/urlblocklist/get", r -> json("Android", db.seed.getJSONArray("urlBlockList")));
        s.on("api/info/itemshare/getImgSearchTKL", r -> {
            JSONObject u = db.user(r);
            return u == null ? "" : db.cfg("appConfig").getString("ImgSearchTklTemplate").replace("{invitecode}", u.getString("InviteCode"));
        });
        s.on("api/mgappuser/getswitch", r -> pushSwitch(db, db.needUser(r)));
        s.on("api/mgappuser/setswitch", r -> setPushSwitch(db, r));
        s.on("api/mgappuser/push/getui/getdevice", r -> pushDevice(db, r, true));
        s.on("api/mgappuser/push/getui/cleardevice", r -> pushDevice(db, r, false));
        s.on("api/mgappuser/push/getui/getdevicestatus", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("DeviceToken"))) return Util.fail("DeviceToken 为空");
            db.arrayOf(u, "PushDevices").fluentRemove(r.param("DeviceToken"));
            if (r.intParam("Status", 0) == 1) db.arrayOf(u, "PushDevices").add(r.param("DeviceToken"));
            return Util.ok(null);
        });
        s.on("api/mgappuser/kdf/sign", r -> json("Sign", sign(db, db.needUser(r))));
        s.on("api/mgappuser/personalcenter/getsettingitemsv2", r -> settings(db, db.needUser(r)));
        s.on("api/info/mgapp/utils/getsettingitemsunlogin", r -> settings(db, null));
        s.on("api/info/districts", r -> db.seed.getJSONArray("districts"));
        s.on("api/info/utils/getarea", r -> db.seed.getJSONArray("areas"));
        s.on("api/info/mgapp/utils/getappipinfo", r -> json("IpInfo", blank(r.param("ip")) ? "未知" : "中国",
                "IsShowPdd", db.cfg("appConfig").getJSONObject("SearchConfig").getIntValue("IsShowPDDSearch")));
        s.on("api/info/mgapp/utils/getservertime", r -> now());
        s.on("api/mgappuser/appdata/upload", r -> {
            if (r.parts.isEmpty()) throw new StubServer.Biz("未收到文件");
            db.arrayOf(db.seed, "statUploads").add(json("Name", r.parts.get(0).fileName, "Size", r.parts.get(0).data.length, "Time", now()));
            return "ok";
        });
        s.on("api/mgappuser/apptask/settask", r -> setTask(db, r));
    }

    /** A stopped default app still hands out its token: app/check then answers it with AppType 99 and its StopMessage. */
    private static JSONObject init(Store db) {
        JSONObject app = null;
        for (JSONObject a : db.apps) {
            if (a.getIntValue("IsDefault") == 1) {
                app = a;
                break;
            }
        }
        if (app == null) app = db.defaultApp();
        // the new-user offer shows when it has a picture and a page to open
        JSONObject gold = (JSONObject) db.cfg("goldInfo").clone();
        gold.put("CanShow", blank(gold.getString("Pic")) || blank(gold.getString("Url")) ? 0 : 1);
        return json("Token", app.getString("Token"), "UserToken", "", "GoldInfo", gold);
    }

    /**
     * AppType: 99 = refused (unknown, stopped or closed app; Message says why), 2 = forced update,
     * 1 = optional update, 0 = current. ConfigInfo/ProxyInfo come only with a usable app.
     */
    private static JSONObject appCheck(Store db, StubServer.Req r) {
        JSONObject status = db.cfg("appStatus");
        JSONObject app = db.app(r.string("Token"));
        if (status.getIntValue("Open") != 1) return json("AppType", 99, "Message", status.getString("CloseMessage"));
        if (app == null) return json("AppType", 99, "Message", status.getString("UnknownTokenMessage"));
        if (app.getIntValue("Status") != 1) return json("AppType", 99, "Message", app.getString("StopMessage"));
        JSONObject u = db.userByToken(r.string("UserToken"));
        String clientVersion = blank(r.header("Version")) ? r.string("Version") : r.header("Version");
        JSONObject latest = latest(db, 2);
        int type = 0;
        String apk = "";
        String remark = "";
        if (!blank(clientVersion) && latest != null && compare(clientVersion, latest.getString("VersionStr")) < 0) {
            type = compare(clientVersion, status.getString("MinVersion")) < 0 ? 2 : 1;
            apk = latest.getString("DownloadUrl");
            remark = latest.getString("UpgradeContent");
        }
        JSONObject res = json("AppType", type, "IsDefault", app.getIntValue("IsDefault"), "ApkUpdateUrl", apk, "Remark", remark, "Message", "");
        res.put("ConfigInfo", json("Token", app.getString("Token"), "UserToken", u == null ? "" : u.getString("UserToken"),
                "TkId", app.getIntValue("TkId"), "PId", app.getString("PId"), "QQ", app.getString("QQ"),
                "WeiXin", app.getString("WeiXin"), "TodayName", app.getString("TodayName"), "StarName", app.getString("StarName"),
                "KefuRemark", app.getString("KefuRemark"), "InviteCode", u == null ? "" : u.getString("InviteCode")));
        res.put("ProxyInfo", json("ProxyType", app.getIntValue("ProxyType"), "NeedInvite", app.getIntValue("NeedInvite"),
                "RateShowName", app.getString("RateShowName")));
        res.put("HotKey", db.seed.getJSONArray("hotKeys"));
        Util.copy(res, status, "ActivitySTime", "ActivityETime", "ElmPid", "NewUserCourse", "IsRunTk", "H5Domain",
                "VideoUrl", "VideoPic", "SXYUrl", "AuthFaqUrl");
        return res;
    }

    /** Dotted version compare: "5.2.5" vs "5.3.0". */
    static int compare(String a, String b) {
        if (blank(b)) return 1;
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject latest(Store db, int platform) {
        JSONObject best = null;
        for (JSONObject v : db.table("versions")) {
            if (v.getIntValue("Platform") == platform && v.getIntValue("Beta") == 0
                    && (best == null || v.getIntValue("VersionCode") > best.getIntValue("VersionCode"))) {
                best = v;
            }
        }
        return best;
    }

    private static JSONObject version(JSONObject v) {
        if (v == null) throw new StubServer.Biz("暂无版本信息");
        return Util.copy(new JSONObject(true), v, "VersionCode", "VersionStr", "JumpType", "JumpUrl", "DownloadUrl",
                "UpgradeContent", "PopupContent");
    }

    /** id > 0 picks that record; id 0 the record of the asking version. */
    private static JSONObject versionContent(Store db, StubServer.Req r) {
        int id = r.intParam("id", 0);
        for (JSONObject v : db.table("versions")) {
            if (v.getIntValue("Platform") == r.intParam("platform", 2)
                    && (id > 0 ? v.getIntValue("Id") == id : compare(r.string("version"), v.getString("VersionStr")) == 0)) {
                return version(v);
            }
        }
        throw new StubServer.Biz("版本不存在");
    }

    private static JSONObject beta(Store db, StubServer.Req r) {
        JSONObject best = null;
        for (JSONObject v : db.table("versions")) {
            if (v.getIntValue("Beta") == 1 && compare(v.getString("VersionStr"), r.string("version")) > 0
                    && (best == null || v.getIntValue("VersionCode") > best.getIntValue("VersionCode"))) {
                best = v;
            }
        }
        if (best == null || db.user(r) == null) return json("HasNew", 0);
        return json("HasNew", 1, "BetaVersion", best.getString("VersionStr"), "MustUpgrade", best.getIntValue("MustUpgrade"),
                "DecriptionText", best.getString("UpgradeContent"), "DownloadUrl", best.getString("DownloadUrl"));
    }

    private static JSONObject protocolNotice(Store db, JSONObject u) {
        JSONObject n = db.cfg("protocolNotice");
        JSONObject res = Util.copy(new JSONObject(true), n, "Id", "Title", "Content", "PrivacyProtocolId", "ServiceProtocolId");
        res.put("HasNew", u != null && u.getIntValue("ProtocolRead") < n.getIntValue("Id") ? 1 : 0);
        return res;
    }

    private static JSONObject protocol(Store db, int id) {
        for (JSONObject p : db.table("protocols")) {
            if (p.getIntValue("Id") == id) return json("Title", p.getString("Title"), "Content", p.getString("Content"));
        }
        throw new StubServer.Biz("协议不存在");
    }

    static JSONObject userConfig(Store db, JSONObject u) {
        JSONObject c = (JSONObject) db.cfg("userConfig").clone();
        boolean hasOrder = u != null && !MoneyApi.ordersOf(db, u, 0).isEmpty();
        c.put("IsNewUser", u != null && !hasOrder ? 1 : 0);
        c.put("IsCompleteFirstOrder", hasOrder ? 1 : 0);
        JSONObject type = userType(db, u);
        c.put("ProxyUpgradeRate", type.getIntValue("UpgradeRate"));
        c.put("ProxyOtherPlatformUpgradeRate", type.getIntValue("UpgradeRate"));
        c.put("ProxyUpgradeRateParts", type.get("RateParts"));
        c.put("ProxyOtherPlatformUpgradeRateParts", type.get("RateParts"));
        c.put("ProxyRateParts", type.get("RateParts"));
        c.put("ShakeUserConfig", json("CanUpload", u != null && u.getIntValue("ShakeUserId") > 0 ? 1 : 0,
                "ShakeUserId", u == null ? 0 : u.getIntValue("ShakeUserId")));
        for (String[] sw : new String[][]{{"ImgSearchConfig", "ImgSearchOpen"}, {"OriginDataShareConfig", "OriginShareMode"}}) {
            if (u != null && u.containsKey(sw[1])) {   // the user's own switches of the goods share page
                JSONObject own = (JSONObject) c.getJSONObject(sw[0]).clone();
                own.put("IsOpen", u.getIntValue(sw[1]));
                c.put(sw[0], own);
            }
        }
        JSONObject xsqg = c.getJSONObject("NewUserXsqgConfig") == null ? null : (JSONObject) c.getJSONObject("NewUserXsqgConfig").clone();
        c.put("NewUserXsqgConfig", xsqg);
        if (xsqg != null && u != null) {
            long created = Util.parseTime(u.getString("CreateTime"));
            xsqg.put("ServerTime", now());
            xsqg.put("StatusEndTime", created + xsqg.getIntValue("Hours") * 3600_000L);
        }
        return c;
    }

    private static JSONObject homeUserConfig(Store db, JSONObject u) {
        JSONObject c = userConfig(db, u);
        boolean newUser = c.getIntValue("IsNewUser") == 1;
        return json("CanTakeNewUserFree", newUser ? 1 : 0, "NewFreeJumpUrl", c.getString("NewFreeJumpUrl"),
                "IsCompleteFirstOrder", c.getIntValue("IsCompleteFirstOrder"), "IsShowEarnMoney", u != null ? 1 : 0,
                "IsShowNewUserFreeModule", u == null || newUser ? 1 : 0, "IsShowUserGuide", u == null ? 1 : 0,
                "BannerQueryParams", "IsNewUser=" + (u == null || newUser ? 1 : 0));
    }

    /** The user's level record (rates per level), level 0 for guests. */
    static JSONObject userType(Store db, JSONObject u) {
        int type = u == null ? 0 : u.getIntValue("UserType");
        for (JSONObject t : db.table("userTypes")) {
            if (t.getIntValue("UserType") == type) return t;
        }
        return new JSONObject();
    }

    static JSONObject proxyRate(Store db, JSONObject u) {
        JSONObject t = userType(db, u);
        JSONObject top = db.table("userTypes").get(db.table("userTypes").size() - 1);
        JSONObject res = json("HighestProxyRate", top.getIntValue("ProxyRate"), "HighestProxyRateParts", top.get("RateParts"),
                "AliRate", t.getIntValue("AliRate"), "UserRate", t.getIntValue("UserRate"), "ProxyRate", t.getIntValue("ProxyRate"),
                "ShopRate", t.getIntValue("ShopRate"), "ProxyRateParts", t.get("RateParts"));
        JSONObject other = (JSONObject) db.cfg("otherPlatformRate").clone();
        other.put("Ticks", now());
        other.put("DateTime", Util.time(now()));
        res.put("OtherPlatformRate", other);
        res.put("AppProxyOtherPlatformRate", json("userRate", t.getIntValue("UserRate"), "shopRate", t.getIntValue("ShopRate"),
                "proxyRate", t.getIntValue("ProxyRate"), "aliRate", t.getIntValue("AliRate"), "proxyRateParts", t.get("RateParts"),
                "highestProxyRate", top.getIntValue("ProxyRate"), "highestProxyRateParts", top.get("RateParts")));
        return res;
    }

    private static String device(Store db, StubServer.Req r, String idKey) {
        if (blank(r.param(idKey))) throw new StubServer.Biz("设备标识为空");
        JSONArray devices = db.arrayOf(db.seed, "devices");
        devices.add(json("Id", r.param(idKey), "UserId", db.user(r) == null ? 0 : db.user(r).getLongValue("UserId"), "Time", now()));
        return "ok";
    }

    /** The user's chosen symbol, the list's first (the app's default "$") until one is chosen; nothing fixes it (IsMgDefault 0). */
    private static JSONObject tklSymbols(Store db, JSONObject u) {
        String current = blank(u.getString("TklSymbol")) ? db.seed.getJSONArray("tklSymbols").getString(0) : u.getString("TklSymbol");
        JSONArray list = new JSONArray();
        for (Object sym : db.seed.getJSONArray("tklSymbols")) {
            list.add(json("TklSymbol", sym, "IsChoose", sym.equals(current) ? 1 : 0));
        }
        return json("TklSymbolList", list, "TklSymbolCurrent", current, "IsMgDefault", 0, "Message", "");
    }

    /** SetType picks the switch as the app sends it (1 the poster link, 2 the app download); IsClose turns it off. */
    private static JSONObject setUserSet(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        int type = r.intParam("SetType", 0);
        if (type < 1 || type > 2) return check(0, "设置项不存在");
        u.put(type == 1 ? "OpenYmProtect" : "CloseDownload", type == 1 ? 1 - r.intParam("IsClose", 0) : r.intParam("IsClose", 0));
        return check(1, "设置成功");
    }

    private static JSONObject pushSwitch(Store db, JSONObject u) {
        JSONObject p = u.getJSONObject("Push");
        if (p == null) {
            p = json("OpenActivity", 1, "OpenTeam", 1, "OpenHotSale", 1, "OpenTrade", 1, "VoiceType", 1);
            u.put("Push", p);
        }
        JSONObject res = (JSONObject) p.clone();
        JSONArray voices = new JSONArray();
        for (JSONObject v : db.table("voiceConfig")) {
            JSONObject c = (JSONObject) v.clone();
            c.put("IsCheck", v.getIntValue("VoiceType") == p.getIntValue("VoiceType") ? 1 : 0);
            voices.add(c);
        }
        res.put("VoiceConfig", voices);
        return res;
    }

    /** SwitchType 1 trade (profit), 2 team (invite), 3 activity, 4 hot sale (today), 6 voice (VoiceType). */
    private static JSONObject setPushSwitch(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        JSONObject p = pushSwitch(db, u);
        p = u.getJSONObject("Push");
        int type = r.intParam("SwitchType", 0);
        String[] keys = {null, "OpenTrade", "OpenTeam", "OpenActivity", "OpenHotSale"};
        if (type >= 1 && type <= 4) {
            p.put(keys[type], r.intParam("OpenPush", 0) == 1 ? 1 : 0);
        } else if (type == 6 && !Util.filter(db.table("voiceConfig"), v -> v.getIntValue("VoiceType") == r.intParam("VoiceType", -1)).isEmpty()) {
            p.put("VoiceType", r.intParam("VoiceType", 1));
        } else {
            return json("CheckResult", 0, "Message", "开关类型错误");
        }
        return json("CheckResult", 1, "Message", "设置成功");
    }

    /** Clearing needs no user: the logout flows send it with the token of a cancelled account, or with none once it is cleared. */
    private static JSONObject pushDevice(Store db, StubServer.Req r, boolean bind) {
        JSONObject u = bind ? db.needUser(r) : db.user(r);
        String token = r.string("DeviceToken");
        if (blank(token)) return json("CheckResult", 0, "Message", "DeviceToken 为空");
        if (u != null) {
            JSONArray devices = db.arrayOf(u, "PushDevices");
            devices.remove(token);
            if (bind) devices.add(token);
        }
        return json("CheckResult", 1, "Message", "");
    }

    private static String sign(Store db, JSONObject u) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] d = md.digest((u.getString("UserId") + ":" + db.cfg("appStatus").getString("KdfSignSalt")).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Settings rows from the seed; rows needing login are hidden (NotShowItems) for guests. */
    private static JSONObject settings(Store db, JSONObject u) {
        JSONArray show = new JSONArray();
        JSONArray hide = new JSONArray();
        for (JSONObject it : db.table("settingItems")) {
            if (u == null && it.getIntValue("NeedLogin") == 1) {
                hide.add(json("Name", it.getString("Name"), "Position", it.getIntValue("Position")));
            } else {
                JSONObject row = (JSONObject) it.clone();
                row.remove("NeedLogin");
                if ("手机号".equals(it.getString("Name")) && u != null) row.put("DisplayText", mask(u.getString("Mobile")));
                show.add(row);
            }
        }
        return json("ShowItems", show, "NotShowItems", hide);
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static JSONObject setTask(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        // The app names a task by its id (H5 task pages) or by its kind alone (TaskType 4, 104, 106, ...).
        List<JSONObject> tasks = Util.filter(db.table("tasks"), t -> r.intParam("TaskId", 0) > 0 ? t.getIntValue("TaskId") == r.intParam("TaskId", 0)
                : t.getIntValue("TaskType") == r.intParam("TaskType", -1));
        if (tasks.isEmpty()) return json("Status", 0, "Msg", "任务不存在", "SetType", r.intParam("SetType", 0), "Coins", 0);
        JSONArray done = db.arrayOf(u, "TasksDone");
        int id = tasks.get(0).getIntValue("TaskId");
        // Status 1 is what the app takes for coins granted (it shows them); a task done before grants none.
        if (done.contains(id)) return json("Status", 0, "Msg", "任务已完成", "SetType", r.intParam("SetType", 0), "Coins", 0);
        done.add(id);
        int coins = tasks.get(0).getIntValue("Coins");
        u.put("Coins", u.getIntValue("Coins") + coins);
        return json("Status", 1, "Msg", "任务完成", "SetType", r.intParam("SetType", 0), "Coins", coins);
    }
}
