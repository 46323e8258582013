package com.raldelin.basicres.models;

import java.util.List;

/**
 * One shop category with its items. type 5 is the software category, whose downUrl holds the iOS
 * and Android links joined by ",".
 */
public class RedeemList {
    private String name;
    private int type;
    private String businessWarn;
    private String downUrl;
    private List<ItemListBean> itemList;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getBusinessWarn() {
        return businessWarn;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One item. sale is its price in coins; glh is the stock left and amount the daily total.
     * inputJson is a JSON array of KvListBean naming the fields the redeem form asks for.
     */
    public static class ItemListBean {
        private int id;
        private int type;
        private String name;
        private String description;
        private double sale;
        private int glh;
        private int amount;
        private String inputJson;
        private String downUrl;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public double getSale() {
            return sale;
        }

        public int getGlh() {
            return glh;
        }

        public int getAmount() {
            return amount;
        }

        public String getInputJson() {
            return inputJson;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }

    /**
     * One redeem form field: key is its name in the submitted JSON and value the hint shown.
     */
    public static class KvListBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
