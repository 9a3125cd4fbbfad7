/*
 * Holds the city-partner trade ranking: code and message on the outer bean, and one DataBean per
 * partner with partner name, city and two totals. The list keeps exactly the order it was given,
 * since this class does no sorting.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the city-partner trade ranking: code, message and one row per partner.
 */
public class TransactionCityBean {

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

        private String cityPartName;
        private String cityName;
        /**
         * Both totals are Strings, so sorting or adding rows by amount needs them parsed to
         * numbers first; compared as text, "90" sorts after "100".
         */
        private String totalTransCoins;
        private String totalServiceFee;

        public String getCityPartName() {
            return cityPartName;
        }

        public void setCityPartName(String cityPartName) {
            this.cityPartName = cityPartName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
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
