package com.raldelin.basicres.models;

/**
 * Pairs a ListReuslt page with an int tagStatus through plain accessors; tagStatus defaults to 0,
 * page to null.
 */
public class TagListResult {
    private ListReuslt page;

    private int tagStatus;

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public ListReuslt getPage() {
        return page;
    }

    public void setPage(ListReuslt page) {
        this.page = page;
    }
}
