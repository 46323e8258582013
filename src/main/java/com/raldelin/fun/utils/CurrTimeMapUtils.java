/*
 * Keeps a map from a string key to a count, in one lazily created instance, and saves it through
 * SimpleDAOHelper after every update. The constructor loads the stored map once; later writes
 * change that in-memory copy and save it whole. showJson logs each entry and serializes the
 * in-memory map with Gson.
 */
package com.raldelin.fun.utils;

import com.google.gson.Gson;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.KLog;

import java.util.HashMap;
import java.util.Iterator;

public class CurrTimeMapUtils {

    /**
     * A raw map whose values putCurrTime stores as Integer.
     */
    private HashMap currTimeMap;
    private static CurrTimeMapUtils currTimeMapUtils;

    private CurrTimeMapUtils() {
        this.currTimeMap = SimpleDAOHelper.getCurrTimeMap();
        if (currTimeMap == null) {
            currTimeMap = new HashMap();
        }
    }

    public static CurrTimeMapUtils instance() {
        if (currTimeMapUtils == null) {
            currTimeMapUtils = new CurrTimeMapUtils();
        }
        return currTimeMapUtils;
    }

    /**
     * Reads straight from storage, so it can differ from the in-memory map, for example after
     * clear.
     */
    public HashMap getCurrTimeMap() {
        return SimpleDAOHelper.getCurrTimeMap();
    }

    public void putCurrTime(String key, int currTime) {
        int totalTime;
        // An existing key adds 1 to its value and ignores currTime, while a new key starts at
        // currTime. For example, put("a", 30) stores 30, and a later put("a", 45) stores 31.
        if (currTimeMap.get(key) != null) {
            totalTime = (int) currTimeMap.get(key) + 1;
        } else {
            totalTime = currTime;
        }
        currTimeMap.put(key, totalTime);
        // The whole map is saved on every call.
        SimpleDAOHelper.putCurrTimeMap(currTimeMap);
    }

    /** Forgets the times kept in memory, once the stored ones have been uploaded. */
    public void clear() {
        // Storage keeps the old map until the next putCurrTime saves the emptied map plus the new
        // key.
        currTimeMap.clear();
    }

    public String showJson() {
        Iterator iterator = currTimeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            KLog.logD("androidtag", "视频 = " + key + ", 播放 = " + val + "秒");
        }
        Gson gson = new Gson();
        return gson.toJson(currTimeMap);
    }
}
