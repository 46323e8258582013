package com.raldelin.basicres.models;

import java.util.List;

/**
 * One page of news items.
 */
public class PageHotContent {
    private List<HotContent> records;

    public List<HotContent> getRecords() {
        return records;
    }
}
