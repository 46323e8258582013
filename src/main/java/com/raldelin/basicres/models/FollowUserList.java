package com.raldelin.basicres.models;

import java.util.List;

/**
 * One page of followed users or followers.
 */
public class FollowUserList {
    private List<FollowUserInfo> records;

    public List<FollowUserInfo> getRecords() {
        return records;
    }
}
