package com.raldelin.fun.camera.manager;

/**
 * 数据中转: one object shared between the camera screens (e.g. the latest frame of the video being
 * edited). The holder owns nothing; whoever replaces or clears the object recycles it.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private volatile Object mObject;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
