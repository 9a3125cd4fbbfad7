/*
 * Carries the shop audit lists, one DataBean row per shop certification. Each row holds the shop's
 * details, three separate audit codes and its documents, and can be serialized on its own.
 */
package com.telvonia.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the shop audit lists: code, message and one row per shop certification.
 */
public class FlowtobeautshopBean {

    /**
     * An int, so it reads 0 until setCode runs.
     */
    private int code;
    /**
     * Null until setData runs; getData returns the stored list itself, so removing a row through
     * it changes this reply.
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
     * Serializable because ToExamineActivity takes a row from its "data" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * The row keeps to primitives and Strings, so it stays serializable; a field of a
         * non-Serializable type would make writing it throw NotSerializableException. Being
         * static, it holds no link to the outer reply, which is not Serializable.
         */
        private int autId;
        /**
         * name, contactName and cpName are three separate fields with their own getters; none is
         * filled from another.
         */
        private String name;
        /**
         * Kept as text, so leading zeros or a plus sign in the phone stay as given.
         */
        private String cpTel;
        private String shopName;
        private String cpAddr;
        private String cpLogo;
        /**
         * Audit columns: 0 not audited, 1 audited, 2 rejected.
         */
        private int cityPartAut;
        /**
         * Held apart from cityPartAut, so a row can carry a different code at each level; as an
         * int it reads 0 until set, the same as the not-audited code.
         */
        private int categoryPartAut;
        /**
         * Unlike the String state of CompanyautBean, these codes are ints, so they compare with ==
         * against 0, 1 or 2.
         */
        private int sellerAut;
        /**
         * A long, 0 until set, wide enough for values past the int range.
         */
        private long creatTime;
        private String contactName;
        private String cpName;
        private String categoryName;
        /**
         * Opening and closing times are text as given; nothing here parses them or checks their
         * order.
         */
        private String businessStartTime;
        private String businessEndTime;
        /**
         * The licence number, description, licence address and two id-card values are Strings held
         * as given, each null until set.
         */
        private String blNum;
        private String detal;
        private String blAddress;
        private String idCard1;
        private String idCard2;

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

        public String getCpLogo() {
            return cpLogo;
        }

        public void setCpLogo(String cpLogo) {
            this.cpLogo = cpLogo;
        }

        public int getCityPartAut() {
            return cityPartAut;
        }

        public void setCityPartAut(int cityPartAut) {
            this.cityPartAut = cityPartAut;
        }

        public int getCategoryPartAut() {
            return categoryPartAut;
        }

        public void setCategoryPartAut(int categoryPartAut) {
            this.categoryPartAut = categoryPartAut;
        }

        public int getSellerAut() {
            return sellerAut;
        }

        public void setSellerAut(int sellerAut) {
            this.sellerAut = sellerAut;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getBusinessStartTime() {
            return businessStartTime;
        }

        public void setBusinessStartTime(String businessStartTime) {
            this.businessStartTime = businessStartTime;
        }

        public String getBusinessEndTime() {
            return businessEndTime;
        }

        public void setBusinessEndTime(String businessEndTime) {
            this.businessEndTime = businessEndTime;
        }

        public String getBlNum() {
            return blNum;
        }

        public void setBlNum(String blNum) {
            this.blNum = blNum;
        }

        public String getDetal() {
            return detal;
        }

        public void setDetal(String detal) {
            this.detal = detal;
        }

        public String getBlAddress() {
            return blAddress;
        }

        public void setBlAddress(String blAddress) {
            this.blAddress = blAddress;
        }

        public String getIdCard1() {
            return idCard1;
        }

        public void setIdCard1(String idCard1) {
            this.idCard1 = idCard1;
        }

        public String getIdCard2() {
            return idCard2;
        }

        public void setIdCard2(String idCard2) {
            this.idCard2 = idCard2;
        }
    }
}
