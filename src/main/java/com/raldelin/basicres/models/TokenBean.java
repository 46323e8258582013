package com.raldelin.basicres.models;

/**
 * Public fields pairing a token and its expireTime with a UserBean.
 */
public class TokenBean {
    public String expireTime;
    public String token;
    public UserBean user;
}
