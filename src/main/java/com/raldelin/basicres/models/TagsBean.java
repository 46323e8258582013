package com.raldelin.basicres.models;

/**
 * One tag of the tag list.
 */
public class TagsBean {
    private String name;

    public String getName() {
        return name;
    }
}
