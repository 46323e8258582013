package com.raldelin.basicres.models;

import java.util.List;

/**
 * One page of users from the tag search, nearby and top-follow lists.
 */
public class CommonUserList {
    private List<CommonUserModel> records;

    public List<CommonUserModel> getRecords() {
        return records;
    }
}
