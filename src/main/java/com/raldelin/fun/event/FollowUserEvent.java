package com.raldelin.fun.event;

/**
 * A user's follow state changed: uid of the user and the new follow status.
 */
public class FollowUserEvent {

    private final long uid;
    private final int status;

    public FollowUserEvent(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
