/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's form POSTs with JSON {success, result, message}, from in-memory state seeded
 * from stubs/server/data.json, and serves the files under stubs/server/files (images) and the pictures that
 * users upload (kept in memory only).
 * Tests and the start command run it in-process and point the app at it with -Dreward.server.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer implements AutoCloseable {

    /** One endpoint: the request's form parameters in, the whole JSON answer out. */
    interface Endpoint {
        JsonObject answer(Map<String, String> params) throws Exception;
    }

    private static final int PAGE_SIZE = 10;
    private final Path dir;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Random random = new Random();
    /** The common strings given out for the second step of two-step signed requests. */
    private final Set<String> commonStrs = new HashSet<>();
    /** The pictures that users uploaded, by the path that serves them. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The server's state, seeded from data.json and changed by the requests. */
    public final JsonObject data;

    /** Listens on the given port of 127.0.0.1 (0: any free one), with the data of stubs/server. */
    public StandInServer(int port) throws IOException {
        this.dir = Paths.get("stubs/server");
        try (Reader in = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        endpoints.put("/comm/apiurl", p -> ok(new JsonPrimitive(baseUrl())));
        endpoints.put("/comm/getStartUpPicture", p -> {
            JsonArray pictures = filter("startupPictures", "pictureType", p.get("pictureType")).deepCopy();
            for (JsonElement e : pictures) link(e.getAsJsonObject(), "visitUrl");
            return ok(pictures);
        });
        endpoints.put("/cyclePlay/getCyclePlayer", p -> ok(BuyEndpoints.banners(this, filter("banners", "referenceType", p.get("referenceType")))));
        endpoints.put("/goods/getGoodsCategoryList", p -> ok(data.getAsJsonArray("categories")));
        endpoints.put("/goods/getGoodsInfoList", this::goods);
        endpoints.put("/comm/checkVersion", this::checkVersion);
        endpoints.put("/user/visitorRegister", this::visitorRegister);
        endpoints.put("/goods/inBlackWhiteList", p -> ok(new JsonPrimitive(contains(data.getAsJsonArray("whiteList"), p.get("userId")))));
        endpoints.put("/message/isHasNewMessage", p -> {
            int unread = 0;
            for (JsonElement m : data.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("userId").getAsString().equals(p.get("userId")) && !message.get("read").getAsBoolean()) unread++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("message", String.valueOf(unread));
            return ok(result);
        });
        endpoints.put("/message/addDevicePushId", p -> {
            user(p.get("userId")).addProperty("appId", p.get("appId"));
            user(p.get("userId")).addProperty("pushId", p.get("deviceId"));
            return ok(JsonNull.INSTANCE);
        });
        endpoints.put("/comm/getCommonStr", p -> {
            if (!signed(p, p.get("userId"))) return fail("1014");
            String common = Long.toHexString(random.nextLong());
            commonStrs.add(common);
            return ok(new JsonPrimitive(common));
        });
        new AccountEndpoints(this);
        new PointsEndpoints(this);
        new BuyEndpoints(this);
        new SellEndpoints(this);
        new MyEndpoints(this);
        new OldTabsEndpoints(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Serves the path with the endpoint (for the endpoint classes of each area). */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint that serves the path so far (null: none): an area that serves other requests of a shared path hands them on to it. */
    Endpoint served(String path) {
        return endpoints.get(path);
    }

    /** Keeps an uploaded picture; answers the path that serves it. */
    String upload(byte[] picture) {
        String path = "/upload/" + (uploads.size() + 1);
        uploads.put(path, picture);
        return path;
    }

    /** Makes the item's link to this server ("/...") a whole address on it. */
    void link(JsonObject item, String key) {
        String url = string(item, key);
        if (url != null && url.startsWith("/")) item.addProperty(key, baseUrl() + url);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The name of the first goods that the goods tab lists at start. */
    public String firstGoodsName() {
        String category = filter("categories", "typeId", "3").get(0).getAsJsonObject()
                .getAsJsonArray("goodsCategorys").get(0).getAsJsonObject().get("id").getAsString();
        Map<String, String> request = new HashMap<>();
        request.put("goodsType", "3");
        request.put("goodsCategory", category);
        return goods(request).getAsJsonArray("result").get(0).getAsJsonObject().get("goodsName").getAsString();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        byte[] body;
        String type;
        int status = 200;
        if (endpoint != null) {
            JsonObject answer;
            try {
                Map<String, String> params = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                synchronized (data) { // a test reads the state on its own thread while it waits
                    answer = endpoint.answer(params);
                }
            } catch (Exception e) {
                answer = fail(String.valueOf(e));
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (uploads.containsKey(path)) {
            body = uploads.get(path);
            type = "application/octet-stream";
        } else {
            Path file = dir.resolve("files").resolve(path.substring(1)).normalize();
            if (file.startsWith(dir.resolve("files")) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                status = 404;
                body = fail("no such path: " + path).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A page of ten goods, of one type and category (-1: all) when the request names them, with the search
     * words (searchStr) in the name, of the ids goodsIdstrs ("303,301"). A search answers message "1" when goods
     * are found; when none are, the products whose name has the words, message "2" (the search screens show
     * products then).
     */
    private JsonObject goods(Map<String, String> p) {
        JsonArray found = new JsonArray();
        String search = p.get("searchStr");
        for (JsonElement item : data.getAsJsonArray("goods")) {
            JsonObject goods = item.getAsJsonObject();
            if (p.get("goodsType") != null && !p.get("goodsType").equals(goods.get("goodsType").getAsString())) continue;
            if (p.get("goodsCategory") != null && !"-1".equals(p.get("goodsCategory")) && !p.get("goodsCategory").equals(goods.get("goodsCategory").getAsString())) continue;
            if (search != null && !goods.get("goodsName").getAsString().contains(search)) continue;
            if (p.get("goodsIdstrs") != null && !java.util.Arrays.asList(p.get("goodsIdstrs").split(",")).contains(goods.get("id").getAsString())) continue;
            found.add(goods);
        }
        String message = "1";
        if (search != null && found.size() == 0) {
            message = "2";
            for (JsonElement product : filter("products", "status", "1")) {
                if (product.getAsJsonObject().get("productName").getAsString().contains(search)) found.add(product);
            }
        }
        int page = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) result.add(found.get(i));
        JsonObject answer = ok(result);
        if (search != null) answer.addProperty("message", message);
        return answer;
    }

    /** Succeeds (an update is there) only when the app's version is older than the latest. */
    private JsonObject checkVersion(Map<String, String> p) {
        JsonObject latest = data.getAsJsonObject("latestVersion");
        String[] mine = p.get("lastVersion").split("\\.");
        String[] newest = latest.get("lastVersion").getAsString().split("\\.");
        for (int i = 0; i < Math.max(mine.length, newest.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int b = i < newest.length ? Integer.parseInt(newest[i]) : 0;
            if (a != b) return a < b ? ok(latest) : fail("已经是最新版本");
        }
        return fail("已经是最新版本");
    }

    /** A device seen for the first time becomes a visitor; the same device gets the same visitor again. */
    private JsonObject visitorRegister(Map<String, String> p) {
        String device = p.get("mobCode");
        if (!signed(p, device)) return fail("1014");
        JsonObject visitor = null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (device.equals(string(u.getAsJsonObject(), "mobCode"))) visitor = u.getAsJsonObject();
        }
        if (visitor == null) {
            visitor = new JsonObject();
            visitor.addProperty("userId", data.getAsJsonArray("users").size() + 1);
            visitor.addProperty("mobCode", device);
            visitor.addProperty("type", p.get("type"));
            data.getAsJsonArray("users").add(visitor);
        }
        JsonObject result = new JsonObject();
        result.add("userId", visitor.get("userId"));
        return ok(result);
    }

    /** Whether the request's secret is the app's signature of the value with the key its index names. */
    static boolean signed(Map<String, String> p, String value) {
        int index = Integer.parseInt(p.get("index"));
        return EncryptUtils.encrypt(value + FragmentActivity.hashCodes[index]).equals(p.get("secret"));
    }

    /**
     * Whether the secret is the second step's signature: the value, a common string that this server
     * gave out and the key that the index names. A common string stays good: the order screens sign
     * their tab switches and reloads with the one they fetched last.
     */
    boolean signedTwice(Map<String, String> p, String value) {
        String key = FragmentActivity.hashCodes[Integer.parseInt(p.get("index"))];
        for (String common : commonStrs) {
            if (EncryptUtils.encrypt(value + common + key).equals(p.get("secret"))) return true;
        }
        return false;
    }

    /** The user with this id (an empty one for an unknown id). */
    public JsonObject user(String userId) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(userId)) return u.getAsJsonObject();
        }
        return new JsonObject();
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Decodes a form body ("a=1&b=2&", as Volley sends it). */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A list in the state, made empty when the data has none yet. */
    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The page (pageNo, from 1) of ten items of a list; all of them when the request names no page. */
    static JsonArray page(JsonArray items, Map<String, String> p) {
        if (!p.containsKey("pageNo")) return items;
        int pageNo = Integer.parseInt(p.get("pageNo"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(items.size(), pageNo * PAGE_SIZE); i++) page.add(items.get(i));
        return page;
    }

    /** The items of a list in the state whose field equals the value (all of them when the value is null). */
    JsonArray filter(String list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value == null || (v != null && v.getAsString().equals(value))) found.add(item);
        }
        return found;
    }

    static JsonObject ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("result", result);
        answer.addProperty("message", "");
        return answer;
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }
}
