package com.raldelin.basicres.models;

/**
 * Answer of an exchange: the id of the exchange order that the redeem form then completes.
 */
public class ExchangeBean {
    private int id;

    public int getId() {
        return id;
    }
}
