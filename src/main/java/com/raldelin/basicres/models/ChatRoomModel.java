package com.raldelin.basicres.models;

import java.io.Serializable;

/**
 * One chat room. Serializable because it travels in the "chat_room" intent extra. imgUrl0 is the
 * cover and imgUrl1..3 the preview images; avatarString holds member avatar URLs joined by ",".
 */
public class ChatRoomModel implements Serializable {
    private int id;
    private String roomName;
    private String topic;
    private String imgUrl0;
    private String imgUrl1;
    private String imgUrl2;
    private String imgUrl3;
    private String avatarString;
    private int contentNum;
    private int enterNum;

    public int getId() {
        return id;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTopic() {
        return topic;
    }

    public String getImgUrl0() {
        return imgUrl0;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public String getImgUrl3() {
        return imgUrl3;
    }

    public String getAvatarString() {
        return avatarString;
    }

    public int getContentNum() {
        return contentNum;
    }

    public int getEnterNum() {
        return enterNum;
    }
}
