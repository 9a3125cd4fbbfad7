/*
 * Models a shop-list reply in which each DataBean row describes one shop with its contact details,
 * creation time and goods and exchange figures; a row can be serialized on its own.
 */
package com.telvonia.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the shop lists: code, message and one row per shop.
 */
public class CompanyListByConditionalBean {

    private int code;
    /**
     * Null until setData runs; getData returns the stored list, not a copy.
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

    /**
     * Serializable because a row is handed to StoreDetailsActivity as the "data" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field of the row is a primitive or a String, which keeps it serializable; a new
         * field of a type that is not Serializable would make writing the row throw
         * NotSerializableException. Being a static nested class, the row holds no reference to the
         * outer reply, so writing it writes only the row's own fields.
         */
        private int autId;
        /**
         * The shop name, address, phone, logo and contact are Strings, each null until its setter
         * runs.
         */
        private String cpName;
        private String cpAddr;
        private String cpTel;
        private String cpLogo;
        private String contactName;
        /**
         * A long, wide enough for values past the int range; it reads 0 until set.
         */
        private long creatTime;
        /**
         * A double, while the other exchange figures are int; the two int totals below need
         * String.valueOf before TextView.setText, which takes a bare int as a resource id.
         */
        private double exchangeServiceFee;
        private int goodsCount;
        private int exchangeCurrency;
        private int exchangeCount;

        public int getAutId() {
            return autId;
        }

        public void setAutId(int autId) {
            this.autId = autId;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getCpAddr() {
            return cpAddr;
        }

        public void setCpAddr(String cpAddr) {
            this.cpAddr = cpAddr;
        }

        public String getCpTel() {
            return cpTel;
        }

        public void setCpTel(String cpTel) {
            this.cpTel = cpTel;
        }

        public String getCpLogo() {
            return cpLogo;
        }

        public void setCpLogo(String cpLogo) {
            this.cpLogo = cpLogo;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public double getExchangeServiceFee() {
            return exchangeServiceFee;
        }

        public void setExchangeServiceFee(double exchangeServiceFee) {
            this.exchangeServiceFee = exchangeServiceFee;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public int getExchangeCurrency() {
            return exchangeCurrency;
        }

        public void setExchangeCurrency(int exchangeCurrency) {
            this.exchangeCurrency = exchangeCurrency;
        }

        public int getExchangeCount() {
            return exchangeCount;
        }

        public void setExchangeCount(int exchangeCount) {
            this.exchangeCount = exchangeCount;
        }
    }
}
