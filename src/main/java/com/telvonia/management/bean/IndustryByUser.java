/*
 * Holds the reply listing the categories one partner handles: code and message give the outcome,
 * and data has one DataBean per category with its id, title and two counts. Values are stored and
 * returned unchanged.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the categories handled by one partner: code, message and one row per category.
 */
public class IndustryByUser {

    private int code;
    /**
     * Null until set; the getter returns this same list.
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
         * An int here, while IndustryPartner keeps its id as a String, so the two need a
         * conversion before they can be compared.
         */
        private int id;
        private String title;
        /**
         * Both counts default to 0 when never set.
         */
        private int companyCount;
        private int goodsCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCompanyCount() {
            return companyCount;
        }

        public void setCompanyCount(int companyCount) {
            this.companyCount = companyCount;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }
    }
}
