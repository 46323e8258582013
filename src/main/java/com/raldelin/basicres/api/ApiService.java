/*
 * Declares the app's HTTP endpoints for Retrofit: each method becomes one request, many of them
 * POST a Gson JsonObject with a JSON Content-Type header, and each returns an RxJava Observable of
 * HttpResult around the expected payload type. No request is sent until something subscribes, and
 * each subscription makes its own call. With an RxJava call adapter, a non-2xx reply arrives in
 * onError as a retrofit2 HttpException, which ObjectObserver maps to type 101 with the error body
 * text. Some paths are shared by several methods, which then differ only in the body the caller
 * builds or the type they parse.
 */
package com.raldelin.basicres.api;

import com.google.gson.JsonObject;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.models.Comment;
import com.raldelin.basicres.models.CommonUserList;
import com.raldelin.basicres.models.DelieverModel;
import com.raldelin.basicres.models.ExchangeBean;
import com.raldelin.basicres.models.ExchangeList;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.models.LetterListModel;
import com.raldelin.basicres.models.ListReuslt;
import com.raldelin.basicres.models.LoginInfoResDto;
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
import com.raldelin.basicres.models.WishType;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths that start with a slash resolve from the host root and drop any path in the base URL,
 * while paths without one are appended to the base URL's path, and this interface mixes both
 * kinds; they reach the same prefix only when the base URL has no path segment. A query written
 * into a path, as in the version check, is sent as is. On GET methods, which carry no body, the
 * Content-Type entry goes out as an ordinary header.
 */
public interface ApiService {

    /**
     * Posts to the v2 id login path, which is separate from the root-relative path used by
     * getUserNamelogin, although both parse a TokenBean. Writing the JsonObject needs a converter
     * on the Retrofit instance that can serialize Gson trees, and the Content-Type given here
     * replaces the media type of the converted body.
     */
    @Headers({"Content-Type:application/json"})
    @POST("auth/v2/login/id")
    Observable<HttpResult<TokenBean>> login(@Body JsonObject requestBody);


    /**
     * Shares its name and path with the no-argument refreshToken below. Retrofit builds each
     * overload from its own annotations, so this one sends the caller's JSON body and header,
     * while the other sends a zero-length POST with neither.
     */
    @Headers({"Content-Type:application/json"})
    @POST("auth/refresh_token")
    Observable<HttpResult<TokenBean>> refreshToken(@Body JsonObject requestBody);

    /**
     * 获取userid
     */
    @Headers({"Content-Type:application/json"})
    @POST("/auth/device/info")
    Observable<HttpResult<LoginInfoResDto>> getUserId(@Body JsonObject requestBody);

    /**
     * 刷新token
     */
    @POST("auth/refresh_token")
    Observable<HttpResult<TokenBean>> refreshToken();

    /**
     * 用户名登陆
     */
    @Headers({"Content-Type:application/json"})
    @POST("/auth/login/id")
    Observable<HttpResult<TokenBean>> getUserNamelogin(@Body JsonObject requestBody);

    /**
     * 获取验证码
     */
    @Headers({"Content-Type:application/json"})
    @POST("/auth/send_verify_code")
    Observable<HttpResult<String>> getCode(@Body JsonObject requestBody);

    @Headers({"Content-Type:application/json"})
    @POST("video/list")
    Observable<HttpResult<List<Video>>> getVideos();


    /**
     * Posts the caller's JsonObject to the watch statistic path and reads back only a String
     * payload.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/watch/statistic")
    Observable<HttpResult<String>> getStatistic(@Body JsonObject requestBody);

    /**
     * getWatch, toClap and toShare post to the same interaction path and parse the same
     * InteractionData, so only fields in the JsonObject the caller builds tell the three actions
     * apart. Changing the path or result type of one method leaves the other two as they are.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/interaction")
    Observable<HttpResult<InteractionData>> getWatch(@Body JsonObject requestBody);

    /**
     * 用户点赞视频
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/interaction")
    Observable<HttpResult<InteractionData>> toClap(@Body JsonObject requestBody);

    /**
     * 根据id获取视频
     */
    @GET("/dynamic/getInfo")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<Video>> getVideoInfo(@Query("id") String id);

    /**
     * comments
     */
    @Headers({"Content-Type:application/json"})
    @POST("/comment/list")
    Observable<HttpResult<List<Comment>>> getComments(@Body JsonObject requestBody);


    /**
     * PageDynamic list
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/pageDynamic")
    Observable<HttpResult<PageDynamic>> getPageDynamic(@Body JsonObject requestBody);


    /**
     * 发表评论
     */
    @Headers({"Content-Type:application/json"})
    @POST("comment/postcomment")
    Observable<HttpResult<InteractionData>> commitComment(@Body JsonObject requestBody);
    /**
     * 监测版本号
     */
    @GET("/action/version?platform=android")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<VersionBean>> getVersion();

    /**
     * 钱包
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/wallet/info")
    Observable<HttpResult<WalletBean>> getWallet();

    /**
     * 根据标签搜索用户
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/tag/search")
    Observable<HttpResult<CommonUserList>> searchPeopleByTag(@Body JsonObject requestBody);


    /**
     * peopleNearby
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/nearby")
    Observable<HttpResult<CommonUserList>> peopleNearbyList(@Body JsonObject requestBody);

    /**
     * Returns the same CommonUserList model as searchPeopleByTag and peopleNearbyList, so a single
     * list handler can consume all three; the shape of each request body is left to the caller.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/top/follow")
    Observable<HttpResult<CommonUserList>> topFollowList(@Body JsonObject requestBody);

    /**
     * 用户分享视频
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/interaction")
    Observable<HttpResult<InteractionData>> toShare(@Body JsonObject requestBody);

    /**
     * 用户心愿兑换币数量
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/coin/add")
    Observable<HttpResult<String>> addCoins(@Body JsonObject requestBody);

    /**
     * 保存视频
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/favorite")
    Observable<HttpResult> saveVideo(@Body JsonObject requestBody);

    /**
     * 获取保存的视频列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/favorite/dynamic/list")
    Observable<HttpResult<ListReuslt>> getSaveVideoList(@Body JsonObject requestBody);

    @POST("/dynamic/contribute")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<String>> getContribute(@Body JsonObject requestBody);

    /**
     * 用户反馈
     */
    @Headers({"Content-Type:application/json"})
    @POST("user/report")
    Observable<HttpResult<String>> report(@Body JsonObject requestBody);

    /**
     * 支付
     */
    @Headers({"Content-Type:application/json"})
    @POST("shop/buy/v2")
    Observable<HttpResult<String>> buyShop(@Body JsonObject requestBody);

    /**
     * 屏蔽用户
     */
    @Headers({"Content-Type:application/json"})
    @POST("user/block")
    Observable<HttpResult<String>> blockUser(@Body JsonObject requestBody);

    /**
     * 关注用户
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/follow")
    Observable<HttpResult> followUser(@Body JsonObject requestBody);

    /**
     * 发布动态
     */
    @POST("dynamic/upload")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<String>> uploadMoment(@Body RequestBody requestBody);

    /**
     * 上传图片文件
     */
    @POST("/dynamic/uploadMedia")
    Observable<HttpResult<String>> uploadMedia(@Body RequestBody requestBody);

    /**
     * Like uploadMedia, it declares no Content-Type, so the media type sent is whatever the
     * caller's RequestBody carries, for example a multipart boundary type; adding a JSON header
     * here would override it.
     */
    @POST("/dynamic/uploadText")
    Observable<HttpResult<String>> uploadText(@Body RequestBody requestBody);

    /**
     * Unlike the other upload calls, it takes a JsonObject, so the converter writes the body and
     * the JSON header names its type.
     */
    @POST("/dynamic/uploadUrl")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<String>> uploadUrl(@Body JsonObject requestBody);

    /**
     * 获取用户消息列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/message/list")
    Observable<HttpResult<LetterListModel>> userMessageList(@Body JsonObject requestBody);

    /**
     * 获取发帖的消息列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/message/list")
    Observable<HttpResult<List<NotificationModel>>> userNotificationList();

    /**
     * 上传兑换货品信息
     */
    @Headers({"Content-Type:application/json"})
    @POST("shop/buy/v2")
    Observable<HttpResult<List<String>>> submitRedemmInfo(@Body JsonObject requestBody);
    /**
     * 兑换
     */
    @Headers({"Content-Type:application/json"})
    @POST("shop/exchange/v2")
    Observable<HttpResult<ExchangeBean>> exchange(@Body JsonObject requestBody);

    /**
     * 获取置顶视频贴  和  常规视频贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page")
    Observable<HttpResult<ListReuslt>> newGetPages(@Body JsonObject requestBody);

    /**
     * 获取图片贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/img")
    Observable<HttpResult<ListReuslt>> newGetImgs(@Body JsonObject requestBody);

    /**
     * 获取视频贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/video")
    Observable<HttpResult<ListReuslt>> newGetVideos(@Body JsonObject requestBody);

    /**
     * 获取文字贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/text")
    Observable<HttpResult<ListReuslt>> newGetTexts(@Body JsonObject requestBody);
    /**
     * 获取用户标签贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/page/dynamic")
    Observable<HttpResult<ListReuslt>> newGetDynamic(@Body JsonObject requestBody);

    /**
     * 获取登录主页标签
     */
    @Headers({"Content-Type:application/json"})
    @POST("user/login/tag")
    Observable<HttpResult<List<String>>> userTagInitialize();


    /**
     * 获取游戏贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/game")
    Observable<HttpResult<ListReuslt>> newGetGameVideos(@Body JsonObject requestBody);
    /**
     * 获取标签贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/tagNew")
    Observable<HttpResult<TagListResult>> newGetTagVideos(@Body JsonObject requestBody);

    /**
     * 关注的用户
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/following/list")
    Observable<HttpResult<FollowUserList>> followingUserList(@Body JsonObject requestBody);

    /**
     * 粉丝列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/follower/list")
    Observable<HttpResult<FollowUserList>> followerUserList(@Body JsonObject requestBody);

    /**
     * 心愿详情
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/info")
    Observable<HttpResult<Wish>> getWishById(@Body JsonObject requestBody);

    /**
     * 用户心愿类型
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/type/list")
    Observable<HttpResult<List<WishType>>> getWishTypeList();


    /**
     * 创建群聊
     */
    @POST("/chat/room/add")
    Observable<HttpResult<ChatRoomModel>> createChatRoom(@Body RequestBody requestBody);

    /**
     * 发布消息
     */
    @Headers({"Content-Type:application/json"})
    @POST("chat/room/message/send")
    Observable<HttpResult<String>> postRoomMessage(@Body JsonObject requestBody);

    /**
     * 发私信
     */
    @Headers({"Content-Type:application/json"})
    @POST("message/send")
    Observable<HttpResult<String>> postPrivateLetter(@Body JsonObject requestBody);

    /**
     * get message
     */
    @Headers({"Content-Type:application/json"})
    @POST("message/user/list")
    Observable<HttpResult<List<ChatListModel>>> getChatList(@Body JsonObject requestBody);

    /**
     * 获取标签列表
     */
    @GET("/dynamic/tag")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<TagsBean>>> getListTags();

    /**
     * chat room list
     */
    @Headers({"Content-Type:application/json"})
    @POST("chat/room/list")
    Observable<HttpResult<List<ChatRoomModel>>> roomList(@Body JsonObject requestBody);

    /**
     * chat room info
     */
    @Headers({"Content-Type:application/json"})
    @POST("chat/room/info")
    Observable<HttpResult<ChatRoomModel>> getChatRoomInfo(@Body JsonObject requestBody);

    /**
     * 批量关注主题
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/follow/tag")
    Observable<HttpResult<Integer>> followTag(@Body JsonObject requestBody);
    /**
     * get chat detail
     */
    @Headers({"Content-Type:application/json"})
    @POST("message/user/detail")
    Observable<HttpResult<List<ChatDetailModel>>> getChatDetail(@Body JsonObject requestBody);

    /**
     * room message list
     */
    @Headers({"Content-Type:application/json"})
    @POST("chat/room/message/list")
    Observable<HttpResult<List<RoomMessageModel>>> roomMessageList(@Body JsonObject requestBody);


    /**
     * 获取推荐tag
     */
    @GET("/dynamic/tag/recommend")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<VideoTag>>> getRecommendTags();

    /**
     * wish search
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/search")
    Observable<HttpResult<PageWish>> searchWishList(@Body JsonObject requestBody);

    /**
     * clap video list
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/claps")
    Observable<HttpResult<PageDynamic>> getClapVideoList(@Body JsonObject requestBody);

    /**
     * 添加邀请码
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/setFriendShareCode")
    Observable<HttpResult<String>> setFriendShareCode(@Body JsonObject requestBody);

    /**
     * 获取邀请的用户列表
     */
    @GET("/user/referralList")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<UserBean>>> getReferralList();

    /**
     * 消息已读
     */
    @Headers({"Content-Type:application/json"})
    @POST("user/message/read")
    Observable<HttpResult<String>> readMessage(@Body JsonObject requestBody);

    /**
     * 设置资料
     */
    @POST("/user/setProfile")
    Observable<HttpResult<AccountUserBean>> setProfile(@Body RequestBody requestBody);

    /**
     * save wish
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/favorite")
    Observable<HttpResult<String>> saveWish(@Body JsonObject requestBody);

    /**
     * 保存的心愿列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/favorite/list")
    Observable<HttpResult<PageWish>> getSaveWishList(@Body JsonObject requestBody);


    /**
     * 兑换币
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/exchange")
    Observable<HttpResult<String>> exchangeCoin(@Body JsonObject requestBody);

    /**
     * 记录wish product
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/buy")
    Observable<HttpResult<String>> recordWishProduct(@Body JsonObject requestBody);


    /**
     * 关注的标签
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/tagNew")
    Observable<HttpResult<TagListResult>> getFollowTagStatus(@Body JsonObject requestBody);
    /**
     * 根据类型获取心愿
     */
    @Headers({"Content-Type:application/json"})
    @POST("/wish/product/type")
    Observable<HttpResult<PageWish>> getWishListByType(@Body JsonObject requestBody);

    /**
     * 搜索帖子
     */
    @Headers({"Content-Type:application/json"})
    @POST("/dynamic/page/search")
    Observable<HttpResult<ListReuslt>> newGetSearchVideos(@Body JsonObject requestBody);


    /**
     * 搜索关键字
     */
    @GET("/dynamic/search/recommend")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<String>>> getRecommendSearchKeyWords();

    /**
     * 已关注的用户信息
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/follow/info")
    Observable<HttpResult<FollowUserInfo>> followedUserInfo(@Body JsonObject requestBody);

    /**
     * 商品数据
     */
    @Headers({"Content-Type:application/json"})
    @POST("shop/list/all")
    Observable<HttpResult<List<ExchangeList>>> shopList(@Body JsonObject requestBody);

    /**
     * 商品数据
     */
    @Headers({"Content-Type:application/json"})
    @POST("shop/list/all/v2")
    Observable<HttpResult<List<RedeemList>>> shopListAll(@Body JsonObject requestBody);

    /**
     * 删除贴
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/deletePost")
    Observable<HttpResult<String>> deletePost(@Body JsonObject requestBody);

    /**
     * 获取推荐附近的标签
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/nearby/tag")
    Observable<HttpResult<List<String>>> nearbyTag();

    /**
     * 更新用户名
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/update/loginId")
    Observable<HttpResult<String>> updateLoginId(@Body JsonObject requestBody);

    @Headers({"Content-Type:application/json"})
    @POST("/user/firebase/code")
    Observable<HttpResult> updateFirebaseCode(@Body JsonObject request);

    /**
     * 获取交货列表
     */
    @GET("shop/redeem/schedule")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<List<DelieverModel>>> delieverList();

    /**
     * 获取新闻列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("/hot/news/list")
    Observable<HttpResult<PageHotContent>> getNews(@Body JsonObject requestBody);

    /**
     * 获取任务列表
     */
    @Headers({"Content-Type:application/json"})
    @POST("task/list")
    Observable<HttpResult<List<TaskModel>>> getAvailableTaskList(@Body JsonObject requestBody);

    /**
     * 获取摇一摇的配置表
     */
    @GET("/action/config")
    @Headers({"Content-Type:application/json"})
    Observable<HttpResult<ShakeConfig>> shakeConfig();

    /**
     * 更新密码
     */
    @Headers({"Content-Type:application/json"})
    @POST("/user/update/password")
    Observable<HttpResult<String>> updatePassword(@Body JsonObject requestBody);
}
