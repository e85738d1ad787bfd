/* Stand-in for the app's backend server, which can't be had here: the QR device login
 * (module.obtaincode). A device shows a login code from the seed ("loginCodes": Code, Device,
 * Expire); the app resolves the code to the device's login address, posts the login there, shows
 * the QR code it gets back (one of its own for each login) and polls that login's state address
 * until its QR code has been scanned ("登录成功") or has expired ("二维码已经失效"). The scan itself
 * happens outside the app: the scanning phone opens the QR code's address (logincode/scan). */
package zutuan.server;

import com.alibaba.fastjson.JSONObject;

import static zutuan.server.Util.now;
import static zutuan.server.Util.json;

final class LoginCodeApi {

    private LoginCodeApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("api/mgappuser/logincode/getdevice", r -> {
            JSONObject c = code(db, r);
            return reply(0, "", json("nextRequestUrl", "@/api/mgappuser/logincode/login?device=" + c.getString("Device"), "haveNext", true));
        });
        s.on("api/mgappuser/logincode/login", r -> {
            JSONObject c = code(db, r);
            if (!c.getString("Device").equals(r.string("device"))) return reply(1, "登录码与设备不符", json("haveNext", false));
            if (expired(c)) return expiredReply();
            // each login shows a QR code of its own, which waits for its own scan
            String login = String.valueOf(db.newId());
            logins(c).put(login, false);
            String query = "?code=" + c.getString("Code") + "&login=" + login;
            return reply(0, "请扫描二维码", json("isShowQrcode", true, "qrcode", "@/api/mgappuser/logincode/scan" + query,
                    "haveNext", true, "nextRequestUrl", "@/api/mgappuser/logincode/state" + query));
        });
        s.on("api/mgappuser/logincode/state", r -> {
            JSONObject c = code(db, r);
            String login = r.string("login");
            if (expired(c) || !logins(c).containsKey(login)) return expiredReply();
            if (logins(c).getBooleanValue(login)) return reply(0, "登录成功", json("haveNext", false));
            return reply(0, "等待扫码", json("haveNext", true, "nextRequestUrl", "@/api/mgappuser/logincode/state?code=" + c.getString("Code")
                    + "&login=" + login));
        });
        s.on("api/mgappuser/logincode/scan", r -> {
            JSONObject c = code(db, r);
            String login = r.string("login");
            if (expired(c) || !logins(c).containsKey(login)) throw new StubServer.Biz("二维码已经失效");
            logins(c).put(login, true);
            return reply(0, "扫码成功", json("haveNext", false));
        });
    }

    /** The seed's login code named by the query's code or the body's LoginCode. */
    private static JSONObject code(Store db, StubServer.Req r) {
        String code = r.query.containsKey("code") ? r.string("code") : r.string("LoginCode");
        for (JSONObject c : db.table("loginCodes")) {
            if (c.getString("Code").equalsIgnoreCase(code)) return c;
        }
        throw new StubServer.Biz("登录码不存在");
    }

    /** The code's logins (each QR code shown) and whether each has been scanned. */
    private static JSONObject logins(JSONObject c) {
        if (c.getJSONObject("Logins") == null) c.put("Logins", new JSONObject());
        return c.getJSONObject("Logins");
    }

    private static boolean expired(JSONObject c) {
        return Util.parseTime(c.getString("Expire")) < now();
    }

    private static JSONObject expiredReply() {
        return reply(1, "二维码已经失效", json("haveNext", false));
    }

    /** LoginResponse: {code, msg, data}. */
    private static JSONObject reply(int code, String msg, JSONObject data) {
        return json("code", code, "msg", msg, "data", data);
    }
}
