package com.raldelin.basicres.models;

/**
 * One line of the redeem delivery schedule.
 */
public class DelieverModel {
    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
