/*
 * Models the trade totals per category, one row each with category id, name, trade coins, order
 * count and service fee, all as text.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the per-category trade totals: code, message and one row per category.
 */
public class CategoryTrans {

    /**
     * An int, 0 until setCode runs.
     */
    private int code;
    /**
     * Until setData is called, getData returns null rather than an empty list.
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
         * A String id, so it matches with equals; CategoryCountListBean holds its category id as
         * an int, so linking the two needs Integer.parseInt or String.valueOf.
         */
        private String categoryId;
        private String categoryName;
        private String totalTransCoins;
        /**
         * The order count is text as well: Integer.parseInt("7") gives 7 for sums, and non-numeric
         * text throws NumberFormatException.
         */
        private String totalOrder;
        private String totalServiceFee;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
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
