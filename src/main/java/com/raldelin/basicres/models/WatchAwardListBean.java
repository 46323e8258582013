package com.raldelin.basicres.models;

import java.util.List;

/**
 * Wraps a list of WatchAwardBean under watchAward; SimpleDAOHelper parses both stored award JSON
 * keys into this type.
 */
public class WatchAwardListBean {
    private List<WatchAwardBean> watchAward;

    public List<WatchAwardBean> getWatchAward() {
        return watchAward;
    }

    public void setWatchAward(List<WatchAwardBean> watchAward) {
        this.watchAward = watchAward;
    }
}
