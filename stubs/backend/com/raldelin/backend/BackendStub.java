// Stand-in for the app's server (not the real service): a small HTTP server on a loopback port that
// answers the ApiService endpoints as {status, msg, data} from in-memory state (Store), stores uploaded
// files and serves them back, and serves image URLs as a small placeholder picture.
// Tests: String url = BackendStub.start(); (also sets the system property raldelin.api.url, which Api
// reads), then seed with addUser/addPost/... . By hand: java com.raldelin.backend.BackendStub [port] [seed.json]
package com.raldelin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class BackendStub {
    public static final String URL_PROPERTY = "raldelin.api.url";
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC");
    private static BackendStub running;

    private final HttpServer server;
    private final String baseUrl;
    private Store store = new Store();
    private final Map<String, BiFunction<Store, Store.Req, Object>> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        routes();
    }

    // ---- seed API for tests ----

    /** Starts the server once per class loader on a free port, points Api at it and returns the base URL. */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new BackendStub(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(URL_PROPERTY, running.baseUrl);
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Drops all state: only the guest account is left. */
    public static void reset() {
        BackendStub b = stub();
        synchronized (BackendStub.class) {
            b.store = new Store();
            b.files.clear();
            b.failures.clear();
        }
    }

    private static BackendStub stub() {
        start();
        return running;
    }

    private static Store store() {
        return stub().store;
    }

    public static String baseUrl() {
        return stub().baseUrl;
    }

    public static synchronized long addUser(String loginId, String password, String nickname) {
        return store().addUser(loginId, password, nickname).uid;
    }

    /** A session token for the user, as a login would give (for OAuthStatic.token). */
    public static synchronized String tokenFor(long uid) {
        return store().token(store().user(uid));
    }

    public static synchronized void setProfile(long uid, String tags, double lat, double lng) {
        Store.User u = store().user(uid);
        u.tags = Store.tagSet(tags);
        store().tagNames.addAll(u.tags);
        u.lat = lat;
        u.lng = lng;
        u.located = true;
    }

    public static synchronized void setCoins(long uid, long coins) {
        Store.User u = store().user(uid);
        u.uploadReward = u.inviteReward = 0;
        u.watchReward = coins;
    }

    public static synchronized long coins(long uid) {
        return store().user(uid).coins();
    }

    /** Seconds of the post watched, as uploaded by user/watch/statistic. */
    public static synchronized long watchSeconds(long objectId) {
        return store().post(objectId).watchSeconds;
    }

    /** The user's posts as the server keeps them (JSON array, newest first, with address/lat/lng). */
    public static synchronized String postsOf(long uid) {
        Store.User u = store().user(uid);
        return Store.arr(store().visible(u, p -> p.uid == uid).stream().map(p -> store().postJson(p, u))
                .collect(java.util.stream.Collectors.toList())).toString();
    }

    /** type 1 video, 2 animated image, 3 image, 4 text; tags like "#a#b". Returns the objectId. */
    public static synchronized long addPost(long uid, int type, String title, String tags) {
        String media = type == 4 ? null : baseUrl() + (type == 1 ? "media/" : "img/") + "p" + (store().posts.size() + 1) + (type == 1 ? ".mp4" : ".png");
        return store().addPost(uid, type, title, null, tags, media, type == 1 ? baseUrl() + "img/cover.png" : null).id;
    }

    public static synchronized void addTag(String name) {
        store().tagNames.add(name);
    }

    public static synchronized int addRoom(long ownerUid, String name, String tags) {
        String img = baseUrl() + "img/room.png";
        return store().addRoom(ownerUid, name, tags, new String[]{img, img, img, img}).id;
    }

    /** uid 0 sends to every user there is; jumpType/searchKey become the data the app jumps with. */
    public static synchronized void addNotification(long uid, String title, String content, String jumpType, String searchKey) {
        store().addNotice(uid, title, content, Store.obj("jump_type", jumpType, "searchkey", searchKey).toString());
    }

    public static synchronized int addWish(int type, String name, int costCoin, double price) {
        int id = (int) store().id();
        store().wishes.add(Store.obj("productId", id, "wishType", type, "platformId", 1, "shopId", 1, "productName", name,
                "iconUrl", baseUrl() + "img/wish" + id + ".png", "couponId", id + 1, "costCoin", costCoin, "price", price,
                "currentPrice", price, "couponMoney", 0, "link", baseUrl() + "shop/" + id, "sold", 0, "star", "5",
                "couponDesc", "", "priceType", 1));
        return id;
    }

    /** inputJson: the form of the delivery, e.g. [{"key":"name","value":"Name"}]. Returns the item id. */
    public static synchronized int addShopItem(String category, int type, String name, double coins, int spots, String inputJson) {
        return store().addShopItem(category, type, name, coins, spots, inputJson);
    }

    public static synchronized void addTask(String code, String name, String desc, int coin, String url) {
        store().tasks.add(Store.obj("taskCode", code, "taskName", name, "taskDesc", desc, "coin", coin, "downUrl", url));
    }

    /** type 1 picture, 2 video. */
    public static synchronized void addNews(int type, String title, String author, String url) {
        store().news.add(0, Store.obj("id", store().id(), "type", type, "title", title, "author", author,
                "iconUrl", baseUrl() + "img/news.png", "imgUrl", baseUrl() + "img/news.png", "forwardUrl", url,
                "createdTimestamp", System.currentTimeMillis()));
    }

    public static synchronized void setVersion(int code, int force) {
        store().version.addProperty("code", code);
        store().version.addProperty("force", force);
    }

    /** start/end "HH:mm:ss", coin "5,10,20", maxTimes a day. */
    public static synchronized void setShakeConfig(String start, String end, String coin, int maxTimes) {
        store().setShake(start, end, coin, maxTimes);
    }

    /** The next request to path (e.g. "dynamic/page") answers with this HTTP code. */
    public static synchronized void failNext(String path, int httpCode) {
        stub().failures.put(path.replaceAll("^/+", ""), httpCode);
    }

    /**
     * Seeds from a JSON file (see stubs/backend/seed.json): a list of calls of the seed methods above,
     * [name, args...]; "@loginId" stands for the uid of a user added before.
     */
    public static synchronized void loadSeed(Path file) throws Exception {
        Map<String, Long> ids = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonArray call = e.getAsJsonArray();
            String name = call.get(0).getAsString();
            for (Method m : BackendStub.class.getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != call.size() - 1) continue;
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = call.get(i + 1);
                    Class<?> t = m.getParameterTypes()[i];
                    String v = a.isJsonPrimitive() ? a.getAsString() : a.toString();
                    if (t == String.class) args[i] = v;
                    else if (t == long.class) args[i] = v.startsWith("@") ? ids.get(v.substring(1)) : Long.valueOf(v);
                    else if (t == int.class) args[i] = Integer.valueOf(v);
                    else args[i] = Double.valueOf(v);
                }
                Object result = m.invoke(null, args);
                if (name.equals("addUser")) ids.put(call.get(1).getAsString(), (Long) result);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        loadSeed(Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("backend stand-in at " + url + " (run the app with -D" + URL_PROPERTY + "=" + url + ")");
    }

    // ---- routes ----

    private void on(String path, BiFunction<Store, Store.Req, Object> h) {
        routes.put(path, h);
    }

    private void routes() {
        open.addAll(Arrays.asList("auth/v2/login/id", "action/version", "action/config", "dynamic/tag", "dynamic/tag/recommend",
                "dynamic/search/recommend"));
        on("auth/v2/login/id", Store::login);
        on("action/version", (s, r) -> s.version);
        on("action/config", (s, r) -> s.shake);
        on("dynamic/tag", (s, r) -> Store.names(s.hotTags()));
        on("dynamic/tag/recommend", (s, r) -> Store.names(s.hotTags().subList(0, Math.min(20, s.hotTags().size()))));
        on("dynamic/search/recommend", (s, r) -> s.hotWords());
        on("user/watch/statistic", Store::statistic);
        on("dynamic/interaction", Store::interact);
        on("dynamic/getInfo", (s, r) -> s.postJson(s.post(Long.parseLong(r.query.getOrDefault("id", "0"))), r.user));
        on("comment/list", Store::comments);
        on("comment/postcomment", Store::comment);
        on("user/pageDynamic", Store::pageDynamic);
        on("dynamic/page/claps", Store::clapped);
        on("user/wallet/info", Store::wallet);
        on("user/tag/search", (s, r) -> s.users(r, u -> Store.anyTag(u.tags, Store.tagSet(r.s("tags")))));
        on("user/top/follow", (s, r) -> s.users(r, u -> true));
        on("user/nearby", Store::nearby);
        on("user/nearby/tag", Store::nearbyTags);
        on("user/coin/add", Store::addCoins);
        on("user/favorite", Store::favorite);
        on("user/favorite/dynamic/list", (s, r) -> s.postPage(s.visible(r.user, p -> r.user.favorites.contains(p.id)), r));
        on("dynamic/contribute", Store::contribute);
        on("user/report", Store::report);
        on("user/block", Store::block);
        on("user/deletePost", Store::deletePost);
        on("user/follow", Store::followUser);
        on("user/follow/info", (s, r) -> s.followJson(s.user(r.l("uid", 0)), r.user));
        on("user/following/list", (s, r) -> s.followList(r, true));
        on("user/follower/list", (s, r) -> s.followList(r, false));
        on("dynamic/uploadMedia", Store::uploadMedia);
        on("dynamic/uploadText", Store::uploadText);
        on("dynamic/uploadUrl", Store::uploadUrl);
        on("dynamic/page", (s, r) -> s.feed(r, p -> p.type != 4));
        on("dynamic/page/video", (s, r) -> s.feed(r, p -> p.type == 1));
        on("dynamic/page/img", (s, r) -> s.feed(r, p -> p.type == 2 || p.type == 3));
        on("dynamic/page/text", (s, r) -> s.feed(r, p -> p.type == 4));
        on("dynamic/page/game", (s, r) -> s.feed(r, p -> p.type != 4 && p.tags.contains("game")));
        on("dynamic/page/search", Store::search);
        on("dynamic/page/tagNew", Store::tagPosts);
        on("user/login/tag", (s, r) -> Store.strings(s.hotTags()));
        on("user/follow/tag", Store::followTag);
        on("user/setProfile", Store::profile);
        on("user/setFriendShareCode", Store::shareCode);
        on("user/referralList", Store::referrals);
        on("user/update/loginId", Store::updateLoginId);
        on("user/update/password", Store::updatePassword);
        on("user/firebase/code", (s, r) -> {
            r.user.firebaseCode = r.s("firebaseCode");
            return null;
        });
        on("message/list", Store::messageList);
        on("user/message/list", Store::notifications);
        on("user/message/read", Store::read);
        on("message/send", Store::sendLetter);
        on("message/user/list", Store::chatList);
        on("message/user/detail", Store::chatDetail);
        on("chat/room/add", Store::createRoom);
        on("chat/room/list", Store::rooms);
        on("chat/room/info", Store::roomInfo);
        on("chat/room/message/list", Store::roomMessages);
        on("chat/room/message/send", Store::roomSend);
        on("shop/list/all/v2", (s, r) -> Store.arr(s.shop));
        on("shop/exchange/v2", Store::exchange);
        on("shop/buy/v2", Store::buyShop);
        on("shop/redeem/schedule", (s, r) -> Store.arr(s.deliveries));
        on("hot/news/list", (s, r) -> Store.records(Store.page(s.news, r)));
        on("task/list", (s, r) -> Store.arr(s.tasks));
        on("wish/product/type", Store::wishesByType);
        on("wish/product/search", Store::searchWishes);
        on("wish/product/info", (s, r) -> s.wishJson(s.wish(r.i("productId", 0)), r.user));
        on("wish/product/favorite", Store::saveWish);
        on("wish/product/favorite/list", Store::savedWishes);
        on("wish/product/exchange", Store::exchangeWish);
        on("wish/product/buy", Store::buyWish);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("files/") || path.startsWith("img/") || path.startsWith("media/") || path.equals("dynamic/images")) {
                serveFile(ex, path.equals("dynamic/images") ? query.getOrDefault("path", "") : path);
                return;
            }
            Integer fail;
            synchronized (BackendStub.class) {
                fail = failures.remove(path);
            }
            if (fail != null) {
                send(ex, fail, "text/plain", ("failure of " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            BiFunction<Store, Store.Req, Object> h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (BackendStub.class) {
                answer = answer(ex, path, h, in, query);
            }
            send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(HttpExchange ex, String path, BiFunction<Store, Store.Req, Object> h, byte[] in, Map<String, String> query) {
        Store.Req r = new Store.Req();
        r.query = query;
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long uid = token == null ? null : store.tokens.get(token);
        if (uid != null) r.user = store.users.get(uid);
        if (r.user == null && !open.contains(path)) return envelope(413, "token expired", null);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (type.startsWith("multipart/")) {
                multipart(r, in, type.substring(type.indexOf("boundary=") + 9));
            } else if (in.length > 0) {
                JsonElement body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (body.isJsonObject()) r.body = body.getAsJsonObject();
            }
            Object data = h.apply(store, r);
            return envelope(0, "success", data);
        } catch (Store.Fail f) {
            return envelope(f.status, f.getMessage(), null);
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
            return envelope(1001, "bad request: " + e.getMessage(), null);
        }
    }

    private static JsonObject envelope(int status, String msg, Object data) {
        JsonObject o = Store.obj("status", status, "msg", msg);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data instanceof Number) o.addProperty("data", (Number) data);
        else if (data != null) o.addProperty("data", String.valueOf(data));
        return o;
    }

    /** Form fields as text; file parts are stored and given as their URL (and field#type as their media type). */
    private void multipart(Store.Req r, byte[] in, String boundary) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String body = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            if (name == null) continue;
            String fileName = attr(head, "filename");
            byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                String mime = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) mime = line.substring(13).trim();
                }
                String key = "files/" + store.id() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(key, bytes);
                fileTypes.put(key, mime);
                r.form.put(name, baseUrl + key);
                r.form.put(name + "#type", mime);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith(baseUrl)) path = path.substring(baseUrl.length());
        byte[] data;
        String type;
        synchronized (BackendStub.class) {
            data = files.get(path);
            type = fileTypes.get(path);
        }
        if (data == null && path.startsWith("files/")) {
            send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, data == null ? "image/png" : type, data == null ? PLACEHOLDER : data);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
