/*
 * Carries the city-partner list reply, one row per partner with its id, user name and shop and
 * goods counts.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the city-partner list: code, message and one row per partner.
 */
public class CityPartnerListBean {

    /**
     * An int, so 0 before setCode runs and a reply code of 0 look the same here.
     */
    private int code;
    /**
     * Null until setData runs; getData returns that same list, so a caller's edits reach this
     * reply.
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
         * String because it is put into the "userId" extra as it is and read back with
         * getStringExtra.
         */
        private String id;
        private String username;
        /**
         * These counts are int and read 0 until set; TextView.setText takes a bare int as a
         * resource id, so show them through String.valueOf.
         */
        private int companyCount;
        private int goodsCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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
