/* Stand-in for the app's backend server, which can't be had here: the server's data. Loaded from
 * seed.json (class path) at start; every change (accounts, codes, favourites, footprints,
 * balances, withdrawals, settings...) lives in memory for the run. */
package zutuan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static zutuan.server.Util.blank;
import static zutuan.server.Util.list;
import static zutuan.server.Util.now;

public class Store {

    /** How long an issued code stays valid, and the least time between two sends. */
    static final long CODE_TTL = 10 * 60 * 1000L;
    static final long CODE_GAP = 60 * 1000L;

    final JSONObject seed;
    final List<JSONObject> apps;
    final List<JSONObject> users;
    final List<JSONObject> goods;
    final List<JSONObject> orders;
    final List<JSONObject> bills;
    final List<JSONObject> messages;
    final List<JSONObject> receipts;
    final List<JSONObject> shakes;

    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> shortLinks = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;

    Store(JSONObject seed) {
        this.seed = seed;
        apps = list(seed.getJSONArray("apps"));
        users = list(seed.getJSONArray("users"));
        goods = list(seed.getJSONArray("goods"));
        orders = list(seed.getJSONArray("orders"));
        bills = list(seed.getJSONArray("bills"));
        messages = list(seed.getJSONArray("messages"));
        receipts = list(seed.getJSONArray("receipts"));
        shakes = list(seed.getJSONArray("shakes"));
        for (JSONObject u : users) {
            if (!blank(u.getString("UserToken"))) tokens.put(u.getString("UserToken"), u.getLong("UserId"));
        }
        // Seed records dated relative to the start ("HoursAgo") get real times, so "today",
        // "this month" and "last month" figures have data on any day.
        dateRelative(orders, "CTime");
        dateRelative(bills, "Date");
        dateRelative(messages, "CreateTime");
        for (JSONObject o : orders) {
            if (o.getIntValue("Status") == 3 && !o.containsKey("EarningTime")) {
                o.put("EarningTime", Util.time(Util.parseTime(o.getString("CTime")) + 7 * 24 * 3600_000L));
            }
        }
    }

    private static void dateRelative(List<JSONObject> rows, String key) {
        for (JSONObject r : rows) {
            if (r.containsKey("HoursAgo")) r.put(key, Util.time(now() - r.getLongValue("HoursAgo") * 3600_000L));
        }
    }

    /** A fresh store from seed.json on the class path. */
    public static Store load() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return new Store(JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject cfg(String key) {
        JSONObject o = seed.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    List<JSONObject> table(String key) {
        return list(seed.getJSONArray(key));
    }

    long newId() {
        return ++nextId;
    }

    String randomToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(now());
    }

    // ---- apps ("bao" tokens) ----

    JSONObject app(String token) {
        for (JSONObject a : apps) {
            if (a.getString("Token").equals(token)) return a;
        }
        return null;
    }

    /** The app marked default and open; its token is the one app/init hands out. */
    JSONObject defaultApp() {
        return openApp("IsDefault");
    }

    /** The open app that logged-in users without an inviter belong to (never the default, pre-login one). */
    JSONObject homeApp() {
        return openApp("Home");
    }

    /** The first open app whose given flag is 1. */
    private JSONObject openApp(String flag) {
        for (JSONObject a : apps) {
            if (a.getIntValue(flag) == 1 && a.getIntValue("Status") == 1) return a;
        }
        throw new StubServer.Biz("暂无可用应用");
    }

    // ---- users and their tokens ----

    JSONObject userById(long id) {
        for (JSONObject u : users) {
            if (u.getLongValue("UserId") == id) return u;
        }
        return null;
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject u : users) {
            if (mobile != null && mobile.equals(u.getString("Mobile"))) return u;
        }
        return null;
    }

    JSONObject userByInvite(String code) {
        for (JSONObject u : users) {
            if (!blank(code) && code.trim().equalsIgnoreCase(u.getString("InviteCode"))) return u;
        }
        return null;
    }

    JSONObject userByToken(String token) {
        Long id = blank(token) ? null : tokens.get(token.trim());
        return id == null ? null : userById(id);
    }

    /** The caller: UserToken header, else a userToken parameter in any spelling. */
    JSONObject user(StubServer.Req r) {
        String t = r.header("UserToken");
        JSONObject u = userByToken(t);
        return u != null ? u : userByToken(r.param("userToken"));
    }

    JSONObject needUser(StubServer.Req r) {
        JSONObject u = user(r);
        if (u == null) throw new StubServer.Biz("登录已失效，请重新登录");
        return u;
    }

    /** Issues a new login token for the user (earlier ones stay valid until the account goes). */
    String login(JSONObject u) {
        String token = randomToken("ut");
        tokens.put(token, u.getLong("UserId"));
        u.put("UserToken", token);
        u.put("LastLogin", now());
        return token;
    }

    void removeUser(JSONObject u) {
        users.remove(u);
        tokens.values().removeIf(id -> id == u.getLongValue("UserId"));
    }

    List<JSONObject> fans(JSONObject u) {
        return Util.filter(users, f -> f.getLongValue("ParentId") == u.getLongValue("UserId"));
    }

    JSONArray arrayOf(JSONObject owner, String key) {
        JSONArray a = owner.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            owner.put(key, a);
        }
        return a;
    }

    // ---- verification codes ----

    /** Issues a 6-digit code for purpose+mobile; null when one was sent less than a minute ago. */
    String issueCode(String purpose, String mobile) {
        String key = purpose + "|" + mobile;
        String[] old = codes.get(key);
        if (old != null && now() - Long.parseLong(old[1]) < CODE_GAP) return null;
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(key, new String[]{code, String.valueOf(now())});
        lastCodes.put(mobile, code);
        System.out.println("[stub-server] code for " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** True when code is the live code issued for purpose+mobile; a matched code is used up. */
    boolean checkCode(String purpose, String mobile, String code) {
        return checkCode(purpose, mobile, code, true);
    }

    boolean checkCode(String purpose, String mobile, String code, boolean useUp) {
        String key = purpose + "|" + mobile;
        String[] c = codes.get(key);
        if (c == null || blank(code) || now() - Long.parseLong(c[1]) > CODE_TTL || !c[0].equals(code.trim())) {
            return false;
        }
        if (useUp) codes.remove(key);
        return true;
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    // ---- goods ----

    JSONObject goods(String itemId) {
        for (JSONObject g : goods) {
            if (g.getString("ItemId").equals(itemId) || g.getString("Id").equals(itemId)) return g;
        }
        return null;
    }

    static int platformOf(JSONObject g) {
        return g.getIntValue("Platform");
    }

    List<JSONObject> goodsOf(int platform) {
        return platform <= 0 ? new ArrayList<>(goods) : Util.filter(goods, g -> platformOf(g) == platform);
    }

    /** Goods on the platform whose title, short title or shop has the keyword. */
    List<JSONObject> search(int platform, String keyword) {
        return Util.filter(goodsOf(platform), g -> Util.has(g.getString("Title"), keyword)
                || Util.has(g.getString("ShortTitle"), keyword) || Util.has(g.getString("ShopName"), keyword));
    }

    // ---- uploaded files, served back under their path ----

    void putUpload(String path, byte[] data) {
        uploads.put(path, data);
    }

    byte[] upload(String path) {
        return uploads.get(path);
    }

    /** Whether an advertised version (DownloadUrl) or a listed short video (VideoUrl) has this "@/" address. */
    boolean lists(String address) {
        for (JSONObject v : table("versions")) if (address.equals(v.getString("DownloadUrl"))) return true;
        for (JSONObject v : shakes) if (address.equals(v.getString("VideoUrl"))) return true;
        return false;
    }

    // ---- short links ----

    String shortLink(String base, String url) {
        for (Map.Entry<String, String> e : shortLinks.entrySet()) {
            if (e.getValue().equals(url)) return base + "/s/" + e.getKey();
        }
        String code = Long.toString(newId(), 36);
        shortLinks.put(code, url);
        return base + "/s/" + code;
    }

    StubServer.Raw shortLinkTarget(String code) {
        String url = shortLinks.get(code);
        if (url == null) return new StubServer.Raw(404, "text/plain", "no such link".getBytes(StandardCharsets.UTF_8), null);
        return new StubServer.Raw(302, "text/plain", new byte[0], url);
    }
}
