/*
 * Holds one shop's goods exchange reply: code and message give the outcome, and data lists one
 * DataBean per goods with its name, photo and two int totals. Setters store values as given and
 * getters return them as stored, with no checks.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of one shop's goods with their exchange totals: code, message and one row per
 * goods.
 */
public class GoodsExChangeListByShopIdBean {

    private int code;
    /**
     * Null until set; getData hands back this very list, not a copy.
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

        private String goodsName;
        private String mainPhoto;
        /**
         * Both ints default to 0, so an unset total reads the same as a real zero.
         */
        private int exchangeCount;
        private int exchangeCurrency;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getMainPhoto() {
            return mainPhoto;
        }

        public void setMainPhoto(String mainPhoto) {
            this.mainPhoto = mainPhoto;
        }

        public int getExchangeCount() {
            return exchangeCount;
        }

        public void setExchangeCount(int exchangeCount) {
            this.exchangeCount = exchangeCount;
        }

        public int getExchangeCurrency() {
            return exchangeCurrency;
        }

        public void setExchangeCurrency(int exchangeCurrency) {
            this.exchangeCurrency = exchangeCurrency;
        }
    }
}
