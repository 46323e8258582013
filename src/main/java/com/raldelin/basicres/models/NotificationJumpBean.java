package com.raldelin.basicres.models;

/**
 * Holds two strings, jump_type and searchkey, with plain accessors; both stay null until set and
 * nothing here checks their values.
 */
public class NotificationJumpBean {

    private String jump_type;
    private String searchkey;

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }
}
