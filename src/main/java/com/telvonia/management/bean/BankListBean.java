/*
 * Models the bank-card list reply as plain fields with getters and setters, with each card held as
 * a DataBean row in data.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the bank-card list: code, message and a list of cards.
 */
public class BankListBean {

    private int code;
    /**
     * Null until setData runs; getData returns this same list object, not a copy, so edits a
     * caller makes through it change this reply.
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
         * Both row fields are Strings kept as given, each null until its setter runs.
         */
        private String bankName;
        private String bankCard;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }
    }
}
