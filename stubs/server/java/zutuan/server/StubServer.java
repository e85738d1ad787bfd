/* Stand-in for the app's backend server, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver + fastjson) that answers every path the app's live screens call, from
 * its own seed data (seed.json on the class path) and in-memory state kept for the run.
 * The app reaches it through the system property "zutuan.server" (see net/OkHttpUtils), which
 * moves every request here keeping path and query, so routing is by path only. */
package zutuan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One route: computes the reply from the request and the store. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: answered as HTTP 601 with {"msg": message}, which the app toasts. */
    public static class Biz extends RuntimeException {
        public Biz(String msg) {
            super(msg);
        }
    }

    /** A reply given as it is: status, content type and bytes (redirects, images, pages). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final String location;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    /** One uploaded multipart part. */
    public static class Part {
        public String name;
        public String fileName;
        public String type;
        public byte[] data;
    }

    /** A parsed request: path, query, headers and the body as form fields, JSON or parts. */
    public static class Req {
        public String method;
        public String path;
        public String base;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        public JSONObject json;
        public String text = "";
        public byte[] bytes;
        Headers headers;

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** A parameter from the query, the form or the JSON body; names match case-insensitively. */
        public String param(String name) {
            String v = find(query, name);
            if (v == null) v = find(form, name);
            if (v == null && json != null) {
                for (String k : json.keySet()) {
                    if (k.equalsIgnoreCase(name)) {
                        Object o = json.get(k);
                        return o == null ? null : o instanceof String ? (String) o : JSON.toJSONString(o);
                    }
                }
            }
            return v;
        }

        public String string(String name) {
            String v = param(name);
            return v == null ? "" : v.trim();
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(string(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(string(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JSONObject body() {
            return json == null ? new JSONObject() : json;
        }

        private static String find(Map<String, String> map, String name) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    /** The bytes served for each download and short video this server lists (media-placeholder.txt). */
    private static final byte[] PLACEHOLDER;

    static {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("media-placeholder.txt")) {
            PLACEHOLDER = readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    final Store store;
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        StartApi.register(this);
        UserApi.register(this);
        GoodsApi.register(this);
        ShareApi.register(this);
        MoneyApi.register(this);
        MiscApi.register(this);
        LoginCodeApi.register(this);
        SettingsApi.register(this);
        OssApi.register(this);
    }

    /** Starts a server with a fresh store from seed.json on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        StubServer server = new StubServer(Store.load());
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The data the server holds (its seed and what it took since), for tests that read or add to it. */
    public JSONObject data() {
        return store.seed;
    }

    /** The last code this server issued to a phone (SMS/voice), for tests that fill in a code. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
    }

    /** Registers a route; paths are written without the leading "/". */
    void on(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        String location = null;
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path.toLowerCase(Locale.ROOT));
            if (h == null && r.path.startsWith("img/")) {
                byte[] up = store.upload(r.path);
                h = q -> new Raw(200, up == null ? "image/png" : "application/octet-stream", up == null ? Util.png(q.path, 200) : up, null);
            } else if (h == null && (r.path.startsWith("download/") || r.path.startsWith("video/")) && store.lists("@/" + r.path)) {
                h = q -> new Raw(200, q.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", PLACEHOLDER, null);
            } else if (h == null && r.path.startsWith("s/")) {
                h = q -> store.shortLinkTarget(q.path.substring(2));
            } else if (h == null && "PUT".equals(r.method)) {
                h = q -> OssApi.put(store, q);
            } else if (h == null && store.upload(r.path) != null) {
                byte[] up = store.upload(r.path);
                h = q -> new Raw(200, q.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", up, null);
            }
            Object result;
            if (h == null) {
                status = 404;
                result = Util.json("msg", "no such path: /" + r.path);
            } else {
                synchronized (store) {
                    result = h.handle(r);
                }
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                status = raw.status;
                type = raw.type;
                out = raw.body;
                location = raw.location;
                raw.headers.forEach(ex.getResponseHeaders()::set);
            } else if (result instanceof String) {
                type = "text/plain; charset=UTF-8";
                out = Util.abs((String) result, r.base).getBytes(StandardCharsets.UTF_8);
            } else {
                String json = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
                out = Util.abs(json, r.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Biz e) {
            status = 601;
            out = JSON.toJSONString(Util.json("msg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = JSON.toJSONString(Util.json("msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        String host = r.header("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) path = path.substring(1);
        r.path = URLDecoder.decode(path, "UTF-8");
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        r.bytes = body;
        String rawType = r.header("Content-Type") == null ? "" : r.header("Content-Type");
        String ct = rawType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, rawType, r.parts);
            for (Part part : r.parts) {
                if (part.fileName == null) r.form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            return r;
        }
        r.text = new String(body, StandardCharsets.UTF_8);
        String t = r.text.trim();
        if (ct.contains("x-www-form-urlencoded")) {
            decodeForm(r.text, r.form);
        } else if (t.startsWith("{")) {
            try {
                r.json = JSON.parseObject(t);
            } catch (RuntimeException e) {
                throw new Biz("请求格式错误");
            }
        }
        return r;
    }

    private static void decodeForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseMultipart(byte[] body, String ct, List<Part> parts) {
        int bi = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the string are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : all.substring(start, headEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.data = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
            pos = next + 2;
        }
    }

    private static String attr(String header, String name) {
        for (String seg : header.split(";")) {
            seg = seg.trim();
            if (seg.startsWith(name + "=")) {
                return new String(seg.substring(name.length() + 1).replace("\"", "")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
