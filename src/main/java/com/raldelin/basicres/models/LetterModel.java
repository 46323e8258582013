package com.raldelin.basicres.models;

/**
 * One entry of the message list (records of LetterListModel). It is a ChatListModel (peer,
 * timestamp, lastMessage, unReadCount), so the private-letter rows go to LetterAdapter as they are;
 * type 3 refers to a post whose id is objectId; timestamp is in milliseconds.
 */
public class LetterModel extends ChatListModel {
    private String title;
    private int type;
    private long objectId;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getObjectId() {
        return objectId;
    }
}
