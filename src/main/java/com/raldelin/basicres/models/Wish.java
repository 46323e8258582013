/*
 * Holds one product entry as a serializable bean: ids, name, icon and link strings, three money
 * figures and counters, each set and read through plain accessors. The three money fields are
 * doubles, and each has a float setter beside the double one, so callers may pass either width.
 * The only logic is getPriceString, which turns currentPrice, or a given price, into a
 * whole-number string with grouping separators for display. toString lists every field for
 * logging.
 */
package com.raldelin.basicres.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Wish implements Serializable {
    private int productId;
    private int platformId;
    private int shopId;
    private String productName;
    private String iconUrl;
    private int favoriteStatus;
    private int couponId;
    private int costCoin;
    private double price;
    private double currentPrice;
    private double couponMoney;
    private String link;
    private int sold;
    private String star;
    private String couponDesc;
    private int priceType;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCostCoin() {
        return costCoin;
    }

    public void setCostCoin(int costCoin) {
        this.costCoin = costCoin;
    }

    /**
     * Overloads the double setter below. A float argument lands here, and so does an int one,
     * because float is the more specific widening. The value is then widened to double, so it
     * keeps only float precision: 0.1f is stored as 0.10000000149011612.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as null when unset. Doubles use
        // Double.toString, so 1234.5 appears as 1234.5, without grouping.
        return "Wish{" +
                "productId=" + productId +
                ", platformId=" + platformId +
                ", shopId=" + shopId +
                ", productName='" + productName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", favoriteStatus=" + favoriteStatus +
                ", couponId=" + couponId +
                ", costCoin=" + costCoin +
                ", price=" + price +
                ", currentPrice=" + currentPrice +
                ", couponMoney=" + couponMoney +
                ", link='" + link + '\'' +
                ", sold=" + sold +
                ", star='" + star + '\'' +
                ", couponDesc='" + couponDesc + '\'' +
                ", priceType=" + priceType +
                '}';
    }

    /**
     * Formats currentPrice, not price, so the shown figure is the current one.
     */
    public String getPriceString() {
        return getPriceString(this.currentPrice);
    }

    public String getPriceString(double price) {
        // Negative values are clamped to 0 before formatting, so -5 prints as 0. NaN passes this
        // check and makes the BigDecimal constructor throw NumberFormatException.
        price = price < 0 ? 0 : price;
        // The pattern has no fraction part, so the value is rounded to a whole number with
        // DecimalFormat's default HALF_EVEN mode. Digits are grouped in threes with the default
        // locale's separator: 1234567.6 gives 1,234,568 and 2.5 gives 2.
        DecimalFormat df = new DecimalFormat("###,###");
        // new BigDecimal(price) keeps the exact binary value of the double, so rounding works on
        // that exact value rather than on its shortest decimal text.
        return df.format(new BigDecimal(price));
    }
}
