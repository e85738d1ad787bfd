/* Stand-in for the app's backend server, which can't be had here: accounts. SMS/voice codes it
 * issues and checks, code/password/WeChat login, register with invite code, user info, head
 * picture and WeChat nick, address, mobile change, account cancel, real-name check, Alipay
 * binding, feedback. One-tap (JVerify) tokens can't be checked here and are refused. */
package zutuan.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.check;
import static zutuan.server.Util.now;
import static zutuan.server.Util.json;
import static zutuan.server.Util.status;

final class UserApi {

    /** The app's IsNotChannel: 0 (unset) = it tells Taobao channels apart, so a user without a relation id is asked to record one. */
    static int notChannel(Store db) {
        return db.homeApp().getIntValue("IsNotChannel");
    }

    private UserApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/mgappuser/user/logincode", r -> sendCode(db, r, "login", true));
        s.on("api/mgappuser/user/registercode", r -> sendCode(db, r, "register", false));
        s.on("api/mgappuser/user/yuyingcode", r -> {
            JSONObject res = sendCode(db, r, r.intParam("IsLogin", 1) == 1 ? "login" : "register", r.intParam("IsLogin", 1) == 1);
            if (res.getIntValue("CheckResult") == 1) res.put("Message", "语音验证码已发送，请注意接听来电");
            return res;
        });
        s.on("api/mgappuser/user/codelogin", r -> codeLogin(db, r));
        s.on("api/mgappuser/user/pwdlogin", r -> pwdLogin(db, r));
        s.on("api/mgappuser/user/testlogin", r -> {
            // The in-house test login is open only where the app status says so (never in the seed).
            if (db.cfg("appStatus").getIntValue("TestLoginOpen") != 1) return json("LoginResult", 0, "Message", "测试登录仅限内部环境");
            JSONObject u = db.userByMobile(mobile(r));
            return u == null ? json("LoginResult", 4, "Message", "该手机号未注册") : loginOk(db, u);
        });
        s.on("api/mgappuser/user/wxlogin", r -> wxLogin(db, r));
        s.on("api/mgappuser/user/wxbind", r -> wxBind(db, r));
        s.on("api/mgappuser/user/wxunbind", r -> {
            JSONObject u = db.needUser(r);
            if (blank(u.getString("WxUnionId"))) return check(0, "未绑定微信");
            u.remove("WxUnionId");
            return check(1, "解绑成功");
        });
        s.on("api/mgappuser/user/checkwxinfo", r -> {
            JSONObject u = db.needUser(r);
            boolean bound = !blank(u.getString("WxUnionId"));
            return json("CheckResult", bound ? 1 : 0, "IsOK", bound ? 1 : 0, "Msg", bound ? "" : "请先绑定微信");
        });
        s.on("api/mgappuser/user/checkcode", r -> checkInvite(db, r));
        s.on("api/mgappuser/user/register", r -> register(db, r));
        s.on("api/mgappuser/user/getuserinfo", r -> userInfo(db, db.user(r)));
        s.on("api/mgappuser/user/setuserheadimg", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("headImgUrl"))) return Util.fail("头像地址为空");
            u.put("HeadPic", r.string("headImgUrl"));
            return Util.ok(null);
        });
        s.on("api/mgappuser/wxavatar", r -> {
            JSONObject u = db.needUser(r);
            String union = r.string("UnionId");
            if (blank(union) || !union.equals(u.getString("WxUnionId"))) return json("CheckResult", 0, "Message", "微信授权失败，请重新授权");
            if (blank(u.getString("WxHeadPic"))) return json("CheckResult", 0, "Message", "未获取到微信头像");
            u.put("HeadPic", u.getString("WxHeadPic"));
            return json("CheckResult", 1, "Message", "已同步微信头像");
        });
        s.on("api/mgappuser/user/addwxnick", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("WxNick"))) return status(1, "微信号不能为空");
            u.put("WeiXin", r.string("WxNick"));
            return json("code", 0, "msg", "提交成功", "IsShow", 0);
        });
        s.on("api/mgappuser/user/suggest", r -> {
            JSONObject u = db.user(r);
            if (blank(r.param("Content"))) return check(0, "请填写反馈内容");
            db.arrayOf(db.seed, "feedback").add(json("UserId", u == null ? 0 : u.getLongValue("UserId"), "Content", r.string("Content"),
                    "OSVersion", r.string("OSVersion"), "Pics", r.body().getJSONArray("Pics"), "Time", now()));
            return check(1, "感谢您的反馈");
        });
        s.on("api/mgappuser/setaddress", r -> setAddress(db, r));
        s.on("api/mgappuser/personalcenter/getsettingchilditems", r -> {
            db.needUser(r);
            return json("ShowItems", Util.filter(db.table("settingChildItems"), it -> it.getIntValue("ParId") == r.intParam("parId", 0)));
        });
        s.on("api/mgappuser/user/getrelationinfo", r -> {
            JSONObject u = db.needUser(r);
            return json("RelationId", u.getString("RelationId"), "RelationPId", u.getString("RelationPId"),
                    "RelationUrl", u.getString("RelationUrl"), "IsTk", blank(u.getString("RelationId")) ? 0 : 1,
                    "LiveRelationId", u.getString("RelationId"), "LivePid", u.getString("RelationPId"),
                    "IsNotChannel", notChannel(db));
        });
        // mobile change: code to the old number, then to the new one
        s.on("api/mgappuser/usertools/mobile/mobilecode", r -> {
            JSONObject u = db.needUser(r);
            if (!mobile(r).equals(u.getString("Mobile"))) return check(0, "请输入当前绑定的手机号");
            return issue(db, "oldMobile", mobile(r));
        });
        s.on("api/mgappuser/usertools/mobile/checkmobile", r -> {
            JSONObject u = db.needUser(r);
            if (!mobile(r).equals(u.getString("Mobile")) || !db.checkCode("oldMobile", mobile(r), r.string("Code"))) {
                return check(0, "验证码错误");
            }
            u.put("OldMobileVerified", now());
            return check(1, "验证成功");
        });
        s.on("api/mgappuser/usertools/mobile/setmobilecode", r -> {
            db.needUser(r);
            if (!validMobile(mobile(r))) return check(0, "手机号格式错误");
            if (db.userByMobile(mobile(r)) != null) return check(0, "该手机号已注册");
            return issue(db, "newMobile", mobile(r));
        });
        s.on("api/mgappuser/usertools/mobile/setmobile", r -> {
            JSONObject u = db.needUser(r);
            if (now() - u.getLongValue("OldMobileVerified") > Store.CODE_TTL) return check(0, "请先验证原手机号");
            return changeMobile(db, u, r);
        });
        s.on("api/mgappuser/verifymobile", r -> verifyByTb(db, r));
        s.on("api/mgappuser/verifysetmobile", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("Sign")) || !r.string("Sign").equals(u.getString("VerifySign"))) return check(0, "身份验证已失效，请重新验证");
            return changeMobile(db, u, r);
        });
        s.on("api/mgappuser/verifyalipaysetmobile", r -> {
            JSONObject u = db.needUser(r);
            if (blank(r.param("Sign")) || !r.string("Sign").equals(u.getString("VerifySign"))) return check(0, "身份验证已失效，请重新验证");
            return changeMobile(db, u, r);
        });
        s.on("api/mgappuser/checkauthchannels", r -> {
            JSONObject u = db.needUser(r);
            return json("ALiPayAuthState", blank(u.getString("Alipay")) ? 0 : 1, "TaoBaoAuthState", blank(u.getString("TbNick")) ? 0 : 1);
        });
        // account cancel
        s.on("api/mgappuser/usercancel/reasonlist", r -> {
            JSONObject u = db.needUser(r);
            return json("UTime", Util.time(now()), "Url", db.cfg("appStatus").getString("CancelRuleUrl"),
                    "Money", u.getLongValue("TbBalance") + u.getLongValue("OtherBalance"),
                    "NowMpredict", MoneyApi.predict(db, u, 0), "LastMpredict", MoneyApi.predict(db, u, 1),
                    "ReasonList", db.seed.getJSONArray("cancelReasons"));
        });
        s.on("api/mgappuser/usercancel/remind", r -> cancelRemind(db, db.needUser(r)));
        s.on("api/mgappuser/usercancel/sendcode", r -> {
            JSONObject u = db.needUser(r);
            return issue(db, "cancel", u.getString("Mobile"));
        });
        s.on("api/mgappuser/usercancel/remindlist", r -> {
            JSONObject u = db.needUser(r);
            if (!db.checkCode("cancel", u.getString("Mobile"), r.string("code"), false)) return status(1, "验证码错误");
            return json("code", 0, "title", "注销后以下信息将无法找回", "remindlist", db.seed.getJSONArray("cancelRemindList"));
        });
        s.on("api/mgappuser/usercancel/usercancel", r -> {
            JSONObject u = db.needUser(r);
            JSONObject block = cancelRemind(db, u);
            if (block.getIntValue("code") != 0) return block;
            if (!db.checkCode("cancel", u.getString("Mobile"), r.string("Code"))) return status(1, "验证码错误");
            db.removeUser(u);
            db.arrayOf(db.seed, "cancelled").add(json("UserId", u.getLongValue("UserId"), "Mobile", u.getString("Mobile"), "Reason", r.string("Reason"), "Time", now()));
            return json("code", 0, "msg", "账号已注销", "token", db.defaultApp().getString("Token"));
        });
        // real name
        s.on("api/mgappuser/user/getuserrealnameauth", r -> realName(db, db.needUser(r)));
        s.on("api/mgappuser/user/realnamecode", r -> {
            JSONObject u = db.needUser(r);
            if (!mobile(r).equals(u.getString("Mobile"))) return check(4, "请使用当前账号绑定的手机号");
            return issue(db, "realName", mobile(r));
        });
        s.on("api/mgappuser/user/setuserrealnameauth", r -> setRealName(db, r));
        s.on("api/mgappuser/personalcenter/tx/useruploadidcardimage", r -> {
            JSONObject u = db.needUser(r);
            StubServer.Part part = r.parts.isEmpty() ? null : r.parts.get(0);
            if (part == null || part.data.length == 0) return status(1, "请选择图片");
            String path = "img/idcard/" + u.getLongValue("UserId") + "_" + r.intParam("type", 1) + "_" + db.newId() + ".png";
            db.putUpload(path, part.data);
            return json("code", 0, "msg", "上传成功", "data", "@/" + path);
        });
        // Alipay
        s.on("api/mgappuser/usertools/appuserset/GetUserAliPayAuth", r -> {
            JSONObject u = db.needUser(r);
            return json("AliPayAuthStatus", blank(u.getString("Alipay")) ? 0 : 1, "Alipay", u.getString("Alipay"),
                    "Nick", u.getString("AlipayName"), "Avatar", u.getString("HeadPic"), "RealName", u.getString("AlipayName"));
        });
        s.on("api/mgappuser/usertools/alipay/alipaycode", r -> {
            JSONObject u = db.needUser(r);
            if (!mobile(r).equals(u.getString("Mobile"))) return check(0, "请输入当前账号绑定的手机号");
            return issue(db, "alipay", mobile(r));
        });
        s.on("api/mgappuser/usertools/alipay/newsetalipay", r -> newSetAlipay(db, r));
        s.on("api/mgappuser/usertools/alipay/adduseralipay", r -> {
            JSONObject u = db.needUser(r);
            if (now() - u.getLongValue("AlipayCodeOk") > Store.CODE_TTL) return check(0, "验证已过期，请重新获取验证码");
            if (blank(r.param("Alipay")) || blank(r.param("RealName"))) return check(0, "请填写支付宝账号和真实姓名");
            if (u.getJSONObject("RealNameInfo") != null && !r.string("RealName").equals(u.getJSONObject("RealNameInfo").getString("RealName"))) {
                return check(0, "支付宝姓名与实名认证姓名不一致");
            }
            u.put("Alipay", r.string("Alipay"));
            u.put("AlipayName", r.string("RealName"));
            u.remove("AlipayCodeOk");
            return check(1, "绑定成功");
        });
        s.on("api/mgappuser/usertools/alipay/removealipaycode", r -> {
            JSONObject u = db.needUser(r);
            if (blank(u.getString("Alipay"))) return check(0, "尚未绑定支付宝");
            return issue(db, "alipayRemove", u.getString("Mobile"));
        });
        s.on("api/mgappuser/usertools/alipay/remove", r -> {
            JSONObject u = db.needUser(r);
            if (blank(u.getString("Alipay"))) return check(0, "尚未绑定支付宝");
            if (!db.checkCode("alipayRemove", u.getString("Mobile"), r.string("code"))) return check(0, "验证码错误");
            u.remove("Alipay");
            u.remove("AlipayName");
            return check(1, "解绑成功");
        });
    }

    /** Mobile without a leading mainland country code ("86"/"+86"); another area's code (CountryCode) stands before it. */
    static String mobile(StubServer.Req r) {
        String m = r.string("Mobile").replace(" ", "");
        if (m.startsWith("+")) m = m.substring(1);
        if (m.length() > 11 && m.startsWith("86")) m = m.substring(2);
        String area = r.string("CountryCode");
        return area.isEmpty() || area.equals("86") ? m : area + m;
    }

    /** Mainland: 11 digits from 1; Hong Kong and Macau: 852/853 and 8 digits; Taiwan: 886 and 9 digits. */
    static boolean validMobile(String m) {
        return m.matches("1\\d{10}|85[23]\\d{8}|886\\d{9}");
    }

    static JSONObject issue(Store db, String purpose, String mobile) {
        if (!validMobile(mobile)) return check(0, "手机号格式错误");
        if (db.issueCode(purpose, mobile) == null) return check(2, "验证码发送太频繁，请稍后再试");
        return check(1, "验证码已发送");
    }

    /** CheckResult 0 = the phone is unregistered (login) / already registered (register). */
    private static JSONObject sendCode(Store db, StubServer.Req r, String purpose, boolean mustExist) {
        String m = mobile(r);
        if (!validMobile(m)) return check(3, "请输入正确的手机号");
        if ((db.userByMobile(m) != null) != mustExist) {
            return check(0, mustExist ? "该手机号未注册" : "该手机号已注册");
        }
        return issue(db, purpose, m);
    }

    static JSONObject loginOk(Store db, JSONObject u) {
        String token = db.login(u);
        return json("LoginResult", 1, "Message", "登录成功", "UserId", u.getIntValue("UserId"), "UserToken", token,
                "Token", appToken(db, u), "InviteCode", u.getString("InviteCode"), "Mobile", u.getString("Mobile"),
                "WeiXin", u.getString("WeiXin"), "QQ", "", "RelationId", u.getString("RelationId"),
                "RelationPId", u.getString("RelationPId"), "RelationUrl", u.getString("RelationUrl"),
                "IsNotChannel", notChannel(db));
    }

    /** The app ("bao") token a user belongs to: their own app if it is open, else the home app. */
    static String appToken(Store db, JSONObject u) {
        JSONObject app = db.app(u.getString("AppToken") == null ? "" : u.getString("AppToken"));
        return app != null && app.getIntValue("Status") == 1 ? app.getString("Token") : db.homeApp().getString("Token");
    }

    private static JSONObject codeLogin(Store db, StubServer.Req r) {
        String m = mobile(r);
        JSONObject u = db.userByMobile(m);
        if (u == null) return json("LoginResult", 4, "Message", "该手机号未注册");
        if (!db.checkCode("login", m, r.string("Code"))) return json("LoginResult", 2, "Message", "验证码错误或已过期");
        return loginOk(db, u);
    }

    private static JSONObject pwdLogin(Store db, StubServer.Req r) {
        JSONObject u = db.userByMobile(mobile(r));
        if (u == null) return json("LoginResult", 4, "Message", "该手机号未注册");
        if (blank(u.getString("Pwd"))) return json("LoginResult", 3, "Message", "尚未设置密码，请使用验证码登录");
        if (!u.getString("Pwd").equals(r.string("Pwd"))) return json("LoginResult", 2, "Message", "密码错误");
        return loginOk(db, u);
    }

    /** 1 logs in; 0 = WeChat not registered yet (go to the invite page). */
    private static JSONObject wxLogin(Store db, StubServer.Req r) {
        String union = r.string("UnionId");
        if (blank(union)) return json("LoginResult", 2, "Message", "微信授权失败");
        for (JSONObject u : db.users) {
            if (union.equals(u.getString("WxUnionId"))) {
                JSONObject res = loginOk(db, u);
                res.put("InviteInfo", json("InviteCode", u.getString("InviteCode"), "UserToken", res.getString("UserToken"),
                        "Token", res.getString("Token"), "BefId", u.getIntValue("ParentId")));
                return res;
            }
        }
        return json("LoginResult", 0, "Message", "该微信未注册");
    }

    private static JSONObject wxBind(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        String union = r.string("UnionId");
        if (blank(union)) return check(0, "微信授权失败");
        for (JSONObject other : db.users) {
            if (other != u && union.equals(other.getString("WxUnionId"))) return check(0, "该微信已绑定其他账号");
        }
        u.put("WxUnionId", union);
        return check(1, "绑定成功");
    }

    /** 1 = a valid inviter (its nick/icon/id come back); other results show Message. */
    private static JSONObject checkInvite(Store db, StubServer.Req r) {
        JSONObject inviter = db.userByInvite(r.string("InviteCode"));
        if (inviter == null) return json("CheckResult", 0, "Message", "邀请码不存在，请核对后输入");
        return json("CheckResult", 1, "Message", "", "CheckIconInfo", json("InviteCode", inviter.getString("InviteCode"),
                "UserToken", "", "Token", appToken(db, inviter), "Nick", inviter.getString("WxNick"),
                "Icon", inviter.getString("HeadPic"), "BefId", inviter.getIntValue("UserId")));
    }

    /** RegisterResult 1 = registered; the app closes the page on 0, so refusals are 2 with the Message it shows. */
    private static JSONObject register(Store db, StubServer.Req r) {
        String m = mobile(r);
        if (!validMobile(m)) return json("RegisterResult", 2, "Message", "请输入正确的手机号");
        if (db.userByMobile(m) != null) return json("RegisterResult", 2, "Message", "该手机号已注册");
        for (JSONObject c : Util.list(db.arrayOf(db.seed, "cancelled"))) {
            if (m.equals(c.getString("Mobile")) && now() - c.getLongValue("Time") < 30 * 24 * 3600_000L) {
                return json("RegisterResult", 2, "Message", "该手机号注销未满 30 天，暂不能注册");
            }
        }
        JSONObject inviter = db.userByInvite(r.string("InviteCode"));
        if (inviter == null && r.intParam("BefId", 0) > 0) inviter = db.userById(r.intParam("BefId", 0));
        if (inviter == null && db.defaultApp().getIntValue("NeedInvite") == 1) return json("RegisterResult", 2, "Message", "请填写正确的邀请码");
        if (!db.checkCode("register", m, r.string("Code"))) return json("RegisterResult", 2, "Message", "验证码错误或已过期");
        long id = db.newId();
        JSONObject u = json("UserId", id, "Mobile", m, "CountryCode", blank(r.param("CountryCode")) ? "86" : r.string("CountryCode"),
                "Pwd", "", "UserName", "用户" + m.substring(7), "WxNick", "用户" + m.substring(7), "HeadPic", "@/img/head_default.png",
                "InviteCode", "MG" + Long.toString(id, 36).toUpperCase(), "ParentId", inviter == null ? 0 : inviter.getLongValue("UserId"),
                "AppToken", inviter == null ? db.homeApp().getString("Token") : appToken(db, inviter),
                "UserType", 0, "CreateTime", Util.time(now()), "TbBalance", 0, "OtherBalance", 0);
        if (!blank(r.param("UnionId"))) u.put("WxUnionId", r.string("UnionId"));
        db.users.add(u);
        JSONObject login = loginOk(db, u);
        return json("RegisterResult", 1, "Message", "注册成功", "InviteCode", u.getString("InviteCode"),
                "UserToken", login.getString("UserToken"), "Token", login.getString("Token"), "Mobile", m, "WeiXin", "");
    }

    /** LoginStatus 1 with the full record for a live token; 0 (and ErrorMsg) otherwise. */
    static JSONObject userInfo(Store db, JSONObject u) {
        if (u == null) return json("LoginStatus", 0, "ErrorMsg", "登录已失效，请重新登录");
        JSONObject type = StartApi.userType(db, u);
        JSONObject info = Util.copy(new JSONObject(true), u, "UserId", "UserName", "UserType", "Mobile", "InviteCode",
                "WxNick", "HeadPic", "CreateTime", "WeiXin", "Alipay", "AlipayName", "UserToken", "CloseDownload", "OpenYmProtect");
        JSONObject parent = db.userById(u.getLongValue("ParentId"));
        info.put("RoleName", type.getString("Name"));
        info.put("InviteName", parent == null ? "" : parent.getString("WxNick"));
        info.put("CustomCode", u.getString("InviteCode"));
        info.put("IsBindWx", blank(u.getString("WxUnionId")) ? 0 : 1);
        info.put("IsSetAddr", u.getJSONObject("Address") == null ? 0 : 1);
        info.put("IsSetPwd", blank(u.getString("Pwd")) ? 0 : 1);
        info.put("IsNewUser", MoneyApi.ordersOf(db, u, 0).isEmpty() ? 1 : 0);
        info.put("AliPayAuthState", blank(u.getString("Alipay")) ? 0 : 1);
        info.put("IsShowWxSetting", 1);
        info.put("HeadPicStatus", 1);
        // the poster protection switch reads the user's own choice (1 on, 2 off); no platform lock (MgAllowWechat, TkAllowWechat 0) holds it
        info.put("UserAllowWechat", u.getIntValue("OpenYmProtect") == 1 ? 1 : 2);
        // the upgrade parts are those of the next level up (the top level keeps its own)
        JSONObject up = StartApi.userType(db, json("UserType", u.getIntValue("UserType") + 1));
        if (up.isEmpty()) up = type;
        JSONObject res = json("LoginStatus", 1, "ErrorMsg", "", "KDFRate", type.getIntValue("UserRate"),
                "IncomeIsOne", u.getIntValue("UserType") > 0 ? 1 : 0, "EarnMoneyJumpUrl", db.cfg("userConfig").getString("EarnMoneyJumpUrl"),
                "ProxyUpgradeRate", type.getIntValue("UpgradeRate"), "ProxyOtherPlatformUpgradeRate", type.getIntValue("UpgradeRate"),
                "ProxyUpgradeRateParts", up.get("RateParts"), "ProxyOtherPlatformUpgradeRateParts", up.get("RateParts"));
        res.put("UserInfo", info);
        res.put("RelationInfo", json("RelationId", u.getString("RelationId"), "RelationUrl", u.getString("RelationUrl"),
                "IsNotChannel", notChannel(db), "RelationPId", u.getString("RelationPId")));
        res.put("UserAddr", u.getJSONObject("Address"));
        res.put("Proxy", StartApi.proxyRate(db, u));
        res.put("CodeConfig", json("SetUrl", db.cfg("userConfig").getString("CodeSetUrl"), "CanShow", u.getIntValue("UserType") > 0 ? 1 : 0));
        res.put("EarnMoneyConfig", db.cfg("userConfig").get("EarnMoneyConfig"));
        // the card offers the next level up (its UpgradeCard); the top level shows its own (Card) with the level's expiry
        int card = up == type ? type.getIntValue("Card") : up.getIntValue("UpgradeCard");
        res.put("UpgradeCardConfig", json("IsShowCard", card > 0 ? 1 : 0, "CardType", card, "CartJumpUrl", db.cfg("userConfig").getString("EarnMoneyJumpUrl"),
                "ExpiredTime", up == type && !blank(u.getString("UserTypeExpire")) ? "有效期至" + u.getString("UserTypeExpire") : ""));
        return res;
    }

    private static JSONObject setAddress(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        String[] keys = {"Name", "Phone", "Prov", "City", "Area", "Address"};
        JSONObject a = new JSONObject(true);
        for (String k : keys) {
            if (blank(r.param(k))) return json("code", 1, "msg", "请填写完整的收货信息", "Status", 1);
            a.put(k, r.string(k));
        }
        if (!r.string("Phone").matches("1\\d{10}")) return json("code", 1, "msg", "手机号格式错误", "Status", 1);
        a.put("AreaCode", r.string("AreaCode"));
        u.put("Address", a);
        return json("code", 0, "msg", "保存成功", "Status", 1);
    }

    private static JSONObject changeMobile(Store db, JSONObject u, StubServer.Req r) {
        String m = mobile(r);
        if (!validMobile(m)) return check(0, "手机号格式错误");
        if (db.userByMobile(m) != null) return check(0, "该手机号已注册");
        if (!db.checkCode("newMobile", m, r.string("Code"))) return check(0, "验证码错误或已过期");
        u.put("Mobile", m);
        u.remove("OldMobileVerified");
        u.remove("VerifySign");
        return check(1, "手机号修改成功");
    }

    /** Identity check by Taobao nick (the account's authorised Taobao user); gives a Sign. */
    private static JSONObject verifyByTb(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        String nick = r.string("nick");
        if (blank(nick) || !nick.equals(u.getString("TbNick"))) return check(0, "淘宝账号与当前账号不一致", "ItemPlatform", 0);
        String sign = String.valueOf(1000 + (int) (db.newId() % 9000));
        u.put("VerifySign", sign);
        return check(1, "验证成功", "Sign", sign, "Mobile", StartApi.mask(u.getString("Mobile")));
    }

    /** code 0 = may go on; 1 = balance left to withdraw; 2 = orders not yet settled. */
    private static JSONObject cancelRemind(Store db, JSONObject u) {
        long balance = u.getLongValue("TbBalance") + u.getLongValue("OtherBalance");
        if (balance > 0) {
            return json("code", 1, "msg", "账户还有余额未提现", "title", "账户还有 " + Util.yuan(balance) + " 元未提现",
                    "remindlist", new String[]{"请先提现账户余额后再注销"});
        }
        List<JSONObject[]> pending = Util.filter(MoneyApi.ordersOf(db, u, 0), x -> x[0].getIntValue("Status") == MoneyApi.PAID);
        if (!pending.isEmpty()) {
            return json("code", 2, "msg", "还有订单未结算", "title", "还有 " + pending.size() + " 笔订单未结算",
                    "remindlist", new String[]{"订单结算后才能注销账号"});
        }
        return json("code", 0, "msg", "");
    }

    private static JSONObject realName(Store db, JSONObject u) {
        JSONObject rn = u.getJSONObject("RealNameInfo");
        JSONObject res = json("isRealNameAuth", rn != null && rn.getIntValue("isTrue") == 1 ? 1 : 0,
                "remark", db.cfg("appStatus").getString("RealNameRemark"), "listAgreement", db.seed.getJSONArray("realNameAgreements"));
        res.put("tbMgUserRealName", rn != null ? rn : json("id", 0, "userId", u.getLongValue("UserId"), "RealName", "", "IdNo", "",
                "PositiveImage", "", "BackImage", "", "Mobile", "", "isTrue", 0));
        return res;
    }

    /** Needs a well-formed ID number and either both ID card pictures or the SMS code. */
    private static JSONObject setRealName(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        String name = r.string("RealName");
        String id = r.string("IdNo").toUpperCase();
        if (name.length() < 2) return json("code", 1, "msg", "请填写真实姓名");
        if (!validId(id)) return json("code", 1, "msg", "身份证号码格式错误");
        boolean withPics = !blank(r.param("PositiveImage")) && !blank(r.param("BackImage"));
        if (!withPics) {
            if (blank(r.param("VCode"))) return json("code", 1, "msg", "请上传身份证正反面照片");
            if (!db.checkCode("realName", u.getString("Mobile"), r.string("VCode"))) return json("code", 1, "msg", "验证码错误或已过期");
        }
        for (JSONObject other : db.users) {
            JSONObject rn = other.getJSONObject("RealNameInfo");
            if (other != u && rn != null && id.equals(rn.getString("IdNo"))) return json("code", 1, "msg", "该身份证已认证其他账号");
        }
        u.put("RealNameInfo", json("id", db.newId(), "userId", u.getLongValue("UserId"), "RealName", name,
                "IdNo", id.substring(0, 4) + "**********" + id.substring(14), "PositiveImage", r.string("PositiveImage"),
                "BackImage", r.string("BackImage"), "tkId", db.defaultApp().getIntValue("TkId"), "cTime", Util.time(now()),
                "uTime", Util.time(now()), "Mobile", u.getString("Mobile"), "isTrue", 1, "FullIdNo", id));
        return json("code", 0, "msg", "实名认证成功", "data", "");
    }

    /** 18-character mainland ID number with a valid check digit (ISO 7064 MOD 11-2). */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Without Sign: checks the SMS code (CheckResult 2 = passed). With Sign: binds the authorised account. */
    private static JSONObject newSetAlipay(Store db, StubServer.Req r) {
        JSONObject u = db.needUser(r);
        if (blank(r.param("Sign"))) {
            if (!db.checkCode("alipay", u.getString("Mobile"), r.string("Code"))) return check(0, "验证码错误或已过期");
            u.put("AlipayCodeOk", now());
            if (!blank(r.param("WeiXin"))) u.put("WeiXin", r.string("WeiXin"));
            return check(2, "验证通过");
        }
        return check(0, "支付宝授权已失效，请重新授权", "DoubtUrl", "");
    }
}
