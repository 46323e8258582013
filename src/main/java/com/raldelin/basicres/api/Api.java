/*
 * Wraps server endpoints in methods that turn their arguments into a JSON object or a multipart
 * form, pass it to one Retrofit ApiService and return its Observable unchanged. Callers reach the
 * client through instance(), which resolves the base URL again on each call and replaces the
 * static instance when that URL differs, so a reference held across such a change keeps sending to
 * the old server. The static helpers page, json, add, part and interaction build the request
 * bodies; add and part drop null values, so an absent argument is left out of the body rather than
 * sent as null. The interceptor reads the session token from OAuthStatic as each request goes out,
 * so signing in or out needs no new client.
 */
package com.raldelin.basicres.api;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldelin.basicres.ResLayer;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.models.Comment;
import com.raldelin.basicres.models.CommonUserList;
import com.raldelin.basicres.models.DelieverModel;
import com.raldelin.basicres.models.ExchangeBean;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.models.LetterListModel;
import com.raldelin.basicres.models.ListReuslt;
import com.raldelin.basicres.models.NotificationModel;
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.models.PageHotContent;
import com.raldelin.basicres.models.PageWish;
import com.raldelin.basicres.models.RedeemList;
import com.raldelin.basicres.models.RoomMessageModel;
import com.raldelin.basicres.models.ShakeConfig;
import com.raldelin.basicres.models.TagListResult;
import com.raldelin.basicres.models.TagsBean;
import com.raldelin.basicres.models.TaskModel;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.models.VersionBean;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.models.VideoTag;
import com.raldelin.basicres.models.WalletBean;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.statics.OAuthStatic;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of the server: one Retrofit ApiService, the session token sent as the
 * Authorization header on each call, and every request subscribed on Schedulers.io().
 * The base URL is the key raldelin.api.url of assets/raldelin.properties; the system property of
 * the same name overrides it (runs and tests point it at another server).
 */
public class Api {
    /**
     * Used both as the system property name and as the key inside the asset file; baseUrl() looks
     * them up in that order.
     */
    public static final String URL_KEY = "raldelin.api.url";
    /**
     * Replaced, never changed in place, whenever baseUrl() yields a different string; only read
     * and written inside the synchronized instance().
     */
    private static Api instance;
    /**
     * Caches the asset lookup; a null result is not cached, so readAssetUrl runs again on the next
     * call, while an empty value read from the file stays cached.
     */
    private static String assetUrl;

    /**
     * The normalized URL, always ending in "/", that this client was built for; instance()
     * compares against it to decide whether to rebuild.
     */
    private final String baseUrl;
    private final ApiService service;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    String token = OAuthStatic.token;
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("Authorization", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // Retrofit rejects a base URL that does not end in "/", which is why baseUrl() always
        // appends one.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ApiService.class);
    }

    /**
     * The client is rebuilt when the configured base URL changes (a test pointing at a new server).
     */
    public static synchronized Api instance() {
        // The system property is read on every call; for example setting it to "host/api" gives
        // "host/api/", which differs from the stored baseUrl and builds a new client with a new
        // OkHttpClient.
        String url = baseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new Api(url);
        }
        return instance;
    }

    public static String baseUrl() {
        String url = System.getProperty(URL_KEY);
        // The system property wins when it is non-empty; otherwise the asset value is used, read
        // at most until it first gives a non-null value.
        if (TextUtils.isEmpty(url)) {
            if (assetUrl == null) {
                assetUrl = readAssetUrl();
            }
            url = assetUrl;
        }
        // Neither source gave a value, for example before ResLayer holds an Application; the
        // exception reaches whoever called instance().
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException(URL_KEY + " is not set");
        }
        // Normalizes both "host/api" and "host/api/" to "host/api/", so the equality check in
        // instance() does not rebuild over a trailing slash.
        return url.endsWith("/") ? url : url + "/";
    }

    private static String readAssetUrl() {
        Application app = ResLayer.getApplication();
        // No Application yet means the assets cannot be opened; returning null lets a later call
        // retry.
        if (app == null) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = app.getAssets().open("raldelin.properties")) {
            // Decoded as GBK instead of the ISO-8859-1 that Properties.load(InputStream) assumes,
            // so the asset must be saved in that encoding.
            props.load(new InputStreamReader(in, "GBK"));
        } catch (Exception e) {
            return null;
        }
        return props.getProperty(URL_KEY);
    }

    /**
     * The two fields every paged endpoint takes, sent as JSON numbers exactly as passed, with no
     * bounds check.
     */
    private static JsonObject page(int pageNumber, int pageSize) {
        JsonObject json = new JsonObject();
        json.addProperty("pageNumber", pageNumber);
        json.addProperty("pageSize", pageSize);
        return json;
    }

    /**
     * Single-field body; a null value yields an empty object {}.
     */
    private static JsonObject json(String key, Object value) {
        JsonObject json = new JsonObject();
        add(json, key, value);
        return json;
    }

    /**
     * Numbers, including boxed long and double, stay JSON numbers; any other non-null value is
     * sent as its String.valueOf text, and null adds nothing. For example add(json, "uid", 5L)
     * gives "uid":5, while "5" gives "uid":"5".
     */
    private static void add(JsonObject json, String key, Object value) {
        if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else if (value != null) {
            json.addProperty(key, String.valueOf(value));
        }
    }

    /**
     * Every form field is text; primitive arguments arrive boxed and are never null, so width 0 is
     * sent as "0" and lat 0.0 as "0.0".
     */
    private static void part(MultipartBody.Builder builder, String key, Object value) {
        if (value != null) {
            builder.addFormDataPart(key, String.valueOf(value));
        }
    }

    /**
     * Chosen over the Object overload only when the argument's static type is File. The media type
     * comes from the file name's extension, e.g. "a.png" gives image/png, falling back to
     * application/octet-stream when unknown.
     */
    private static void part(MultipartBody.Builder builder, String key, File file) {
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            builder.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
        }
    }

    /**
     * Sets multipart/form-data so each part carries a form-data Content-Disposition.
     */
    private static MultipartBody.Builder form() {
        return new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    /**
     * objectId and type are left out when null, while action is always set; getWatch passes a null
     * type, so its body has only objectId and action.
     */
    private static JsonObject interaction(String objectId, String type, String action) {
        JsonObject json = json("objectId", objectId);
        add(json, "type", type);
        json.addProperty("action", action);
        return json;
    }

    // ---- session ----

    public Observable<HttpResult<TokenBean>> login(String loginId, String password, String areaCode) {
        // A null password or areaCode is omitted from the body rather than sent as null.
        JsonObject json = json("loginId", loginId);
        add(json, "password", password);
        add(json, "areaCode", areaCode);
        return service.login(json);
    }

    public Observable<HttpResult<String>> updateLoginId(String loginId, String email) {
        JsonObject json = json("loginId", loginId);
        add(json, "email", email);
        return service.updateLoginId(json);
    }

    public Observable<HttpResult<String>> updatePassword(String oldPwd, String newPwd) {
        JsonObject json = json("oldPassword", oldPwd);
        add(json, "password", newPwd);
        return service.updatePassword(json);
    }

    public Observable<HttpResult> updateFirebaseCode(String firebaseDeviceCode) {
        return service.updateFirebaseCode(json("firebaseCode", firebaseDeviceCode));
    }

    // ---- posts ----

    /**
     * kind: 1 for you, 2 video, 3 image, 4 text, 5 game.
     */
    public Observable<HttpResult<ListReuslt>> newGetVideos(int pageNumber, int pageSize, String country, int kind, long recommCon) {
        // recommCon is always sent as a number, even 0, together with the page fields and country
        // when non-null.
        JsonObject json = page(pageNumber, pageSize);
        add(json, "country", country);
        json.addProperty("recommCon", recommCon);
        // Only 2 to 5 pick a dedicated endpoint; 1 and any other value, including 0 or negatives,
        // fall through to newGetPages. For example kind 3 goes to newGetImgs.
        switch (kind) {
            case 2:
                return service.newGetVideos(json);
            case 3:
                return service.newGetImgs(json);
            case 4:
                return service.newGetTexts(json);
            case 5:
                return service.newGetGameVideos(json);
            default:
                return service.newGetPages(json);
        }
    }

    /**
     * Typed as its caller reads it; ApiService declares the raw ListReuslt.
     */
    @SuppressWarnings("unchecked")
    public Observable<HttpResult<ListReuslt<Video>>> newGetSearchVideos(int pageNumber, int pageSize, String country, String keyword) {
        JsonObject json = page(pageNumber, pageSize);
        add(json, "country", country);
        add(json, "keyword", keyword);
        // The cast changes only the static type; nothing converts the elements, so they are
        // whatever the raw declaration deserializes to.
        return (Observable) service.newGetSearchVideos(json);
    }

    public Observable<HttpResult<TagListResult>> newGetTagVideos(int pageNumber, int pageSize, String country, String tags) {
        JsonObject json = page(pageNumber, pageSize);
        add(json, "country", country);
        add(json, "tags", tags);
        return service.newGetTagVideos(json);
    }

    public Observable<HttpResult<Video>> getVideoInfo(String id) {
        return service.getVideoInfo(id);
    }

    /**
     * dynamicType 0 is every kind; otherwise the post type.
     */
    public Observable<HttpResult<PageDynamic>> getPageDynamic(int pageNumber, int pageSize, int dynamicType, long uid) {
        JsonObject json = page(pageNumber, pageSize);
        // Both fields are always sent as numbers, including 0.
        json.addProperty("dynamicType", dynamicType);
        json.addProperty("uid", uid);
        return service.getPageDynamic(json);
    }

    public Observable<HttpResult<PageDynamic>> getClapVideoList(int pageNumber, int pageSize, long uid) {
        // uid is sent as a number even when 0.
        JsonObject json = page(pageNumber, pageSize);
        json.addProperty("uid", uid);
        return service.getClapVideoList(json);
    }

    public Observable<HttpResult<ListReuslt>> getSaveVideoList(int pageNumber, int pageSize) {
        return service.getSaveVideoList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult> saveVideo(String objectId) {
        return service.saveVideo(json("objectId", objectId));
    }

    public Observable<HttpResult<String>> deletePost(String objectId) {
        return service.deletePost(json("objectId", objectId));
    }

    public Observable<HttpResult<String>> report(String objectId, int type) {
        JsonObject json = json("objectId", objectId);
        // type is a JSON number here, unlike the string type in the interaction bodies.
        json.addProperty("type", type);
        return service.report(json);
    }

    public Observable<HttpResult<String>> blockUser(String id) {
        return service.blockUser(json("id", id));
    }

    public Observable<HttpResult<String>> getContribute(String objectId, int amount) {
        JsonObject json = json("objectId", objectId);
        json.addProperty("amount", amount);
        return service.getContribute(json);
    }

    public Observable<HttpResult<InteractionData>> getWatch(String objectId) {
        return service.getWatch(interaction(objectId, null, "watch"));
    }

    public Observable<HttpResult<InteractionData>> toRecord(String objectId, String type) {
        // Goes through the same service method as getWatch; the only difference in the body is the
        // added type.
        return service.getWatch(interaction(objectId, type, "watch"));
    }

    public Observable<HttpResult<InteractionData>> toClap(String objectId, String type, int count) {
        JsonObject json = interaction(objectId, type, "clap");
        // count is a JSON number appended after action.
        json.addProperty("count", count);
        return service.toClap(json);
    }

    public Observable<HttpResult<InteractionData>> toShare(String objectId, String type) {
        return service.toShare(interaction(objectId, type, "share"));
    }

    /**
     * Seconds watched per post id.
     */
    public Observable<HttpResult<String>> getStatistic(Map map) {
        JsonObject json = new JsonObject();
        // Gson serializes the raw map by the runtime types of its contents; for example a map of
        // "p1" to 12 becomes {"watchTimes":{"p1":12}}.
        json.add("watchTimes", new Gson().toJsonTree(map));
        return service.getStatistic(json);
    }

    public Observable<HttpResult<List<Comment>>> getComments(String objectId, String type) {
        JsonObject json = json("objectId", objectId);
        add(json, "type", type);
        return service.getComments(json);
    }

    public Observable<HttpResult<InteractionData>> postComment(String objectId, String content, String replyUid, String type) {
        JsonObject json = json("objectId", objectId);
        add(json, "content", content);
        add(json, "replyUid", replyUid);
        add(json, "type", type);
        return service.commitComment(json);
    }

    public Observable<HttpResult<String>> uploadMedia(String content, String userId, File file, String country, int width, int height,
                                                      String tags, File cover, String address, double lat, double lng, String roomId) {
        // Parts are added in call order; width, height, lat and lng are always present because
        // they are primitives, while each file and text field is skipped when null.
        MultipartBody.Builder builder = form();
        part(builder, "content", content);
        part(builder, "userId", userId);
        part(builder, "file", file);
        part(builder, "country", country);
        part(builder, "width", width);
        part(builder, "height", height);
        part(builder, "tags", tags);
        part(builder, "cover", cover);
        part(builder, "address", address);
        part(builder, "lat", lat);
        part(builder, "lng", lng);
        part(builder, "roomId", roomId);
        return service.uploadMedia(builder.build());
    }

    public Observable<HttpResult<String>> uploadText(String content, String country, String address, double lat, double lng) {
        MultipartBody.Builder builder = form();
        // content is the only field forced to be present: null becomes an empty part instead of
        // being left out.
        part(builder, "content", content == null ? "" : content);
        part(builder, "country", country);
        part(builder, "address", address);
        part(builder, "lat", lat);
        part(builder, "lng", lng);
        return service.uploadText(builder.build());
    }

    public Observable<HttpResult<String>> uploadUrl(String title, String content, String url, String country) {
        // Sent as a JSON body rather than a multipart form, since no file is involved.
        JsonObject json = json("title", title);
        add(json, "content", content);
        add(json, "url", url);
        add(json, "country", country);
        return service.uploadUrl(json);
    }

    // ---- tags and search ----

    public Observable<HttpResult<List<TagsBean>>> getListTags() {
        return service.getListTags();
    }

    public Observable<HttpResult<List<VideoTag>>> getRecommendTags() {
        return service.getRecommendTags();
    }

    public Observable<HttpResult<Integer>> followTag(String tags) {
        return service.followTag(json("tags", tags));
    }

    public Observable<HttpResult<List<String>>> userTagInitialize() {
        return service.userTagInitialize();
    }

    public Observable<HttpResult<List<String>>> getRecommendSearchKeyWords() {
        return service.getRecommendSearchKeyWords();
    }

    // ---- users ----

    public Observable<HttpResult<FollowUserInfo>> followedUserInfo(String uid) {
        return service.followedUserInfo(json("uid", uid));
    }

    /**
     * Follows the user, or unfollows when already followed.
     */
    public Observable<HttpResult> followUser(long uid) {
        // The long uid boxes to a Number and goes out as a JSON number, while followedUserInfo
        // sends its uid as a string.
        return service.followUser(json("uid", uid));
    }

    /**
     * Without uid: the signed-in user's list.
     */
    public Observable<HttpResult<FollowUserList>> followingUserList(int pageNumber, int pageSize) {
        return service.followingUserList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<FollowUserList>> followingUserList(int pageNumber, int pageSize, String uid) {
        JsonObject json = page(pageNumber, pageSize);
        // A null uid gives the same body as the overload without uid.
        add(json, "uid", uid);
        return service.followingUserList(json);
    }

    public Observable<HttpResult<FollowUserList>> followerUserList(int pageNumber, int pageSize) {
        return service.followerUserList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<FollowUserList>> followerUserList(int pageNumber, int pageSize, String uid) {
        JsonObject json = page(pageNumber, pageSize);
        // A null uid gives the same body as the overload without uid.
        add(json, "uid", uid);
        return service.followerUserList(json);
    }

    public Observable<HttpResult<CommonUserList>> searchPeopleByTag(int pageNumber, int pageSize, String tags) {
        JsonObject json = page(pageNumber, pageSize);
        add(json, "tags", tags);
        return service.searchPeopleByTag(json);
    }

    public Observable<HttpResult<CommonUserList>> peopleNearbyList(int pageNumber, int pageSize, double lat, double lng) {
        JsonObject json = page(pageNumber, pageSize);
        // Sent even when both are 0, unlike setProfile, which treats 0/0 as no location.
        json.addProperty("lat", lat);
        json.addProperty("lng", lng);
        return service.peopleNearbyList(json);
    }

    public Observable<HttpResult<CommonUserList>> topFollowList(int pageNumber, int pageSize) {
        return service.topFollowList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<List<String>>> nearbyTag() {
        return service.nearbyTag();
    }

    /**
     * Sends only the fields that are set (0 lat/lng means no location). The nickname comes first, as
     * every caller passes it.
     */
    public Observable<HttpResult<AccountUserBean>> setProfile(String nickname, String mobile, File avatar, String gender, String age,
                                                              String tag, String address, double lat, double lng, String email) {
        MultipartBody.Builder builder = form();
        part(builder, "mobile", mobile);
        part(builder, "nickname", nickname);
        part(builder, "avatar", avatar);
        part(builder, "gender", gender);
        part(builder, "age", age);
        part(builder, "tag", tag);
        part(builder, "address", address);
        // Only the pair 0/0 is treated as no location; lat 0 with lng 103.8 still sends both
        // fields.
        if (lat != 0 || lng != 0) {
            part(builder, "lat", lat);
            part(builder, "lng", lng);
        }
        part(builder, "email", email);
        // An empty multipart body is refused by OkHttp.
        part(builder, "profile", "1");
        return service.setProfile(builder.build());
    }

    public Observable<HttpResult<WalletBean>> getWallet() {
        return service.getWallet();
    }

    public Observable<HttpResult<List<UserBean>>> getReferralList() {
        return service.getReferralList();
    }

    public Observable<HttpResult<String>> setFriendShareCode(String code) {
        return service.setFriendShareCode(json("code", code));
    }

    // ---- messages and rooms ----

    /**
     * type 2 private letters, 3 activity on own posts.
     */
    public Observable<HttpResult<LetterListModel>> userMessageList(int pageNumber, int pageSize, int type) {
        JsonObject json = page(pageNumber, pageSize);
        // type is sent as a JSON number alongside the page fields.
        json.addProperty("type", type);
        return service.userMessageList(json);
    }

    public Observable<HttpResult<List<NotificationModel>>> userNotificationList() {
        return service.userNotificationList();
    }

    /**
     * type 1 notifications, 2 private letters, 3 activity.
     */
    public Observable<HttpResult<String>> readMessage(int type) {
        // The body holds only type, with no page or id fields.
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        return service.readMessage(json);
    }

    public Observable<HttpResult<String>> postPrivateLetter(String uid, String message) {
        JsonObject json = json("uid", uid);
        add(json, "message", message);
        return service.postPrivateLetter(json);
    }

    /**
     * An invitation to a chat room.
     */
    public Observable<HttpResult<String>> postPrivateLetter(String uid, String message, int roomId) {
        JsonObject json = json("uid", uid);
        add(json, "message", message);
        // The numeric roomId is what sets this body apart from the two-argument overload, which
        // leaves roomId out entirely.
        json.addProperty("roomId", roomId);
        return service.postPrivateLetter(json);
    }

    public Observable<HttpResult<List<ChatListModel>>> getChatList(int pageNumber, int pageSize) {
        return service.getChatList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<List<ChatDetailModel>>> getChatDetail(int pageNumber, int pageSize, String relateUid) {
        JsonObject json = page(pageNumber, pageSize);
        add(json, "relateUid", relateUid);
        return service.getChatDetail(json);
    }

    public Observable<HttpResult<ChatRoomModel>> createChatRoom(String name, String description, String tags, File cover,
                                                                File file1, File file2, File file3) {
        // Each of the cover and the three preview files is skipped when null, so a room can be
        // created with text fields only.
        MultipartBody.Builder builder = form();
        part(builder, "name", name);
        part(builder, "description", description);
        part(builder, "tags", tags);
        part(builder, "cover", cover);
        part(builder, "file1", file1);
        part(builder, "file2", file2);
        part(builder, "file3", file3);
        return service.createChatRoom(builder.build());
    }

    public Observable<HttpResult<List<ChatRoomModel>>> roomList(int pageNumber, int pageSize) {
        return service.roomList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<ChatRoomModel>> getChatRoomInfo(int roomId) {
        JsonObject json = new JsonObject();
        json.addProperty("roomId", roomId);
        return service.getChatRoomInfo(json);
    }

    public Observable<HttpResult<List<RoomMessageModel>>> roomMessageList(int pageNumber, int pageSize, int roomId) {
        JsonObject json = page(pageNumber, pageSize);
        json.addProperty("roomId", roomId);
        return service.roomMessageList(json);
    }

    public Observable<HttpResult<String>> postRoomMessage(int roomId, String message) {
        // A null message leaves a body with only roomId.
        JsonObject json = json("message", message);
        json.addProperty("roomId", roomId);
        return service.postRoomMessage(json);
    }

    // ---- coins, shop, tasks ----

    public Observable<HttpResult<String>> addCoins(String uid, String type, int coin) {
        JsonObject json = json("uid", uid);
        add(json, "type", type);
        // coin is a JSON number, while uid and type go as strings when non-null.
        json.addProperty("coin", coin);
        return service.addCoins(json);
    }

    public Observable<HttpResult<ShakeConfig>> shakeConfig() {
        return service.shakeConfig();
    }

    public Observable<HttpResult<VersionBean>> getVersion() {
        return service.getVersion();
    }

    public Observable<HttpResult<List<TaskModel>>> getAvailableTask() {
        // Sends an empty JSON object {} as the body rather than no body.
        return service.getAvailableTaskList(new JsonObject());
    }

    public Observable<HttpResult<List<RedeemList>>> shopListAll() {
        return service.shopListAll(new JsonObject());
    }

    public Observable<HttpResult<ExchangeBean>> exchange(String uid, int type, int id) {
        // The id argument is sent under the key commodityId, next to a numeric type.
        JsonObject json = json("uid", uid);
        json.addProperty("type", type);
        json.addProperty("commodityId", id);
        return service.exchange(json);
    }

    /**
     * The delivery form of an exchange: type, commodityId, id and the typed fields.
     */
    public Observable<HttpResult<String>> buyRedeemShop(JsonObject json) {
        // The caller's object is sent as given; nothing, not even page fields, is added here.
        return service.buyShop(json);
    }

    public Observable<HttpResult<List<DelieverModel>>> delieverList() {
        return service.delieverList();
    }

    public Observable<HttpResult<PageHotContent>> getNews(int pageNumber, int pageSize) {
        return service.getNews(page(pageNumber, pageSize));
    }

    // ---- wishes ----

    public Observable<HttpResult<Wish>> getWishById(int productId) {
        JsonObject json = new JsonObject();
        // productId is a JSON number, as in the other wish calls.
        json.addProperty("productId", productId);
        return service.getWishById(json);
    }

    public Observable<HttpResult<PageWish>> getWishListByType(int pageNumber, int pageSize, int type) {
        JsonObject json = page(pageNumber, pageSize);
        json.addProperty("type", type);
        return service.getWishListByType(json);
    }

    public Observable<HttpResult<PageWish>> searchWishList(int pageNumber, int pageSize, String keyword) {
        JsonObject json = page(pageNumber, pageSize);
        add(json, "keyword", keyword);
        return service.searchWishList(json);
    }

    public Observable<HttpResult<String>> saveWish(int productId) {
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        return service.saveWish(json);
    }

    public Observable<HttpResult<PageWish>> getSaveWishList(int pageNumber, int pageSize) {
        return service.getSaveWishList(page(pageNumber, pageSize));
    }

    public Observable<HttpResult<String>> exchangeCoin(int productId, int couponId) {
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        // Both ids are JSON numbers and are always sent, even when 0.
        json.addProperty("couponId", couponId);
        return service.exchangeCoin(json);
    }

    public Observable<HttpResult<String>> recordWishProduct(int productId) {
        JsonObject json = new JsonObject();
        // The body holds only the numeric productId.
        json.addProperty("productId", productId);
        return service.recordWishProduct(json);
    }
}
