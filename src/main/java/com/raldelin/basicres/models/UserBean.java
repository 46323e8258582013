package com.raldelin.basicres.models;

/**
 * The signed-in user (kept in Hawk and OAuthStatic) and the users of the referral list. uid is a
 * string; gender, age, tagStatus and status are ints, and a negative status marks a restricted
 * account. userNameLogin is true when the account signs in with a login id and password.
 */
public class UserBean {
    private String uid;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String address;
    private String email;
    private String mobile;
    private String phoneNumber;
    private String tag;
    private int tagStatus;
    private int status;
    private String ownShareCode;
    private String shareCode;
    private boolean userNameLogin;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getOwnShareCode() {
        return ownShareCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public boolean isUserNameLogin() {
        return userNameLogin;
    }
}
