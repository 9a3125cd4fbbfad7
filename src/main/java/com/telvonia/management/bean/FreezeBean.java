/*
 * Holds the frozen income list reply as plain fields: code and message describe the outcome, and
 * data carries one DataBean per frozen entry. Each setter stores its argument unchecked and each
 * getter returns it unchanged, so nothing here converts or validates.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the frozen income list: code, message and one row per frozen entry.
 */
public class FreezeBean {

    private int code;
    /**
     * Null until setData runs, so callers must check it before iterating; getData returns this
     * same list, so changes made through it show here too.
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

        private String orderId;
        private String shopName;
        /**
         * A double, so summing several values can show binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004 rather than 0.3.
         */
        private double cash;
        /**
         * Already formatted by the server.
         */
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public double getCash() {
            return cash;
        }

        public void setCash(double cash) {
            this.cash = cash;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
