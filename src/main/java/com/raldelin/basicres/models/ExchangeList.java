package com.raldelin.basicres.models;

/**
 * Element type of the older shop list (shop/list/all). Nothing reads its members; the shop
 * screen uses RedeemList from shop/list/all/v2.
 */
public class ExchangeList {
}
