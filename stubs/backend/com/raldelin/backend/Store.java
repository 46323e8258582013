// Stand-in for the app's server (not the real service): the in-memory state behind BackendStub and
// the answer of every endpoint, built from that state.
package com.raldelin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps users, login tokens, posts, chat rooms, letters, tags, search counts and shop and wish
 * data in in-memory maps and lists, and answers each endpoint with a Gson JsonObject, array or
 * plain value built from them. Endpoint methods read a Req that holds the signed-in user and the
 * form, body and query values, and refuse a request by throwing Fail with a status code and
 * message. Users, posts, rooms, letters, comments, shop items and exchanges all take ids from one
 * counter whose first value is 1001, so ids never repeat across kinds and rise in creation order.
 * The constructor seeds the version, the shake settings and a guest account, and the add methods
 * fill in further data. Lists are cut into pages by pageNumber and pageSize, with 20 per page by
 * default.
 */
class Store {
    static final String GUEST = "mixFun_android";

    /** A refused request: status and msg of the answer. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: the signed-in user, the JSON body or form fields (uploaded files as URLs) and the query. */
    static class Req {
        User user;
        JsonObject body = new JsonObject();
        Map<String, String> form = new HashMap<>();
        Map<String, String> query = new HashMap<>();

        String s(String key) {
            if (form.containsKey(key)) return form.get(key);
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null ? def : v;
        }

        long l(String key, long def) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(1001, "bad " + key);
            }
        }

        int i(String key, int def) {
            return (int) l(key, def);
        }

        double d(String key) {
            String v = s(key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }
    }

    static class User {
        long uid;
        String loginId, password, nickname = "", avatar = "", address = "", email = "", mobile = "", phoneNumber = "";
        String ownShareCode, shareCode = "", firebaseCode;
        int gender, age, status;
        boolean userNameLogin, located;
        double lat, lng;
        long watchReward, uploadReward, inviteReward;
        Set<String> tags = new LinkedHashSet<>();
        Set<Long> following = new LinkedHashSet<>(), favorites = new LinkedHashSet<>(), clapped = new LinkedHashSet<>();
        Set<Long> watched = new HashSet<>(), blocked = new HashSet<>(), reported = new HashSet<>();
        Set<Integer> favWishes = new LinkedHashSet<>();
        Map<String, Integer> shakes = new HashMap<>();

        long coins() {
            return watchReward + uploadReward + inviteReward;
        }

        void spend(long amount) {
            if (amount < 0 || coins() < amount) throw new Fail(1010, "not enough coins");
            watchReward -= amount;
        }
    }

    static class Post {
        long id, uid, created, watchSeconds;
        int type, width, height, claps, shares, watches;
        String title = "", content = "", url = "", country = "", thumbnailUrl = "", playUrl = "", duration = "0", address = "";
        double lat, lng;
        Set<String> tags = new LinkedHashSet<>();
        List<JsonObject> comments = new ArrayList<>();

        /** Where the post was made, as the upload gives it. */
        void place(Req r) {
            address = r.s("address", "");
            lat = r.d("lat");
            lng = r.d("lng");
        }
    }

    static class Room {
        int id;
        String name, topic;
        String[] imgs = new String[4];
        Set<Long> members = new LinkedHashSet<>();
        List<JsonObject> messages = new ArrayList<>();
    }

    /** A notification (kind 1), a private letter (kind 2) or an activity entry on own posts (kind 3). */
    static class Letter {
        long id, from, to, objectId, time;
        int kind, roomId;
        String text, title, data;
        boolean read;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final Set<String> tagNames = new LinkedHashSet<>();
    final Map<String, Integer> searches = new HashMap<>();
    final List<JsonObject> wishes = new ArrayList<>(), tasks = new ArrayList<>(), news = new ArrayList<>();
    final List<JsonObject> shop = new ArrayList<>(), deliveries = new ArrayList<>();
    final Map<Integer, JsonObject> exchanges = new HashMap<>();
    final JsonObject version = new JsonObject(), shake = new JsonObject();
    long inviteAward = 100, referralInputAward = 10;
    private long nextId = 1000;

    Store() {
        version.addProperty("code", 0);
        version.addProperty("force", 0);
        setShake("00:00:00", "23:59:59", "5,10,20", 5);
        addUser(GUEST, GUEST, "Guest").userNameLogin = false;
    }

    long id() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- seeds ----

    User addUser(String loginId, String password, String nickname) {
        if (findLogin(loginId) != null) throw new Fail(1005, "login id exists");
        User u = new User();
        u.uid = id();
        u.loginId = loginId;
        u.password = password;
        u.nickname = nickname == null ? loginId : nickname;
        u.userNameLogin = true;
        u.ownShareCode = "R" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    String token(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    Post addPost(long uid, int type, String title, String content, String tags, String mediaUrl, String coverUrl) {
        User u = user(uid);
        Post p = new Post();
        p.id = id();
        p.uid = u.uid;
        p.type = type;
        p.created = now() + p.id; // ids give the order of posts made in one millisecond
        p.title = title == null ? "" : title;
        p.content = content == null ? p.title : content;
        p.tags = tagSet(tags);
        tagNames.addAll(p.tags);
        if (type == 1) {
            p.playUrl = mediaUrl;
            p.thumbnailUrl = coverUrl;
        } else {
            p.thumbnailUrl = p.url = mediaUrl == null ? "" : mediaUrl;
        }
        if (type != 4) {
            p.width = 720;
            p.height = 480;
        }
        posts.put(p.id, p);
        return p;
    }

    Room addRoom(long owner, String name, String tags, String[] imgs) {
        Room r = new Room();
        r.id = (int) id();
        r.name = name;
        Set<String> set = tagSet(tags);
        tagNames.addAll(set);
        r.topic = join(set);
        for (int i = 0; i < 4; i++) r.imgs[i] = imgs != null && i < imgs.length && imgs[i] != null ? imgs[i] : "";
        r.members.add(owner);
        rooms.put(r.id, r);
        roomMessage(r, 10, owner, user(owner).nickname + " created the room", null);
        return r;
    }

    /** to 0: every user there is. */
    void addNotice(long to, String title, String content, String data) {
        for (User u : users.values()) {
            if (to == 0 || to == u.uid) {
                Letter l = letter(1, 0, u.uid, content, 0, 0);
                l.title = title;
                l.data = data;
            }
        }
    }

    void setShake(String start, String end, String coin, int maxTimes) {
        JsonObject c = new JsonObject();
        c.addProperty("start", start);
        c.addProperty("end", end);
        c.addProperty("coin", coin);
        c.addProperty("maxTimes", String.valueOf(maxTimes));
        shake.add("shark", c);
    }

    int addShopItem(String category, int type, String name, double sale, int spots, String inputJson) {
        JsonObject cat = null;
        for (JsonObject c : shop) if (c.get("name").getAsString().equals(category)) cat = c;
        if (cat == null) {
            cat = obj("name", category, "type", type, "businessWarn", "", "downUrl", "", "itemList", new JsonArray());
            shop.add(cat);
        }
        int id = (int) id();
        cat.getAsJsonArray("itemList").add(obj("id", id, "type", type, "name", name, "description", name, "sale", sale,
                "glh", spots, "amount", spots, "inputJson", inputJson == null ? "[]" : inputJson, "downUrl", ""));
        return id;
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static Set<String> tagSet(String tags) {
        Set<String> set = new LinkedHashSet<>();
        if (tags != null) for (String t : tags.split("[#,\\s]+")) if (!t.isEmpty()) set.add(t);
        return set;
    }

    static String join(Collection<String> tags) {
        StringBuilder b = new StringBuilder();
        for (String t : tags) b.append('#').append(t);
        return b.toString();
    }

    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 20));
        int from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject records(Collection<? extends JsonElement> items) {
        return obj("records", arr(items));
    }

    User findLogin(String loginId) {
        for (User u : users.values()) if (u.loginId.equals(loginId) || (!u.mobile.isEmpty() && u.mobile.equals(loginId))) return u;
        return null;
    }

    User user(long uid) {
        User u = users.get(uid);
        if (u == null) throw new Fail(1004, "no such user");
        return u;
    }

    Post post(long id) {
        Post p = posts.get(id);
        if (p == null) throw new Fail(1004, "no such post");
        return p;
    }

    Room room(int id) {
        Room r = rooms.get(id);
        if (r == null) throw new Fail(1004, "no such room");
        return r;
    }

    JsonObject userJson(User u) {
        return obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "age", u.age,
                "address", u.address, "email", u.email, "mobile", u.mobile, "phoneNumber", u.phoneNumber, "tag", join(u.tags),
                "tagStatus", u.tags.isEmpty() ? 0 : 1, "status", u.status, "ownShareCode", u.ownShareCode,
                "shareCode", u.shareCode.isEmpty() ? null : u.shareCode, "userNameLogin", u.userNameLogin);
    }

    int followers(User u) {
        int n = 0;
        for (User o : users.values()) if (o.following.contains(u.uid)) n++;
        return n;
    }

    JsonObject followJson(User u, User viewer) {
        return obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "tag", join(u.tags),
                "status", viewer.following.contains(u.uid) ? 1 : 0, "followNum", u.following.size(),
                "beFollowNum", followers(u), "followType", u.uid == viewer.uid ? 2 : 1);
    }

    JsonObject commonJson(User u, String distance) {
        return obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "followNum", followers(u),
                "distance", distance, "tag", join(u.tags));
    }

    JsonObject postJson(Post p, User viewer) {
        User author = users.get(p.uid);
        String id = String.valueOf(p.id);
        return obj("objectId", id, "id", id, "videoId", "v" + id, "type", p.type, "title", p.title, "content", p.content,
                "url", p.url, "duration", p.duration, "thumbnailUrl", p.thumbnailUrl, "thumbnailWidth", p.width,
                "thumbnailHeight", p.height, "playUrl", p.playUrl, "myClaps", p.claps, "myShares", p.shares,
                "myComments", p.comments.size(), "uid", p.uid, "avatar", author == null ? "" : author.avatar,
                "tag", join(p.tags), "favoriteType", viewer.favorites.contains(p.id) ? 1 : 0,
                "followStatus", viewer.following.contains(p.uid) ? 1 : 0, "status", 0, "address", p.address, "lat", p.lat, "lng", p.lng);
    }

    JsonObject interaction(Post p) {
        return obj("my_watchs", p.watches, "my_claps", p.claps, "my_comments", p.comments.size(), "my_shares", p.shares);
    }

    /** Posts the viewer may see, newest first. */
    List<Post> visible(User viewer, Predicate<Post> filter) {
        return posts.values().stream()
                .filter(p -> !viewer.reported.contains(p.id) && !viewer.blocked.contains(p.uid) && filter.test(p))
                .sorted(Comparator.comparingLong((Post p) -> p.created).reversed())
                .collect(Collectors.toList());
    }

    /** A page of posts as ListReuslt (content) or PageDynamic (records). */
    JsonObject postPage(List<Post> list, Req r, String key) {
        return obj(key, arr(page(list, r).stream().map(p -> postJson(p, r.user)).collect(Collectors.toList())));
    }

    JsonObject postPage(List<Post> list, Req r) {
        return postPage(list, r, "content");
    }

    static boolean inCountry(Post p, String country) {
        return country == null || country.isEmpty() || p.country.isEmpty() || p.country.equalsIgnoreCase(country);
    }

    static boolean anyTag(Set<String> have, Set<String> wanted) {
        for (String t : wanted) for (String h : have) if (h.equalsIgnoreCase(t)) return true;
        return false;
    }

    void roomMessage(Room room, int type, long uid, String message, Post post) {
        JsonObject m = obj("messageType", type, "uid", uid, "message", message, "timestamp", now(), "user", userJson(user(uid)));
        if (post != null) {
            m.add("dynamic", obj("objectId", String.valueOf(post.id), "type", post.type, "title", post.title,
                    "thumbnailUrl", post.thumbnailUrl, "thumbnailWidth", post.width, "thumbnailHeight", post.height));
        }
        room.messages.add(m);
    }

    JsonObject roomJson(Room r) {
        List<String> avatars = new ArrayList<>();
        for (long uid : r.members) if (!user(uid).avatar.isEmpty()) avatars.add(user(uid).avatar);
        int content = 0;
        for (JsonObject m : r.messages) if (m.get("messageType").getAsInt() != 10) content++;
        return obj("id", r.id, "roomName", r.name, "topic", r.topic, "imgUrl0", r.imgs[0], "imgUrl1", r.imgs[1],
                "imgUrl2", r.imgs[2], "imgUrl3", r.imgs[3], "avatarString", String.join(",", avatars),
                "contentNum", content, "enterNum", r.members.size());
    }

    Letter letter(int kind, long from, long to, String text, long objectId, int roomId) {
        Letter l = new Letter();
        l.id = id();
        l.kind = kind;
        l.from = from;
        l.to = to;
        l.text = text;
        l.objectId = objectId;
        l.roomId = roomId;
        l.time = now();
        letters.add(l);
        return l;
    }

    int unread(User u, int kind) {
        int n = 0;
        for (Letter l : letters) if (l.kind == kind && l.to == u.uid && !l.read) n++;
        return n;
    }

    JsonObject wish(int productId) {
        for (JsonObject w : wishes) if (w.get("productId").getAsInt() == productId) return w;
        throw new Fail(1004, "no such wish");
    }

    JsonObject wishJson(JsonObject w, User viewer) {
        JsonObject o = w.deepCopy();
        o.remove("wishType");
        o.addProperty("favoriteStatus", viewer.favWishes.contains(w.get("productId").getAsInt()) ? 1 : 0);
        return o;
    }

    JsonObject wishPage(List<JsonObject> list, Req r) {
        return records(page(list, r).stream().map(w -> wishJson(w, r.user)).collect(Collectors.toList()));
    }

    JsonObject shopItem(int id) {
        for (JsonObject c : shop) for (JsonElement i : c.getAsJsonArray("itemList")) if (i.getAsJsonObject().get("id").getAsInt() == id) return i.getAsJsonObject();
        throw new Fail(1004, "no such item");
    }

    static String mask(String name) {
        return name.length() <= 2 ? name + "***" : name.substring(0, 2) + "***";
    }

    // ---- endpoints ----

    Object login(Req r) {
        User u = findLogin(r.s("loginId", ""));
        if (u == null || !u.password.equals(r.s("password", ""))) throw new Fail(1003, "wrong login id or password");
        return obj("expireTime", String.valueOf(now() + 30L * 24 * 3600 * 1000), "token", token(u), "user", userJson(u));
    }

    Object feed(Req r, Predicate<Post> kind) {
        String country = r.s("country");
        return postPage(visible(r.user, p -> kind.test(p) && inCountry(p, country)), r);
    }

    Object search(Req r) {
        String key = r.s("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (!key.isEmpty()) searches.merge(key, 1, Integer::sum);
        String country = r.s("country");
        return postPage(visible(r.user, p -> inCountry(p, country) && (p.title.toLowerCase(Locale.ROOT).contains(key)
                || p.content.toLowerCase(Locale.ROOT).contains(key) || join(p.tags).toLowerCase(Locale.ROOT).contains(key))), r);
    }

    Object tagPosts(Req r) {
        Set<String> tags = tagSet(r.s("tags"));
        String country = r.s("country");
        JsonObject page = postPage(visible(r.user, p -> inCountry(p, country) && anyTag(p.tags, tags)), r);
        return obj("page", page, "tagStatus", !tags.isEmpty() && anyTag(r.user.tags, tags) ? 1 : 0);
    }

    Object pageDynamic(Req r) {
        long uid = r.l("uid", 0) == 0 ? r.user.uid : r.l("uid", 0); // uid 0 (UploadActivity's pages): the caller's own
        int t = r.i("dynamicType", 0);
        return postPage(visible(r.user, p -> p.uid == uid && (t == 0 || p.type == t || (t >= 2 && t <= 3 && p.type >= 2 && p.type <= 3))), r, "records");
    }

    Object clapped(Req r) {
        User u = user(r.l("uid", r.user.uid));
        return postPage(visible(r.user, p -> u.clapped.contains(p.id)), r, "records");
    }

    Object interact(Req r) {
        Post p = post(r.l("objectId", 0));
        switch (r.s("action", "watch")) {
            case "clap":
                p.claps += Math.max(1, r.i("count", 1));
                r.user.clapped.add(p.id);
                break;
            case "share":
                p.shares++;
                break;
            default:
                p.watches++;
                r.user.watched.add(p.id);
        }
        return interaction(p);
    }

    Object statistic(Req r) {
        JsonElement times = r.body.get("watchTimes");
        if (times != null && times.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : times.getAsJsonObject().entrySet()) {
                Post p = posts.get(Long.parseLong(e.getKey()));
                if (p != null) p.watchSeconds += e.getValue().getAsLong();
            }
        }
        return "ok";
    }

    Object comment(Req r) {
        Post p = post(r.l("objectId", 0));
        String text = r.s("content", "").trim();
        if (text.isEmpty()) throw new Fail(1001, "empty comment");
        p.comments.add(obj("id", String.valueOf(id()), "uid", String.valueOf(r.user.uid), "nickname", r.user.nickname,
                "avatar", r.user.avatar, "content", text, "created_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
        if (p.uid != r.user.uid) letter(3, r.user.uid, p.uid, r.user.nickname + " commented: " + text, p.id, 0);
        return interaction(p);
    }

    Object comments(Req r) {
        Post p = post(r.l("objectId", 0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : p.comments) if (!r.user.reported.contains(c.get("id").getAsLong())) list.add(0, c);
        return arr(list);
    }

    Object favorite(Req r) {
        Post p = post(r.l("objectId", 0));
        if (!r.user.favorites.remove(p.id)) r.user.favorites.add(p.id);
        return r.user.favorites.contains(p.id) ? 1 : 0;
    }

    Object report(Req r) {
        long id = r.l("objectId", 0);
        r.user.reported.add(id);
        return "ok";
    }

    Object block(Req r) {
        long id = r.l("id", 0);
        if (users.containsKey(id)) r.user.blocked.add(id);
        else r.user.reported.add(id);
        return "ok";
    }

    Object deletePost(Req r) {
        Post p = post(r.l("objectId", 0));
        if (p.uid != r.user.uid) throw new Fail(1003, "not your post");
        posts.remove(p.id);
        return "ok";
    }

    Object contribute(Req r) {
        Post p = post(r.l("objectId", 0));
        long amount = r.l("amount", 0);
        if (amount <= 0) throw new Fail(1001, "bad amount");
        r.user.spend(amount);
        user(p.uid).uploadReward += amount;
        return "ok";
    }

    Object uploadMedia(Req r) {
        String file = r.form.get("file"), contentType = r.form.getOrDefault("file#type", "");
        if (file == null) throw new Fail(1002, "no file");
        String cover = r.form.get("cover");
        int type = contentType.startsWith("video") || cover != null ? 1 : contentType.contains("gif") ? 2 : 3;
        Post p = addPost(r.user.uid, type, r.s("content", ""), null, r.s("tags"), file, cover);
        p.country = r.s("country", "");
        p.width = r.i("width", 0);
        p.height = r.i("height", 0);
        p.place(r);
        String roomId = r.s("roomId");
        if (roomId != null && !roomId.isEmpty()) {
            Room room = room(Integer.parseInt(roomId));
            room.members.add(r.user.uid);
            roomMessage(room, 2, r.user.uid, p.title, p);
        }
        return String.valueOf(p.id);
    }

    Object uploadText(Req r) {
        String text = r.s("content", "").trim();
        if (text.isEmpty()) throw new Fail(1001, "empty text");
        Post p = addPost(r.user.uid, 4, text, text, null, null, null);
        p.country = r.s("country", "");
        p.place(r);
        return String.valueOf(p.id);
    }

    Object uploadUrl(Req r) {
        String url = r.s("url", "").trim();
        if (!url.startsWith("http")) throw new Fail(1001, "bad url");
        String content = r.s("content", "");
        Post p = addPost(r.user.uid, 4, r.s("title", url), content.isEmpty() ? url : content + " " + url, null, null, null);
        p.url = url;
        p.country = r.s("country", "");
        return String.valueOf(p.id);
    }

    /** Tags by how often posts and users carry them. */
    List<String> hotTags() {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String t : tagNames) count.put(t, 0);
        for (Post p : posts.values()) for (String t : p.tags) count.merge(t, 1, Integer::sum);
        for (User u : users.values()) for (String t : u.tags) count.merge(t, 1, Integer::sum);
        return count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    static JsonArray names(List<String> names) {
        JsonArray a = new JsonArray();
        for (String n : names) a.add(obj("name", n));
        return a;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    Object hotWords() {
        List<String> words = searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(Map.Entry::getKey).collect(Collectors.toList());
        for (String t : hotTags()) if (!words.contains(t)) words.add(t);
        return strings(words.subList(0, Math.min(10, words.size())));
    }

    Object followTag(Req r) {
        Set<String> tags = tagSet(r.s("tags"));
        if (tags.isEmpty()) throw new Fail(1001, "no tags");
        tagNames.addAll(tags);
        boolean follow = !anyTag(r.user.tags, tags);
        if (follow) r.user.tags.addAll(tags);
        else r.user.tags.removeIf(t -> anyTag(tags, java.util.Collections.singleton(t)));
        return follow ? 1 : 0;
    }

    Object followUser(Req r) {
        User other = user(r.l("uid", 0));
        if (other.uid == r.user.uid) throw new Fail(1003, "cannot follow yourself");
        if (!r.user.following.remove(other.uid)) {
            r.user.following.add(other.uid);
            letter(3, r.user.uid, other.uid, r.user.nickname + " followed you", 0, 0);
        }
        return r.user.following.contains(other.uid) ? 1 : 0;
    }

    Object followList(Req r, boolean following) {
        User u = user(r.l("uid", r.user.uid));
        List<JsonObject> list = new ArrayList<>();
        for (User o : users.values()) {
            if (following ? u.following.contains(o.uid) : o.following.contains(u.uid)) list.add(followJson(o, r.user));
        }
        return records(page(list, r));
    }

    /** Other users, most followed first. */
    Object users(Req r, Predicate<User> filter) {
        List<User> list = users.values().stream().filter(u -> u.uid != r.user.uid && !GUEST.equals(u.loginId) && filter.test(u))
                .sorted((a, b) -> followers(b) - followers(a)).collect(Collectors.toList());
        return records(page(list, r).stream().map(u -> commonJson(u, "")).collect(Collectors.toList()));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    Object nearby(Req r) {
        double lat = r.d("lat"), lng = r.d("lng");
        r.user.lat = lat;
        r.user.lng = lng;
        r.user.located = true;
        List<User> list = users.values().stream().filter(u -> u.located && u.uid != r.user.uid)
                .sorted(Comparator.comparingDouble(u -> km(lat, lng, u.lat, u.lng))).collect(Collectors.toList());
        return records(page(list, r).stream().map(u -> commonJson(u, String.format(Locale.US, "%.2f", km(lat, lng, u.lat, u.lng))))
                .collect(Collectors.toList()));
    }

    /** Tags of users whose place is known. */
    Object nearbyTags(Req r) {
        Set<String> near = new HashSet<>();
        for (User u : users.values()) if (u.located) near.addAll(u.tags);
        return strings(hotTags().stream().filter(t -> near.isEmpty() || near.contains(t)).limit(10).collect(Collectors.toList()));
    }

    Object profile(Req r) {
        User u = r.user;
        if (r.s("mobile") != null) u.mobile = u.phoneNumber = r.s("mobile");
        if (r.s("nickname") != null) u.nickname = r.s("nickname");
        if (r.s("avatar") != null) u.avatar = r.s("avatar");
        if (r.s("gender") != null) u.gender = r.i("gender", 0);
        if (r.s("age") != null) {
            int age = r.i("age", 0);
            if (age < 1 || age > 200) throw new Fail(1001, "bad age");
            u.age = age;
        }
        if (r.s("tag") != null) {
            u.tags = tagSet(r.s("tag"));
            tagNames.addAll(u.tags);
        }
        if (r.s("address") != null) u.address = r.s("address");
        if (r.s("lat") != null) {
            u.lat = r.d("lat");
            u.lng = r.d("lng");
            u.located = true;
        }
        if (r.s("email") != null) u.email = r.s("email");
        return obj("avatar", u.avatar, "nickname", u.nickname);
    }

    Object wallet(Req r) {
        User u = r.user;
        long uploads = posts.values().stream().filter(p -> p.uid == u.uid).count();
        // As the app's message tabs read them: messageUnreadCount notifications, userNotificationCount "You".
        return obj("totalReward", String.valueOf(u.coins()), "uploadReward", String.valueOf(u.uploadReward),
                "watchReward", String.valueOf(u.watchReward), "inviteReward", String.valueOf(u.inviteReward),
                "messageUnreadCount", String.valueOf(unread(u, 1)), "uploadNum", String.valueOf(uploads),
                "watchNum", String.valueOf(u.watched.size()), "followingNum", String.valueOf(u.following.size()),
                "favoriteNum", String.valueOf(u.favorites.size()), "userMessageUnreadCount", String.valueOf(unread(u, 2)),
                "userNotificationCount", String.valueOf(unread(u, 3)));
    }

    Object shareCode(Req r) {
        String code = r.s("code", "").trim();
        User u = r.user;
        if (!u.shareCode.isEmpty()) throw new Fail(1007, "code already entered");
        User inviter = null;
        for (User o : users.values()) if (o.ownShareCode.equalsIgnoreCase(code)) inviter = o;
        if (inviter == null || inviter == u) throw new Fail(1006, "invalid referral code");
        u.shareCode = inviter.ownShareCode;
        inviter.inviteReward += inviteAward;
        u.inviteReward += referralInputAward;
        return "ok";
    }

    Object referrals(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (User o : users.values()) if (o.shareCode.equals(r.user.ownShareCode)) list.add(userJson(o));
        return arr(list);
    }

    Object updateLoginId(Req r) {
        String id = r.s("loginId", "").trim();
        if (id.isEmpty()) throw new Fail(1001, "empty login id");
        User other = findLogin(id);
        if (other != null && other != r.user) throw new Fail(1005, "login id exists");
        r.user.loginId = id;
        r.user.userNameLogin = true;
        if (r.s("email") != null) r.user.email = r.s("email");
        return "ok";
    }

    Object updatePassword(Req r) {
        if (!r.user.password.equals(r.s("oldPassword", ""))) throw new Fail(1003, "wrong password");
        String pw = r.s("password", "");
        if (pw.isEmpty()) throw new Fail(1001, "empty password");
        r.user.password = pw;
        return "ok";
    }

    // ---- messages ----

    Object messageList(Req r) {
        int kind = r.i("type", 2) == 3 ? 3 : 2;
        List<JsonObject> list = new ArrayList<>();
        for (Letter l : letters) {
            if (l.kind != kind || l.to != r.user.uid) continue;
            User from = user(l.from);
            list.add(0, obj("relateUid", l.from, "nickname", from.nickname, "avatar", from.avatar, "title", l.text,
                    "lastMessage", l.text, "unReadCount", l.read ? 0 : 1, "type", kind, "objectId", l.objectId, "timestamp", l.time));
        }
        return records(page(list, r));
    }

    Object notifications(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Letter l : letters) if (l.kind == 1 && l.to == r.user.uid) list.add(0, obj("title", l.title, "content", l.text, "timestamp", l.time, "data", l.data));
        return arr(list);
    }

    Object read(Req r) {
        int type = r.i("type", 0);
        for (Letter l : letters) if (l.kind == type && l.to == r.user.uid) l.read = true;
        return "ok";
    }

    Object sendLetter(Req r) {
        User to = user(r.l("uid", 0));
        String text = r.s("message", "");
        if (text.trim().isEmpty()) throw new Fail(1001, "empty message");
        int roomId = r.i("roomId", 0);
        if (roomId != 0) room(roomId);
        letter(2, r.user.uid, to.uid, text, 0, roomId);
        return "ok";
    }

    Object chatList(Req r) {
        long me = r.user.uid;
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        for (Letter l : letters) {
            if (l.kind != 2 || (l.from != me && l.to != me)) continue;
            long other = l.from == me ? l.to : l.from;
            User o = user(other);
            JsonObject prev = last.remove(other);
            int unread = (prev == null ? 0 : prev.get("unReadCount").getAsInt()) + (l.to == me && !l.read ? 1 : 0);
            last.put(other, obj("relateUid", other, "nickname", o.nickname, "avatar", o.avatar, "lastMessage", l.text,
                    "timestamp", l.time, "unReadCount", unread));
        }
        List<JsonObject> list = new ArrayList<>(last.values());
        java.util.Collections.reverse(list);
        return arr(page(list, r));
    }

    Object chatDetail(Req r) {
        long me = r.user.uid, other = r.l("relateUid", 0);
        List<Letter> talk = new ArrayList<>();
        for (Letter l : letters) {
            if (l.kind == 2 && ((l.from == me && l.to == other) || (l.from == other && l.to == me))) talk.add(0, l);
        }
        List<JsonObject> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (Letter l : page(talk, r)) {
            list.add(obj("fromUid", l.from, "message", l.text, "timestamp", l.time, "createdTime", f.format(new Date(l.time)),
                    "status", l.read ? 1 : 0, "preMessageId", l.roomId)); // the app reads preMessageId > 0 as a room invite
            if (l.to == me) l.read = true;
        }
        return arr(list);
    }

    // ---- rooms ----

    Object createRoom(Req r) {
        String name = r.s("name", "").trim();
        if (name.isEmpty()) throw new Fail(1001, "empty name");
        Room room = addRoom(r.user.uid, name, r.s("tags"),
                new String[]{r.form.get("cover"), r.form.get("file1"), r.form.get("file2"), r.form.get("file3")});
        return roomJson(room);
    }

    Object rooms(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Room room : rooms.values()) list.add(0, roomJson(room));
        return arr(page(list, r));
    }

    Object roomInfo(Req r) {
        Room room = room(r.i("roomId", 0));
        if (room.members.add(r.user.uid)) roomMessage(room, 10, r.user.uid, r.user.nickname + " joined", null);
        return roomJson(room);
    }

    Object roomMessages(Req r) {
        List<JsonObject> list = new ArrayList<>(room(r.i("roomId", 0)).messages);
        java.util.Collections.reverse(list);
        return arr(page(list, r));
    }

    Object roomSend(Req r) {
        Room room = room(r.i("roomId", 0));
        String text = r.s("message", "");
        if (text.trim().isEmpty()) throw new Fail(1001, "empty message");
        room.members.add(r.user.uid);
        roomMessage(room, 1, r.user.uid, text, null);
        return "ok";
    }

    // ---- coins, shop, wishes ----

    Object addCoins(Req r) {
        int coin = r.i("coin", 0);
        if (coin <= 0 || coin > 10000) throw new Fail(1001, "bad coin");
        if ("55".equals(r.s("type"))) {
            JsonObject c = shake.getAsJsonObject("shark");
            if (!tagSet(c.get("coin").getAsString()).contains(String.valueOf(coin))) throw new Fail(1001, "bad coin");
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            int done = r.user.shakes.getOrDefault(day, 0);
            if (done >= Integer.parseInt(c.get("maxTimes").getAsString())) throw new Fail(1003, "daily limit reached");
            r.user.shakes.put(day, done + 1);
        }
        r.user.watchReward += coin;
        return String.valueOf(r.user.coins());
    }

    Object exchange(Req r) {
        JsonObject item = shopItem(r.i("commodityId", 0));
        int spots = item.get("glh").getAsInt();
        if (spots <= 0) throw new Fail(1003, "sold out");
        r.user.spend((long) item.get("sale").getAsDouble());
        item.addProperty("glh", spots - 1);
        int id = (int) id();
        exchanges.put(id, obj("uid", r.user.uid, "commodityId", item.get("id").getAsInt()));
        return obj("id", id);
    }

    Object buyShop(Req r) {
        JsonObject ex = exchanges.get(r.i("id", 0));
        if (ex == null || ex.get("uid").getAsLong() != r.user.uid) throw new Fail(1004, "no such exchange");
        if (ex.has("info")) throw new Fail(1005, "already submitted");
        ex.add("info", r.body.deepCopy());
        deliveries.add(0, obj("name", mask(r.user.nickname) + " " + shopItem(ex.get("commodityId").getAsInt()).get("name").getAsString(),
                "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now() + 3L * 24 * 3600 * 1000))));
        return "ok";
    }

    Object wishesByType(Req r) {
        int type = r.i("type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : wishes) if (type == 0 || w.get("wishType").getAsInt() == type) list.add(w);
        return wishPage(list, r);
    }

    Object searchWishes(Req r) {
        String key = r.s("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : wishes) if (w.get("productName").getAsString().toLowerCase(Locale.ROOT).contains(key)) list.add(w);
        return wishPage(list, r);
    }

    Object saveWish(Req r) {
        int id = wish(r.i("productId", 0)).get("productId").getAsInt();
        if (!r.user.favWishes.remove(id)) r.user.favWishes.add(id);
        return r.user.favWishes.contains(id) ? "1" : "0";
    }

    Object savedWishes(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : r.user.favWishes) list.add(0, wish(id));
        return wishPage(list, r);
    }

    Object exchangeWish(Req r) {
        JsonObject w = wish(r.i("productId", 0));
        // A refused redeem is status 2001 with the reason, which the app's voucher dialog shows.
        if (w.get("couponId").getAsInt() != r.i("couponId", 0)) throw new Fail(2001, "no such coupon");
        if (r.user.coins() < w.get("costCoin").getAsInt()) throw new Fail(2001, "not enough coins");
        r.user.spend(w.get("costCoin").getAsInt());
        return "C" + w.get("couponId").getAsInt() + "-" + id();
    }

    Object buyWish(Req r) {
        JsonObject w = wish(r.i("productId", 0));
        w.addProperty("sold", w.get("sold").getAsInt() + 1);
        return w.get("link").getAsString();
    }
}
