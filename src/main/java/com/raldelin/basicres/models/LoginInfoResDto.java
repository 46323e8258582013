package com.raldelin.basicres.models;

/**
 * Carries a loginId string and two int status codes, userStatus and passwordStatus, through plain
 * accessors; unset statuses read 0 and no meaning for the codes is defined here.
 */
public class LoginInfoResDto {
    private String loginId;
    private int userStatus;
    private int passwordStatus;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }
}
