/*
 * Carries the shop-ranking reply: an int code, a message and the ranked shops as DataBean rows in
 * data.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the shop ranking: code, message and one row per shop in rank order.
 */
public class BusinessRankBean {

    private int code;
    /**
     * Null until set; the rows keep whatever order they were set in, since nothing here sorts
     * them.
     */
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String shopName;
        /**
         * orderCount and currency are int and read 0 until set; turn them into text before
         * TextView.setText, which takes a bare int as a string resource id.
         */
        private int orderCount;
        private int currency;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getCurrency() {
            return currency;
        }

        public void setCurrency(int currency) {
            this.currency = currency;
        }
    }
}
