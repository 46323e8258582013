package com.raldelin.basicres.models;

/**
 * Holds three ints, interval, coins and multiple, through plain accessors; all default to 0 and
 * are stored without validation, so a zero interval is kept as is.
 */
public class WatchAwardBean {
    private int interval;
    private int coins;
    private int multiple;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
