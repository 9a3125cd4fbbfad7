// Stand-in for the app's backend server (no such server can be had): a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) that keeps its own data, seeded from seed.json beside this file, and does each endpoint's
// work on that data (../shared/API.md). It also serves the user agreement page and a small object store that takes
// the OBS uploads (PUT /bucket/key) and serves them back (GET /bucket/key), and a placeholder file at the update's
// downloadPath. SMS codes are printed to the console.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** The one setting the app reads too (util.Constant.BASE_URL). */
    public static final String BASE_URL = System.getProperty("management.server", "http://127.0.0.1:18080");

    public interface Handler {
        JsonObject handle(Call c) throws Exception;
    }

    /** One request: method, path rest (after a prefix route), params (query, form or JSON body), caller. */
    public static class Call {
        public final String method;
        public final String rest;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json;
        public JsonObject user;

        Call(String method, String rest) {
            this.method = method;
            this.rest = rest;
        }

        /** A param that is missing, "" or "null" is absent: null. */
        public String get(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        public int getInt(String key, int def) {
            String v = get(key);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String userId() {
            return user.get("id").getAsString();
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = reply(1, "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(String message) {
        return reply(0, message);
    }

    public final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer http;

    public StandInServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        TeamApi.register(this);
        IncomeApi.register(this);
        TaskApi.register(this);
        VisitApi.register(this);
        ShopApi.register(this);
        GoodsApi.register(this);
        StatsApi.register(this);
        RankApi.register(this);
        // The update COMPAREVERSION offers: a small placeholder file, not a real APK, at the seeded downloadPath.
        objects.put(Store.str(store.table("appVersion").get(0), "downloadPath"),
                "placeholder update package (stand-in)".getBytes(StandardCharsets.UTF_8));
    }

    /** Registers the endpoint Constant.NAME at /api/name; a caller token is required. */
    public void route(String name, Handler h) {
        routes.put("/api/" + name.toLowerCase(), h);
    }

    /** Registers an endpoint that goes out with an empty or stale token. */
    public void openRoute(String name, Handler h) {
        route(name, h);
        open.add("/api/" + name.toLowerCase());
    }

    /** Registers an endpoint whose constant is a prefix (the id follows, with an optional "/"). */
    public void prefixRoute(String name, Handler h) {
        prefixRoutes.put("/api/" + name.toLowerCase(), h);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public static int defaultPort() {
        return URI.create(BASE_URL).getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json;charset=utf-8",
                        api(ex, path).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/manager_user_agreement.html")) {
                try (InputStream in = StandInServer.class.getResourceAsStream("agreement.html")) {
                    send(ex, 200, "text/html;charset=utf-8", in.readAllBytes());
                }
            } else if (ex.getRequestMethod().equals("PUT")) {
                objects.put(path, readAll(ex.getRequestBody()));
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                byte[] b = objects.get(path);
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(HttpExchange ex, String path) throws Exception {
        Handler h = routes.get(path);
        String rest = "";
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    h = e.getValue();
                    rest = path.substring(e.getKey().length()).replaceFirst("^/", "");
                }
            }
        }
        if (h == null) return fail("接口不存在");
        Call c = new Call(ex.getRequestMethod(), rest);
        parseForm(ex.getRequestURI().getRawQuery(), c.params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            c.json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
                JsonElement v = e.getValue();
                c.params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(body, c.params);
        }
        synchronized (store) {
            c.user = store.userByToken(ex.getRequestHeaders().getFirst("JWTToken"));
            if (c.user == null && !open.contains(path)) return reply(-1, "登录已失效，请重新登录");
            return h.handle(c);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static final Gson GSON = new Gson();
}
