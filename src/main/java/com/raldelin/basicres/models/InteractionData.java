package com.raldelin.basicres.models;

/**
 * Holds four int counters, my_watchs, my_claps, my_comments and my_shares, behind plain getters
 * and setters. Unset counters read 0, the Java default for int, and the setters accept any value,
 * negatives included, without checks.
 */
public class InteractionData {
    private int my_watchs;
    private int my_claps;
    private int my_comments;
    private int my_shares;

    public void setMy_watchs(int my_watchs) {
        this.my_watchs = my_watchs;
    }

    public int getMy_watchs() {
        return my_watchs;
    }

    public int getMy_claps() {
        return my_claps;
    }

    public void setMy_claps(int my_claps) {
        this.my_claps = my_claps;
    }

    public int getMy_comments() {
        return my_comments;
    }

    public void setMy_comments(int my_comments) {
        this.my_comments = my_comments;
    }

    public int getMy_shares() {
        return my_shares;
    }

    public void setMy_shares(int my_shares) {
        this.my_shares = my_shares;
    }
}
