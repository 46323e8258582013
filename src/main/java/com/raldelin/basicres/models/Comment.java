package com.raldelin.basicres.models;

/**
 * One comment on a post. created_time keeps the server's snake_case name and is shown as sent.
 */
public class Comment {
    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private String created_time;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }
}
