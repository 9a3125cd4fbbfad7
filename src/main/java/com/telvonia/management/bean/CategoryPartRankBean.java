/*
 * Carries the trade ranking of industry partners, with each row giving an id, a name and three
 * totals, all kept as text.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the industry-partner trade ranking: code, message and one row per partner.
 */
public class CategoryPartRankBean {

    private int code;
    /**
     * Null until setData runs; rows stay in the order they were set, since nothing here sorts
     * them.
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
     * These values are String because the callers hand them to TextView.setText as they are; an
     * int there would be taken as a resource id.
     */
    public static class DataBean {

        /**
         * The id is a String, so match it with equals, not ==; two equal ids built separately are
         * different objects.
         */
        private String categoryPartId;
        private String categoryPartName;
        /**
         * To add or order these totals they must be parsed first: Integer.parseInt("40") gives 40,
         * a decimal such as "12.5" needs Double.parseDouble, and non-numeric text throws
         * NumberFormatException.
         */
        private String totalTransCoins;
        private String totalOrder;
        /**
         * Null until set, like every String field here; a null passed to TextView.setText shows as
         * empty text.
         */
        private String totalServiceFee;

        public String getCategoryPartId() {
            return categoryPartId;
        }

        public void setCategoryPartId(String categoryPartId) {
            this.categoryPartId = categoryPartId;
        }

        public String getCategoryPartName() {
            return categoryPartName;
        }

        public void setCategoryPartName(String categoryPartName) {
            this.categoryPartName = categoryPartName;
        }

        public String getTotalTransCoins() {
            return totalTransCoins;
        }

        public void setTotalTransCoins(String totalTransCoins) {
            this.totalTransCoins = totalTransCoins;
        }

        public String getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
        }

        public String getTotalServiceFee() {
            return totalServiceFee;
        }

        public void setTotalServiceFee(String totalServiceFee) {
            this.totalServiceFee = totalServiceFee;
        }
    }
}
