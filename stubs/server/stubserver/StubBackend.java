/*
 * Serves the app's API from a loopback HTTP server. handle records each request, then serves GET
 * media/ and doc/ files straight from the class's resources and passes every other route to
 * answer. Whatever answer returns, or the Failure it throws, is wrapped by envelope. backend.json
 * is read once, with {base} replaced by this server's own URL, so every link it names points back
 * here. Users live only in usersByToken and are gone when the process ends, and each User's lists
 * are guarded by synchronizing on that User.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend servers, which can't be reached here: the main API
 * ({@code https://backend.example/}, paths {@code dzldx/api/...}), the ad config server
 * ({@code https://adconfig.example/}, {@code adsdk/api/control/cfg}) and the report upload hosts.
 * The app is pointed at it through the {@code app.baseUrl} system property.
 *
 * <p>Categories, wallpapers, configs and products come from {@code backend.json} beside this class;
 * the images, videos, pages and the upgrade package it names are served from {@code media/} and
 * {@code doc/}. Users, their tokens, collections, download logs and saved category orders, and the
 * feedback, reports and event logs sent, are kept in memory. Every answer is the envelope
 * {@code {"code":0,"msg":"...","data":...}}; 401 means the token is invalid, 402 that a token is needed.
 * Any POST it doesn't know is answered {@code code 0} and recorded, like every request.
 *
 * <p>Run alone: {@code StubBackend.main(port)} (default 8080).
 */
public class StubBackend {

    /** One request as it arrived. Header names are lower-case. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    static final String STATIC_TYPE = "image_static_category";
    static final String DYNAMIC_TYPE = "image_dynamic_category";
    static final int DEFAULT_PAGE_SIZE = 15;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class User {
        final String uid;
        final String token;
        final String createTime;
        /** Collected wallpaper ids, the latest last. */
        final List<String> collections = new ArrayList<>();
        /** Downloaded wallpaper ids, the latest last, each once. */
        final List<String> downloads = new ArrayList<>();
        final Map<String, List<String>> categoryOrder = new HashMap<>();

        User(String uid, String token, String createTime) {
            this.uid = uid;
            this.token = token;
            this.createTime = createTime;
        }
    }

    /** An answer that isn't success: the envelope's code and message. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final JsonObject data;
    private final Map<String, JsonObject> wallpapersById = new LinkedHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final List<JsonElement> feedback = new CopyOnWriteArrayList<>();
    private final List<JsonElement> reports = new CopyOnWriteArrayList<>();
    private final List<JsonElement> imageEvents = new CopyOnWriteArrayList<>();
    private final List<JsonElement> contentLogs = new CopyOnWriteArrayList<>();

    private StubBackend(int port) throws IOException {
        // Port 0 lets the system pick a free port, and url reads the real one back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = JsonParser.parseString(new String(resource("backend.json"), StandardCharsets.UTF_8).replace("{base}", url))
                .getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            wallpapersById.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "StubBackend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a backend on the port (0 = a free one). */
    public static StubBackend start(int port) {
        try {
            StubBackend backend = new StubBackend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start on port " + port, e);
        }
    }

    /** {@code http://127.0.0.1:PORT/} */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Every request whose path (followed by "?" and its query, if any) starts with the prefix; a
     * leading "/" is optional. In arrival order.
     */
    public List<Request> requests(String pathPrefix) {
        String prefix = stripSlash(pathPrefix == null ? "" : pathPrefix);
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if ((stripSlash(r.path) + (r.query == null ? "" : "?" + r.query)).startsWith(prefix)) {
                found.add(r);
            }
        }
        return found;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend backend = start(port);
        System.out.println("Stand-in backend at " + backend.url() + " (start the app with -Dapp.baseUrl=" + backend.url() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            // The request is stored before any routing, so requests() also sees calls that fail or
            // match nothing.
            requests.add(new Request(method, path, query, Collections.unmodifiableMap(headers), body));

            String route = stripSlash(path);
            if ("GET".equals(method) && (route.startsWith("media/") || route.startsWith("doc/"))) {
                serveFile(ex, route);
                return;
            }
            Map<String, String> params = parseQuery(query);
            int code = 0;
            String msg = "ok";
            Object payload;
            try {
                payload = answer(method, route, params, body, headers.get("token"));
            } catch (Failure f) {
                code = f.code;
                msg = f.getMessage();
                payload = null;
            }
            // NOT_FOUND is compared by identity and only comes back for a GET that nothing
            // matches; an unknown POST gets code 0 with null data.
            if (payload == NOT_FOUND) {
                send(ex, 404, "application/json; charset=utf-8", envelope(404, "not found: " + path, null));
            } else {
                send(ex, 200, "application/json; charset=utf-8", envelope(code, msg, payload));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object answer(String method, String route, Map<String, String> params, String body, String token) throws Failure {
        boolean post = "POST".equals(method);
        if (route.startsWith("adsdk/api/control/cfg")) {
            return data.get("adConfig");
        }
        if (!route.startsWith("dzldx/api/")) {
            return post ? null : NOT_FOUND;
        }
        String api = route.substring("dzldx/api/".length());
        User user = token == null || token.isEmpty() ? null : usersByToken.get(token);
        // Login checks no credentials: a known token returns its user, and anything else registers
        // a new user with register true.
        if ("login/v2/getUserInfo".equals(api) || "login/v2/login".equals(api)) {
            return user != null ? person(user, false) : person(newUser(), true);
        }
        // A token that is sent but unknown fails with 401 for every API below. A request with no
        // token gets through with user null, and only the calls that go through required then fail
        // with 402.
        if (token != null && !token.isEmpty() && user == null) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        switch (api) {
            case "config/loadAppConfigV2": {
                Map<String, String> config = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> section : data.getAsJsonObject("appConfig").entrySet()) {
                    config.put(section.getKey(), GSON.toJson(section.getValue()));
                }
                return config;
            }
            case "config/getLimitVideoInfo":
                return data.get("videoBackgrounds");
            case "config/appUpgradeInfo":
                return upgradeInfo(params.get("appVersion"));
            case "report/report":
                reports.add(record(body, user));
                return null;
            case "log/addUserContentLogV2":
                contentLogs.add(record(body, user));
                return null;
            case "log/saveImageEventLog":
                imageEvents.add(record(body, user));
                return null;
            case "common/suggestion": {
                JsonObject entry = record(body, user);
                if (!entry.has("content") || entry.get("content").getAsString().trim().isEmpty()) {
                    throw new Failure(400, "请填写反馈内容");
                }
                feedback.add(entry);
                return null;
            }
            case "wallPaper/listStaticCategory":
                return categories(STATIC_TYPE, user);
            case "wallPaper/listDynamicCategory":
                return categories(DYNAMIC_TYPE, user);
            case "wallPaper/pageWallPaperByRules":
                return page(byCategory(params.get("categoryValue")), params, user);
            case "product/listProduct":
                return data.get("products");
            default:
                break;
        }
        // the rest keeps per-user state
        switch (api) {
            case "userWallPaperCategory/saveUserDynamicWallPaperCategory": {
                User u = required(user);
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                    JsonObject set = e.getAsJsonObject();
                    List<String> values = new ArrayList<>();
                    for (JsonElement v : set.getAsJsonArray("values")) {
                        values.add(v.getAsString());
                    }
                    synchronized (u) {
                        u.categoryOrder.put(set.get("type").getAsString(), values);
                    }
                }
                return null;
            }
            case "wallPaper/collect": {
                User u = required(user);
                String id = imageId(body);
                synchronized (u) {
                    // Removing before adding moves a repeated id to the end, so each id is held
                    // once and latestFirst shows it as the newest.
                    u.collections.remove(id);
                    u.collections.add(id);
                }
                return null;
            }
            case "wallPaper/removeCollect": {
                User u = required(user);
                String id = imageId(body);
                synchronized (u) {
                    u.collections.remove(id);
                }
                return null;
            }
            case "wallPaper/pageCollectWallPaperByCategory":
                return page(latestFirst(required(user), false, params.get("category")), params, user);
            case "common/countCollection": {
                User u = required(user);
                synchronized (u) {
                    return u.collections.size();
                }
            }
            case "userWallPaperCategory/download/addLog": {
                User u = required(user);
                String id = imageId(body);
                synchronized (u) {
                    u.downloads.remove(id);
                    u.downloads.add(id);
                }
                return null;
            }
            case "userWallPaperCategory/download/pageLog":
                return page(latestFirst(required(user), true, params.get("category")), params, user);
            case "order/prePayOrder":
                return prePay(required(user), body);
            default:
                return post ? null : NOT_FOUND;
        }
    }

    private User newUser() {
        String uid = String.valueOf(nextUid.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        User user = new User(uid, token, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        usersByToken.put(token, user);
        return user;
    }

    private static Map<String, Object> person(User user, boolean register) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", user.uid);
        p.put("token", user.token);
        p.put("createTime", user.createTime);
        p.put("register", register);
        return p;
    }

    private static User required(User user) throws Failure {
        if (user == null) {
            throw new Failure(402, "请先登录");
        }
        return user;
    }

    private JsonObject record(String body, User user) {
        JsonObject entry = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (user != null) {
            entry.addProperty("uid", user.uid);
        }
        return entry;
    }

    private String imageId(String body) throws Failure {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String id = o.has("imageId") && !o.get("imageId").isJsonNull() ? o.get("imageId").getAsString() : "";
        if (!wallpapersById.containsKey(id)) {
            throw new Failure(404, "壁纸不存在");
        }
        return id;
    }

    /** The newer version for an older appVersion (a version code or a dotted name), else null. */
    private JsonElement upgradeInfo(String appVersion) throws Failure {
        if (appVersion == null || !appVersion.trim().matches("\\d+(\\.\\d+)*")) {
            throw new Failure(400, "版本号无效");
        }
        JsonObject latest = data.getAsJsonObject("latestVersion");
        String current = appVersion.trim();
        // A dotted appVersion is compared with versionName and a plain number with versionCode.
        // For example, 1.2 against 1.10 compares the parts 2 and 10 as numbers, so it is older and
        // the latest version is returned.
        String newest = current.contains(".") ? latest.get("versionName").getAsString() : latest.get("versionCode").getAsString();
        return compareVersions(current, newest) < 0 ? latest : null;
    }

    static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // A part that is missing counts as 0, so "1" equals "1.0".
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long partA = i < partsA.length ? Long.parseLong(partsA[i]) : 0;
            long partB = i < partsB.length ? Long.parseLong(partsB[i]) : 0;
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }

    /** The categories of a type, those the user saved first in the saved order, then the rest. */
    private JsonArray categories(String type, User user) {
        JsonArray all = data.getAsJsonObject("categories").getAsJsonArray(type);
        List<String> saved;
        if (user == null) {
            saved = Collections.emptyList();
        } else {
            synchronized (user) {
                saved = user.categoryOrder.getOrDefault(type, Collections.emptyList());
            }
        }
        JsonArray ordered = new JsonArray();
        for (String value : saved) {
            for (JsonElement c : all) {
                if (value.equals(c.getAsJsonObject().get("value").getAsString()) && !ordered.contains(c)) {
                    ordered.add(c);
                }
            }
        }
        for (JsonElement c : all) {
            if (!ordered.contains(c)) {
                ordered.add(c);
            }
        }
        return ordered;
    }

    private List<JsonObject> byCategory(String categoryValue) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : wallpapersById.values()) {
            if (categoryValue == null || categoryValue.isEmpty()
                    || categoryValue.equals(w.get("categoryValue").getAsString())) {
                list.add(w);
            }
        }
        return list;
    }

    /**
     * The user's collected (or downloaded) wallpapers, the latest first, of one kind
     * ({@code image_static_category} / {@code image_dynamic_category}), one category value, or all
     * when the category is empty.
     */
    private List<JsonObject> latestFirst(User user, boolean downloads, String category) {
        List<String> copy;
        synchronized (user) {
            copy = new ArrayList<>(downloads ? user.downloads : user.collections);
        }
        Collections.reverse(copy);
        List<JsonObject> list = new ArrayList<>();
        for (String id : copy) {
            JsonObject w = wallpapersById.get(id);
            boolean dynamic = w.get("dynamic").getAsBoolean();
            if (category == null || category.isEmpty()
                    || (STATIC_TYPE.equals(category) && !dynamic)
                    || (DYNAMIC_TYPE.equals(category) && dynamic)
                    || category.equals(w.get("categoryValue").getAsString())) {
                list.add(w);
            }
        }
        return list;
    }

    /** One page ({@code page} from 1, {@code size} default 15) as {@code {"list":[...]}}, collected marked. */
    private Map<String, Object> page(List<JsonObject> all, Map<String, String> params, User user) {
        int page = Math.max(1, intParam(params.get("page"), 1));
        int size = intParam(params.get("size"), DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        List<String> collected;
        if (user == null) {
            collected = Collections.emptyList();
        } else {
            synchronized (user) {
                collected = new ArrayList<>(user.collections);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        // For example, page 2 with size 15 takes indexes 15 to 29, and a page past the end gives
        // an empty list. deepCopy keeps the collected flag out of the shared catalogue.
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject w = all.get(i).deepCopy();
            w.addProperty("collected", collected.contains(w.get("id").getAsString()));
            list.add(w);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("list", list);
        return body;
    }

    private Map<String, Object> prePay(User user, String body) throws Failure {
        JsonObject order = JsonParser.parseString(body).getAsJsonObject();
        String productId = order.has("productItemId") && !order.get("productItemId").isJsonNull()
                ? order.get("productItemId").getAsString() : "";
        JsonObject product = null;
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (productId.equals(p.getAsJsonObject().get("id").getAsString())) {
                product = p.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new Failure(404, "商品不存在");
        }
        int count = order.has("count") ? order.get("count").getAsInt() : 0;
        int price = order.has("price") ? order.get("price").getAsInt() : -1;
        if (count <= 0) {
            throw new Failure(400, "购买数量无效");
        }
        if (price != product.get("price").getAsInt()) {
            throw new Failure(400, "价格已变动，请刷新后重试");
        }
        // Order numbers count up per server instance from SO00000001. No payment happens here:
        // totalFee is count times the catalogue price.
        String orderNo = String.format(Locale.ROOT, "SO%08d", nextOrder.getAndIncrement());
        Map<String, Object> payData = new LinkedHashMap<>();
        payData.put("orderNo", orderNo);
        payData.put("productItemId", productId);
        payData.put("totalFee", count * price);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("payData", payData);
        info.put("orderNo", orderNo);
        return info;
    }

    private void serveFile(HttpExchange ex, String route) throws IOException {
        String name = route.substring(route.indexOf('/') + 1);
        // A name holding another slash, or any other character outside the pattern, gets a 404
        // without a resource lookup.
        byte[] bytes = name.matches("[A-Za-z0-9_.-]+") ? resourceOrNull(route) : null;
        if (bytes == null) {
            send(ex, 404, "application/json; charset=utf-8", envelope(404, "not found: /" + route, null));
            return;
        }
        send(ex, 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static byte[] envelope(int code, String msg, Object payload) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", payload);
        return GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpServer there is no body; a positive length is sent as the
        // Content-Length.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // putIfAbsent keeps the first value of a repeated key.
            params.putIfAbsent(key, value);
        }
        return params;
    }

    private static int intParam(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String stripSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static byte[] resource(String name) throws IOException {
        byte[] bytes = resourceOrNull(name);
        if (bytes == null) {
            throw new IOException("missing resource stubserver/" + name);
        }
        return bytes;
    }

    private static byte[] resourceOrNull(String name) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
