/*
 * Holds one reply made of an int code, a String message and a nested DataBean of order, company,
 * goods, service-fee and currency figures. Every field is only stored by a setter and returned by
 * its getter. No method checks, converts or relates one value to another, and no call order is
 * required: any getter may run before its setter and then returns the field's default.
 */
package com.telvonia.management.bean;

public class FirstDataBean {

    private int code;
    /**
     * Stays null until setData is called, so callers must check getData() for null before reading
     * any figure from it.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without a FirstDataBean and attached later through
     * setData.
     */
    public static class DataBean {
        /**
         * All int counts default to 0 when never set, so an unset count reads the same as a real
         * zero, and each holds at most 2147483647.
         */
        private int increaseOrderCount;
        private int increaseCompanyCount;
        /**
         * The two service-fee fields are double, unlike every count and currency field, so
         * fractional amounts survive only here, with the usual binary rounding of double.
         */
        private double totalServiceFee;
        private double increaseServiceFee;
        private int totalCompanyCount;
        private int totalGoodsCount;
        private int increaseGoodsCount;
        /**
         * The currency fields are int, so any fractional part is lost before it reaches this
         * class.
         */
        private int totalCurrency;
        private int totalOrderCount;
        private int increaseCurrency;

        public int getIncreaseOrderCount() {
            return increaseOrderCount;
        }

        public void setIncreaseOrderCount(int increaseOrderCount) {
            this.increaseOrderCount = increaseOrderCount;
        }

        public int getIncreaseCompanyCount() {
            return increaseCompanyCount;
        }

        public void setIncreaseCompanyCount(int increaseCompanyCount) {
            this.increaseCompanyCount = increaseCompanyCount;
        }

        public double getTotalServiceFee() {
            return totalServiceFee;
        }

        public void setTotalServiceFee(double totalServiceFee) {
            this.totalServiceFee = totalServiceFee;
        }

        public double getIncreaseServiceFee() {
            return increaseServiceFee;
        }

        public void setIncreaseServiceFee(double increaseServiceFee) {
            this.increaseServiceFee = increaseServiceFee;
        }

        public int getTotalCompanyCount() {
            return totalCompanyCount;
        }

        public void setTotalCompanyCount(int totalCompanyCount) {
            this.totalCompanyCount = totalCompanyCount;
        }

        public int getTotalGoodsCount() {
            return totalGoodsCount;
        }

        public void setTotalGoodsCount(int totalGoodsCount) {
            this.totalGoodsCount = totalGoodsCount;
        }

        public int getIncreaseGoodsCount() {
            return increaseGoodsCount;
        }

        public void setIncreaseGoodsCount(int increaseGoodsCount) {
            this.increaseGoodsCount = increaseGoodsCount;
        }

        public int getTotalCurrency() {
            return totalCurrency;
        }

        public void setTotalCurrency(int totalCurrency) {
            this.totalCurrency = totalCurrency;
        }

        public int getTotalOrderCount() {
            return totalOrderCount;
        }

        public void setTotalOrderCount(int totalOrderCount) {
            this.totalOrderCount = totalOrderCount;
        }

        public int getIncreaseCurrency() {
            return increaseCurrency;
        }

        /**
         * Plain assignment with no range check, so a negative value is stored exactly as given.
         */
        public void setIncreaseCurrency(int increaseCurrency) {
            this.increaseCurrency = increaseCurrency;
        }
    }
}
