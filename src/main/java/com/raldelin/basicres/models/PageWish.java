package com.raldelin.basicres.models;

import java.util.List;

/**
 * One page of wishes.
 */
public class PageWish {
    private List<Wish> records;

    public List<Wish> getRecords() {
        return records;
    }
}
