/*
 * Static accessors over Hawk key-value storage for settings, session values and cached server
 * JSON. Config-style data is stored as a raw JSON string and parsed with Gson on each read, giving
 * null when the key is absent, empty or unparsable; UserBean, string lists and maps are handed to
 * Hawk as objects. putRecord and putWishRecord share one capped, duplicate-free insert rule. Each
 * key string is repeated across its put, get and delete methods, so renaming a key means changing
 * all of them.
 */
package com.raldelin.basicres.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raldelin.basicres.models.AdMobBean;
import com.raldelin.basicres.models.AdUserCenterBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.models.VersionBean;
import com.raldelin.basicres.models.WatchAwardListBean;
import com.raldelin.basicres.util.KLog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleDAOHelper {
    public static void putAdMobJson(String data) {
        Hawk.put("admobjson", data);
    }

    public static AdMobBean getAdMobBean() {
        try {
            Gson gson = new Gson();
            // A missing key yields null through the default, and TextUtils.isEmpty treats that the
            // same as an empty string.
            String json = Hawk.get("admobjson", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // A malformed string throws from fromJson and is caught below, so callers see null
            // rather than an exception.
            return gson.fromJson(json, AdMobBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putAdCenterJson(String data) {
        Hawk.put("adcenterjson", data);
    }

    public static AdUserCenterBean getAdCenterBean() {
        try {
            Gson gson = new Gson();
            String json = Hawk.get("adcenterjson", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, AdUserCenterBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putVersionJson(String data) {
        Hawk.put("version_json", data);
    }

    public static VersionBean getVersionBean() {
        try {
            Gson gson = new Gson();
            String json = Hawk.get("version_json", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, VersionBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putWatchAwardJson(String data) {
        Hawk.put("watch_award_json", data);
    }

    public static WatchAwardListBean getWatchAwardBean() {
        try {
            Gson gson = new Gson();
            String json = Hawk.get("watch_award_json", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, WatchAwardListBean.class);
        } catch (Exception e) {
            // Unlike the parsers above, this one logs the failure before returning null.
            KLog.logE("getWatchAwardBean", e.getMessage());
            return null;
        }
    }

    public static void putLolWatchAwardJson(String data) {
        Hawk.put("lol_watch_award_json", data);
    }

    public static WatchAwardListBean getLolWatchAwardBean() {
        try {
            Gson gson = new Gson();
            String json = Hawk.get("lol_watch_award_json", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, WatchAwardListBean.class);
        } catch (Exception e) {
            KLog.logE("getWatchAwardBean", e.getMessage());
            return null;
        }
    }

    public static void putUser(UserBean user) {
        // Stored as an object rather than as JSON text; getUser returns it through Hawk's own
        // serialisation.
        Hawk.put("user", user);
    }

    public static UserBean getUser() {
        return Hawk.get("user", null);
    }

    /**
     * Appends info to the stored history and returns true once saved, or false if it is already
     * present or anything throws. At most nine entries are kept: with nine stored, index 0 is
     * dropped first, so adding "j" to [a..i] gives [b..j].
     */
    public static boolean putRecord(String info) {
        try {
            List<String> records = getRecord();
            if (records != null) {
                for (String item : records) {
                    // Exact string comparison; TextUtils.equals also treats two nulls as equal, so
                    // a second null is rejected.
                    if (TextUtils.equals(item, info)) {
                        return false;
                    }
                }
                if (records.size() >= 9) {
                    records.remove(0);
                }
                records.add(info);
            } else {
                records = new ArrayList<>();
                records.add(info);
            }
            // The whole list is written back on each insert, replacing the previous value under
            // the key.
            Hawk.put("records", records);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getRecord() {
        return Hawk.get("records", null);
    }

    public static void delRecord() {
        Hawk.delete("records");
    }

    /**
     * Same capped, duplicate-free insert as putRecord, under the separate key "wishrecords".
     */
    public static boolean putWishRecord(String info) {
        try {
            List<String> records = getWishRecord();
            if (records != null) {
                for (String item : records) {
                    if (TextUtils.equals(item, info)) {
                        return false;
                    }
                }
                if (records.size() >= 9) {
                    records.remove(0);
                }
                records.add(info);
            } else {
                records = new ArrayList<>();
                records.add(info);
            }
            Hawk.put("wishrecords", records);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getWishRecord() {
        return Hawk.get("wishrecords", null);
    }

    public static void delWishRecord() {
        Hawk.delete("wishrecords");
    }

    public static void putSessionId(String info) {
        Hawk.put("SessionId", info);
    }

    public static String getSessionId() {
        return Hawk.get("SessionId", null);
    }

    public static void putUserEmail(String email) {
        Hawk.put("userEmail", email);
    }

    public static String getUserEmail() {
        return Hawk.get("userEmail", null);
    }

    public static void putShakeTimes(String times) {
        Hawk.put("shaketimes", times);
    }

    public static String getShakeTimes() {
        // Defaults to "" rather than null, as getDevelopRegion does.
        return Hawk.get("shaketimes", "");
    }

    public static void putDevelopRegion(String region) {
        Hawk.put("developregion", region);
    }

    public static String getDevelopRegion() {
        return Hawk.get("developregion", "");
    }

    public static void delUser() {
        Hawk.delete("user");
    }

    public static void putFacebook(String facebookinfo) {
        Hawk.put("facebook", facebookinfo);
    }

    public static String getFaceBook() {
        return Hawk.get("facebook", null);
    }

    public static void putToken(String token) {
        Hawk.put("token", token);
    }

    public static String getToken() {
        return Hawk.get("token", null);
    }

    public static void delCurrTimeMap() {
        Hawk.delete("currTimeMap");
    }

    /**
     * Raw HashMap; its key and value types are whatever putCurrTimeMap was given.
     */
    public static HashMap getCurrTimeMap() {
        return Hawk.get("currTimeMap", null);
    }

    public static void putCurrTimeMap(HashMap map) {
        Hawk.put("currTimeMap", map);
    }

    /**
     * Removes only "user" and "facebook"; token, SessionId and userEmail keep their values.
     */
    public static void delAllUser() {
        Hawk.delete("user");
        Hawk.delete("facebook");
    }

    public static void delEmail() {
        Hawk.delete("userEmail");
    }

    public static void putVideoMute(boolean mute) {
        Hawk.put("video_mute", mute);
    }

    public static boolean getVideoMute() {
        // Reads false when no value was ever saved.
        return Hawk.get("video_mute", false);
    }
}
