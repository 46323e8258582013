package com.raldelin.basicres.models;

import java.io.Serializable;

/**
 * One wish category: its tab title and the type sent to /wish/product/type (0 is the saved list).
 * Serializable because it is passed in fragment arguments.
 */
public class WishType implements Serializable {
    private String title;
    private int type;

    public WishType(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
