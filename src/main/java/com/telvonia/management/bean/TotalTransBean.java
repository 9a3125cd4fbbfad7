package com.telvonia.management.bean;

/**
 * Reply of the trade totals: code, message and the three totals.
 */
public class TotalTransBean {

    private int code;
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
     * These values are String because the callers hand them to TextView.setText as they are; an
     * int there would be taken as a resource id.
     */
    public static class DataBean {

        private String totalOrder;
        private String totalServiceFee;
        private String totalTransCoins;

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

        public String getTotalTransCoins() {
            return totalTransCoins;
        }

        public void setTotalTransCoins(String totalTransCoins) {
            this.totalTransCoins = totalTransCoins;
        }
    }
}
