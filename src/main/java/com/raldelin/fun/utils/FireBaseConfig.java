/*
 * Wraps Firebase Remote Config in a lazily created singleton. init(Activity) registers in-app
 * defaults, a few literal and most read through ProperUtil, then fetches and activates remote
 * values. Both the defaults completion and each successful fetch run initData. initData logs many
 * keys and, for five JSON keys, stores the JSON through SimpleDAOHelper only after Gson parses it
 * into its bean, re-initializing the award presenters after their stores. The getters read live
 * values through getStringValue and getLongValue, and the two country checks match the device
 * country against config text.
 */
package com.raldelin.fun.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AdMobBean;
import com.raldelin.basicres.models.AdUserCenterBean;
import com.raldelin.basicres.models.VersionBean;
import com.raldelin.basicres.models.WatchAwardListBean;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.WatchAwardPresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FireBaseConfig {
    /**
     * Shared Firebase instance; it stays null if FirebaseRemoteConfig.getInstance() throws in the
     * constructor, because that failure is only logged.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Remote Config parameter names read by initData and the getters. init supplies in-app
     * defaults for only part of them. Keys such as KEY_FB_REWARDED_AD, KEY_VERSION and the country
     * and wish-list keys fall back to Firebase's static defaults, an empty string or 0, until a
     * fetched value is activated.
     */
    public static String KEY_RECOMM_CON = "recomm_con";//是否可以选择推荐码
    public static String KEY_INVITE_AWARD = "invite_award";//邀请好友奖励
    public static String KEY_GOOGLE_REWARDED_AD = "ad_google_rewarded";//谷歌激励视频ID
    public static String KEY_MTG_REWARDED_AD = "ad_mtg_rewarded";//mtg激励视频ID
    public static String KEY_FB_REWARDED_AD = "ad_facebook_rewarded";//facebook激励视频ID
    public static String KEY_FB_INTERSTITIAL_AD = "ad_facebook_interstitial";//facebook插页广告ID
    public static String KEY_AD_COMB = "ad_comb_new";//广告组合配置
    public static String KEY_AD_CENTER = "ad_user_center";//用户中心广告配置
    public static String KEY_WATCH_AWARD = "video_watch_award";//广告奖励配置
    public static String KEY_LOL_WATCH_AWARD = "watch_award";//广告奖励配置
    public static String KEY_VERSION = "version";//版本配置
    public static String KEY_AD_DISPLAY_TYPE = "ad_reward_mgt_type";//激励视频展示方式
    public static String KEY_REFERRAL_INPUT_AWARD = "referral_code_input_award";//填写邀请码奖励
    public static String KEY_LINK_SURVEY = "invite_survey";//问卷调查链接
    public static String KEY_HOME_WISH_SHOW = "home_wish_show";//首页祝福是否显示
    public static String KEY_WISH_SHOW_COUNTRY = "wish_show_country";//祝福显示国家
    public static String KEY_LOL_SHOW_COUNTRY = "lol_show_country";//lol显示国家
    public static String KEY_WISH_TYPE_LIST = "wish_type_list";//选取图族
    /**
     * Singleton slot filled by the first getInstance() call, without locking.
     */
    private static FireBaseConfig baseConfig;

    private FireBaseConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // A 3600-second minimum fetch interval means fetchAndActivate calls within an hour of
            // the last successful fetch are served from Firebase's cache rather than the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
        } catch (Exception e) {
            KLog.logE("FireBaseConfig init failed", e.getMessage());
        }
    }

    public static FireBaseConfig getInstance() {
        if (baseConfig == null) {
            baseConfig = new FireBaseConfig();
        }
        return baseConfig;

    }

    /**
     * Both listeners below call initData, so it can run twice per init: once after the defaults
     * are set and again after a successful fetch.
     */
    public void init(Activity context) {
        if (baseConfig == null) {
            return;
        }
        Map<String, Object> remoteConfigMap = new HashMap<>();
        // Literal defaults: 0 for the recommendation switch and the home wish flag, which keeps
        // homeWishShow() false until a fetched value is activated, and 10 for the referral-input
        // award.
        remoteConfigMap.put(KEY_RECOMM_CON, 0L);
        remoteConfigMap.put(KEY_REFERRAL_INPUT_AWARD, 10L);
        // The remaining defaults come from ProperUtil properties, so their values depend on that
        // configuration rather than on this class.
        remoteConfigMap.put(KEY_INVITE_AWARD, ProperUtil.getProperties().getLongProperty("raldelin.invite.award"));
        remoteConfigMap.put(KEY_GOOGLE_REWARDED_AD, ProperUtil.getProperties().getStringProperty("raldelin.ad.google.rewarded"));
        remoteConfigMap.put(KEY_FB_INTERSTITIAL_AD, ProperUtil.getProperties().getStringProperty("raldelin.ad.facebook.interstitial"));
        remoteConfigMap.put(KEY_AD_COMB, ProperUtil.getProperties().getStringProperty("raldelin.ad.config"));
        remoteConfigMap.put(KEY_AD_CENTER, ProperUtil.getProperties().getStringProperty("raldelin.ad.center.config"));
        remoteConfigMap.put(KEY_LOL_WATCH_AWARD, ProperUtil.getProperties().getStringProperty("raldelin.watch.award"));
        remoteConfigMap.put(KEY_WATCH_AWARD, ProperUtil.getProperties().getStringProperty("raldelin.video.watch.award"));
        remoteConfigMap.put(KEY_AD_DISPLAY_TYPE, ProperUtil.getProperties().getStringProperty("raldelin.ad.award.type"));
        remoteConfigMap.put(KEY_MTG_REWARDED_AD, ProperUtil.getProperties().getStringProperty("raldelin.ad.mtg.rewarded"));
        remoteConfigMap.put(KEY_HOME_WISH_SHOW, 0L);
        remoteConfig.setDefaultsAsync(remoteConfigMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Runs once the defaults are applied, without waiting for the fetch, so
                        // stored JSON reflects defaults or the last activated values right away.
                        initData();
                    }
                });
        // Binding the listener to the Activity makes Play services drop it when that Activity
        // stops, so a fetch finishing after that does not run initData from here.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // True when newly fetched values were activated, false when the active
                            // set was already current; initData runs in both cases.
                            boolean updated = task.getResult();
                            KLog.logD("FireBaseConfig", "Config params updated: " + updated);
                            initData();
                        } else {
                            // On failure the previously activated or default values stay in
                            // effect, and initData is not run from this path.
                            KLog.logD("FireBaseConfig", "Fetch failed ");
                        }
                    }
                });
        KLog.logD("FireBaseConfig", "init ");
    }

    private void initData() {
        if (baseConfig == null) {
            return;
        }
        // The local Long named remoteConfig shadows the field, so the Firebase instance is reached
        // through this.remoteConfig below. The reads up to KEY_MTG_REWARDED_AD only log their
        // values.
        Long remoteConfig = this.remoteConfig.getLong(KEY_RECOMM_CON);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_RECOMM_CON + "   value: " + remoteConfig);
        remoteConfig = this.remoteConfig.getLong(KEY_HOME_WISH_SHOW);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_HOME_WISH_SHOW + "   value: " + remoteConfig);

        String remoteConfigString = this.remoteConfig.getString(KEY_GOOGLE_REWARDED_AD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_GOOGLE_REWARDED_AD + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_FB_REWARDED_AD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_FB_REWARDED_AD + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_FB_INTERSTITIAL_AD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_FB_INTERSTITIAL_AD + "   value: " + remoteConfigString);

        remoteConfig = this.remoteConfig.getLong(KEY_AD_DISPLAY_TYPE);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_AD_DISPLAY_TYPE + "   value: " + remoteConfig);

        remoteConfig = this.remoteConfig.getLong(KEY_INVITE_AWARD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_INVITE_AWARD + "   value: " + remoteConfig);

        remoteConfig = this.remoteConfig.getLong(KEY_REFERRAL_INPUT_AWARD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_REFERRAL_INPUT_AWARD + "   value: " + remoteConfig);

        remoteConfigString = this.remoteConfig.getString(KEY_LINK_SURVEY);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_LINK_SURVEY + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_WISH_SHOW_COUNTRY);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_WISH_SHOW_COUNTRY + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_LOL_SHOW_COUNTRY);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_LOL_SHOW_COUNTRY + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_WISH_TYPE_LIST);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_WISH_TYPE_LIST + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_GOOGLE_REWARDED_AD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_GOOGLE_REWARDED_AD + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_MTG_REWARDED_AD);
        KLog.logD("FireBaseConfig", "getremotevalue key: " + KEY_MTG_REWARDED_AD + "   value: " + remoteConfigString);

        remoteConfigString = this.remoteConfig.getString(KEY_AD_COMB);
        if (!TextUtils.isEmpty(remoteConfigString)) {
            try {
                // The Gson parse only validates: its result is discarded and the raw string is
                // what gets stored. If parsing throws, the put is skipped and whatever was stored
                // before stays.
                new Gson().fromJson(remoteConfigString, AdMobBean.class);
                KLog.logD("FireBaseConfig", "parse AdMob success :" + remoteConfigString);
                SimpleDAOHelper.putAdMobJson(remoteConfigString);
            } catch (Exception e) {
                KLog.logE("FireBaseConfig", "parse AdMob failed :" + remoteConfigString + " " + e.getStackTrace());
            }

        }
        remoteConfigString = this.remoteConfig.getString(KEY_AD_CENTER);
        if (!TextUtils.isEmpty(remoteConfigString)) {
            try {
                // A config without a region field gets region "cn,ph" added before validation and
                // storage, so {"a":1} is stored with that extra field. The log line below prints
                // the input as fetched, since remoteConfigString is replaced only afterwards.
                JSONObject jsonObject = new JSONObject(remoteConfigString);
                if (!jsonObject.has("region")) {
                    jsonObject.put("region", "cn,ph");
                    KLog.logD("FireBaseConfig", "parse AdUserCenter success add default region:" + remoteConfigString);
                }
                remoteConfigString = jsonObject.toString();
                new Gson().fromJson(remoteConfigString, AdUserCenterBean.class);
                KLog.logD("FireBaseConfig", "parse AdUserCenter success :" + remoteConfigString);
                SimpleDAOHelper.putAdCenterJson(remoteConfigString);
            } catch (Exception e) {
                KLog.logE("FireBaseConfig", "parse AdUserCenter failed :" + remoteConfigString + " " + e.getStackTrace());
            }

        }
        remoteConfigString = this.remoteConfig.getString(KEY_VERSION);
        if (!TextUtils.isEmpty(remoteConfigString)) {
            try {
                new Gson().fromJson(remoteConfigString, VersionBean.class);
                KLog.logD("FireBaseConfig", "parse version success :" + remoteConfigString);
                SimpleDAOHelper.putVersionJson(remoteConfigString);
            } catch (Exception e) {
                KLog.logE("FireBaseConfig", "parse version failed :" + remoteConfigString + " " + e.getStackTrace());
            }

        }
        remoteConfigString = this.remoteConfig.getString(KEY_WATCH_AWARD);
        if (!TextUtils.isEmpty(remoteConfigString)) {
            try {
                new Gson().fromJson(remoteConfigString, WatchAwardListBean.class);
                KLog.logD("FireBaseConfig", "parse watchAward success :" + remoteConfigString);
                SimpleDAOHelper.putWatchAwardJson(remoteConfigString);
                // The presenter is re-initialized only when parsing succeeded and only after the
                // new JSON is stored.
                WatchAwardPresenter.getPresenter().init();
            } catch (Exception e) {
                KLog.logE("FireBaseConfig", "parse watchAward failed :" + remoteConfigString + " " + e.getStackTrace());
            }

        }
        // Same validate, store and re-init path as the previous key, with LolWatchAwardPresenter;
        // both keys are checked against WatchAwardListBean.
        remoteConfigString = this.remoteConfig.getString(KEY_LOL_WATCH_AWARD);
        if (!TextUtils.isEmpty(remoteConfigString)) {
            try {
                new Gson().fromJson(remoteConfigString, WatchAwardListBean.class);
                KLog.logD("FireBaseConfig", "parse lolwatchAward success :" + remoteConfigString);
                SimpleDAOHelper.putLolWatchAwardJson(remoteConfigString);
                LolWatchAwardPresenter.getPresenter().init();
            } catch (Exception e) {
                KLog.logE("FireBaseConfig", "parse lolwatchAward failed :" + remoteConfigString + " " + e.getStackTrace());
            }

        }

    }

    /**
     * Returns an empty string for an empty or null key or when no instance exists. Otherwise it
     * returns the active or default value and logs each read.
     */
    public String getStringValue(String key) {
        if (TextUtils.isEmpty(key) || baseConfig == null) {
            return "";
        }
        String remoteConfigString = remoteConfig.getString(key);
        KLog.logD("FireBaseConfig", "getvalue key: " + key + "   value: " + remoteConfigString);
        return remoteConfigString;
    }

    /**
     * Same guard as getStringValue with 0 as the fallback; the primitive long from Firebase is
     * boxed into a Long.
     */
    public Long getLongValue(String key) {
        if (TextUtils.isEmpty(key) || baseConfig == null) {
            return 0l;
        }
        Long remoteConfigString = remoteConfig.getLong(key);
        KLog.logD("FireBaseConfig", "getvalue key: " + key + "   value: " + remoteConfigString);
        return remoteConfigString;
    }

    public String getGoogleVideoAwardId() {
        return getStringValue(KEY_GOOGLE_REWARDED_AD);
    }

    public String getMgtVideoAwardId() {
        return getStringValue(KEY_MTG_REWARDED_AD);
    }

    public String getFBVideoAwardId() {
        return getStringValue(KEY_FB_REWARDED_AD);
    }

    public String getFBInterstitialId() {
        return getStringValue(KEY_FB_INTERSTITIAL_AD);
    }

    public Long getAdDisplayType() {
        return getLongValue(KEY_AD_DISPLAY_TYPE);
    }

    /**
     * The Long is turned into decimal text and parsed back with NumberFormatUtils.parseInt, so a
     * stored 50 becomes "50" and then 50.
     */
    public int getInviteAward() {
        return NumberFormatUtils.parseInt(String.valueOf(getLongValue(KEY_INVITE_AWARD)));
    }

    public int getReferralInputAward() {
        return NumberFormatUtils.parseInt(String.valueOf(getLongValue(KEY_REFERRAL_INPUT_AWARD)));
    }

    public String getLinkSurvey() {
        return getStringValue(KEY_LINK_SURVEY);
    }

    /**
     * Any non-zero value shows it; the literal default of 0 hides it.
     */
    public boolean homeWishShow() {
        Long show = getLongValue(KEY_HOME_WISH_SHOW);
        return show != 0;
    }

    /**
     * An empty country code and the codes cn and ph always pass. Any other code passes only if the
     * lowercased KEY_WISH_SHOW_COUNTRY value contains it, so config "US,BR" with country "br"
     * gives true, and an empty config gives false. The match is a substring test, not a per-entry
     * comparison.
     */
    public boolean showWishCountry() {
        String countryCode = CountryCodeUilts.getCountryCode(null);
        KLog.logD("showWishCountry", countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        countryCode = countryCode.toLowerCase(Locale.ROOT);
        if (countryCode.equals("cn") || countryCode.equals("ph")) {
            return true;
        } else {
            String config = getStringValue(KEY_WISH_SHOW_COUNTRY);
            if (!TextUtils.isEmpty(config)) {
                return config.toLowerCase(Locale.ROOT).contains(countryCode);
            } else {
                return false;
            }
        }
    }

    /**
     * 显示的图族id
     */
    public String getWishTypeList() {
        // Null and empty values both come back as an empty string, so callers never receive null
        // here.
        String config = getStringValue(KEY_WISH_TYPE_LIST);
        if (!TextUtils.isEmpty(config)) {
            return config;
        } else {
            return "";
        }
    }

    /**
     * Same rule as showWishCountry, with the list read from KEY_LOL_SHOW_COUNTRY instead.
     */
    public boolean showLolCountry() {
        String countryCode = CountryCodeUilts.getCountryCode(null);
        KLog.logD("showlolCountry", countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        countryCode = countryCode.toLowerCase(Locale.ROOT);
        if (countryCode.equals("cn") || countryCode.equals("ph")) {
            return true;
        } else {
            String config = getStringValue(KEY_LOL_SHOW_COUNTRY);
            if (!TextUtils.isEmpty(config)) {
                return config.toLowerCase(Locale.ROOT).contains(countryCode);
            } else {
                return false;
            }
        }
    }
}
