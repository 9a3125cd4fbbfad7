/*
 * Holds the shops still to be assigned: code and message on the outer bean, and one DataBean per
 * shop in data with its id, contact name, phone, shop name and address. Nothing here is copied or
 * checked.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the shops still to be assigned: code, message and one row per shop.
 */
public class ToBeAllocatedBean {

    private int code;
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
         * An int, unlike the String ids in the other beans, and it defaults to 0, so a row whose
         * reply leaves it out reads as id 0.
         */
        private int autId;
        private String name;
        private String cpTel;
        private String shopName;
        private String cpAddr;

        public int getAutId() {
            return autId;
        }

        public void setAutId(int autId) {
            this.autId = autId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCpTel() {
            return cpTel;
        }

        public void setCpTel(String cpTel) {
            this.cpTel = cpTel;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCpAddr() {
            return cpAddr;
        }

        public void setCpAddr(String cpAddr) {
            this.cpAddr = cpAddr;
        }
    }
}
