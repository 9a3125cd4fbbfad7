package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the industry ranking: code, message and one row per category.
 */
public class HomeCategoryRank {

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

    /**
     * These values are String because the callers hand them to TextView.setText as they are; an
     * int there would be taken as a resource id.
     */
    public static class DataBean {

        private String categoryName;
        private String companyAutSum;
        private String totalTransCoins;
        private String totalOrder;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCompanyAutSum() {
            return companyAutSum;
        }

        public void setCompanyAutSum(String companyAutSum) {
            this.companyAutSum = companyAutSum;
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
    }
}
