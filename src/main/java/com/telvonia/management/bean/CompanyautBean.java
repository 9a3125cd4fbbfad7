/*
 * Carries the reply for one shop certification: the code and message wrap a single
 * BarterCompanyAutBean record rather than a list. The record holds the shop's profile, region,
 * certification state and identity documents, and can be serialized on its own.
 */
package com.telvonia.management.bean;

import java.io.Serializable;

/**
 * Reply of one shop certification: code, message and the record under barterCompanyAut.
 */
public class CompanyautBean {

    private int code;
    /**
     * Null until setBarterCompanyAut runs, so the record's fields can be read only after that.
     */
    private BarterCompanyAutBean barterCompanyAut;
    /**
     * The reply's own message; the record below has a separate message field, and the two are read
     * through different getters.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BarterCompanyAutBean getBarterCompanyAut() {
        return barterCompanyAut;
    }

    public void setBarterCompanyAut(BarterCompanyAutBean barterCompanyAut) {
        this.barterCompanyAut = barterCompanyAut;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Serializable because StoreToExamineActivity passes the whole record on as the "info" extra.
     * The region codes are String ids, as the region picker gives them.
     */
    public static class BarterCompanyAutBean implements Serializable {

        /**
         * All fields are primitives or Strings, which keeps the record serializable; a new field
         * of a non-Serializable type would make writing it throw NotSerializableException. As a
         * static nested class it carries no reference to the outer reply, so writing it writes
         * only the record.
         */
        private int autId;
        private String shopName;
        private String cpName;
        /**
         * The category id is an int while categoryName is a String; nothing here ties one to the
         * other, so set both when changing the category.
         */
        private int categoryId;
        private String categoryName;
        /**
         * Opening and closing times are held as text, as given, with no parsing and no check that
         * the start comes before the end.
         */
        private String businessStartTime;
        private String businessEndTime;
        private String cpAddr;
        private String cpTel;
        /**
         * Longitude and latitude are doubles that read 0.0 until set, so an unset position and one
         * at 0.0, 0.0 look the same here.
         */
        private double longitude;
        private double latitude;
        private String cpLogo;
        private String detal;
        /**
         * Comma-joined photo URLs, may be empty.
         */
        private String businessBanner;
        /**
         * The three codes pair with the province, city and county names below, and each code and
         * name are set separately, so changing a region means setting both.
         */
        private String provinceCode;
        private String cityCode;
        private String countyCode;
        private String province;
        private String city;
        private String county;
        /**
         * "0" pending, "1" approved, "2" rejected.
         */
        private String state;
        /**
         * The reject reason.
         */
        private String message;
        /**
         * "0" company, "1" individual.
         */
        private String companyType;
        /**
         * The licence fields and the two id-card values are kept as given whatever companyType
         * holds; nothing here clears them when the type changes.
         */
        private String blAddress;
        private String blNum;
        private String idCard1;
        private String idCard2;
        /**
         * A third name field beside shopName and cpName; each has its own getter, and none is
         * derived from another.
         */
        private String name;

        public int getAutId() {
            return autId;
        }

        public void setAutId(int autId) {
            this.autId = autId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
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

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getCpLogo() {
            return cpLogo;
        }

        public void setCpLogo(String cpLogo) {
            this.cpLogo = cpLogo;
        }

        public String getDetal() {
            return detal;
        }

        public void setDetal(String detal) {
            this.detal = detal;
        }

        public String getBusinessBanner() {
            return businessBanner;
        }

        public void setBusinessBanner(String businessBanner) {
            this.businessBanner = businessBanner;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getBlAddress() {
            return blAddress;
        }

        public void setBlAddress(String blAddress) {
            this.blAddress = blAddress;
        }

        public String getBlNum() {
            return blNum;
        }

        public void setBlNum(String blNum) {
            this.blNum = blNum;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
