/*
 * Carries the seller-ranking reply, where each seller row pairs an int rank with trade totals kept
 * as text.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the merchant (seller) ranking: code, message and one row per seller.
 */
public class BussinessRankBean {

    /**
     * An int, so it reads 0 until setCode runs, and a stored 0 and an unset code look the same
     * here.
     */
    private int code;
    /**
     * Null until setData runs; getData returns the stored list itself, not a copy.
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

        /**
         * Compared with the signed-in user id through equals and put into Intent extras, so it
         * is a String.
         */
        private String sellerId;
        private String sellerName;
        /**
         * The rank is an int, 0 until set, while the two totals below are Strings, so only the
         * rank needs String.valueOf before it goes to TextView.setText.
         */
        private int sellerRank;
        /**
         * Kept as text, so summing or comparing totals needs parsing first:
         * Double.parseDouble("12.5") gives 12.5, a non-numeric value throws NumberFormatException
         * and null throws NullPointerException.
         */
        private String totalTransCoins;
        private String totalServiceFee;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public int getSellerRank() {
            return sellerRank;
        }

        public void setSellerRank(int sellerRank) {
            this.sellerRank = sellerRank;
        }

        public String getTotalTransCoins() {
            return totalTransCoins;
        }

        public void setTotalTransCoins(String totalTransCoins) {
            this.totalTransCoins = totalTransCoins;
        }

        public String getTotalServiceFee() {
            return totalServiceFee;
        }

        public void setTotalServiceFee(String totalServiceFee) {
            this.totalServiceFee = totalServiceFee;
        }
    }
}
