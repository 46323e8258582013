/*
 * Keeps recently seen FollowUserInfo objects in a process-wide LRU map keyed by uid, each valid
 * for five minutes after it is stored. initFollowUserInfo fetches one user from Api and observes
 * on the main thread. When the status is 0 it stores the user through set and hands it to the
 * callback; otherwise it passes the status and message to MsgUtils.
 */
package com.raldelin.fun.utils;

import android.util.LruCache;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.util.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FollowUserCache {

    /**
     * Created lazily by cache(); holds at most 50 entries and drops the least recently used one
     * when full.
     */
    private static LruCache<Long, UserCache> followUserInfoLruCache;
    /**
     * Freshness window in milliseconds: 300000 is five minutes.
     */
    private static long timeLimit = 300000;

    private static class UserCache {
        public FollowUserInfo user;
        public long timeStamp;

        public UserCache(FollowUserInfo user, long timeStamp) {
            this.user = user;
            this.timeStamp = timeStamp;
        }
    }

    private static LruCache<Long, UserCache> cache() {
        if (followUserInfoLruCache == null) {
            followUserInfoLruCache = new LruCache<>(50);
        }
        return followUserInfoLruCache;
    }

    public static FollowUserInfo get(Long uid) {
        UserCache userCache = cache().get(uid);
        if (userCache == null) {
            return null;
        }
        // An entry stored at time t is returned up to t+299999 and gives null from t+300000. Stale
        // entries are not removed, only ignored until set() replaces them or the LRU evicts them.
        long timeStamp = System.currentTimeMillis() - userCache.timeStamp;
        if (timeStamp < timeLimit) {
            return userCache.user;
        } else {
            return null;
        }
    }

    public static void set(FollowUserInfo user) {
        cache().put(user.getUid(), new UserCache(user, System.currentTimeMillis()));
    }


    public static void initFollowUserInfo(Long authorId, FollowUserInfoResult followResult) {
        Api.instance().followedUserInfo(String.valueOf(authorId))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<FollowUserInfo>() {
                    @Override
                    public void onSuccess(HttpResult<FollowUserInfo> result) {
                        if (result.getStatus() == 0) {
                            FollowUserInfo userInfo = result.getData();
                            FollowUserCache.set(userInfo);
                            followResult.result(userInfo);
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }


    public interface FollowUserInfoResult {
        public void result(FollowUserInfo userInfo);
    }
}
