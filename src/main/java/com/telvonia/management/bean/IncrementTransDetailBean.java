/*
 * Holds one category's trade totals reply: code and message give the outcome, and data groups
 * three periods, each with order, service fee and coin totals. DayBean, WeekBean and MonBean have
 * the same three String fields but share no supertype, so code that handles all periods must treat
 * each type on its own.
 */
package com.telvonia.management.bean;

/**
 * Reply of one category's trade totals for today, this week and this month.
 */
public class IncrementTransDetailBean {

    private int code;
    /**
     * Null until set; the three periods hang beneath it.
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

    public static class DataBean {

        /**
         * day, week and mon are independent references, each null until its own setter runs, so a
         * caller must check each one before reading its totals.
         */
        private DayBean day;
        private WeekBean week;
        private MonBean mon;

        public DayBean getDay() {
            return day;
        }

        public void setDay(DayBean day) {
            this.day = day;
        }

        public WeekBean getWeek() {
            return week;
        }

        public void setWeek(WeekBean week) {
            this.week = week;
        }

        public MonBean getMon() {
            return mon;
        }

        public void setMon(MonBean mon) {
            this.mon = mon;
        }

        /**
         * These values are String because the callers hand them to TextView.setText as they are; an
         * int there would be taken as a resource id.
         */
        public static class DayBean {

            /**
             * Strings, so comparing or summing totals needs parsing first; "9" sorts after "10" as
             * text.
             */
            private String totalOrder;
            /**
             * Kept as text like the other totals in this period.
             */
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

        /**
         * Same three fields as DayBean and String for the same reason, but a separate type, so a
         * DayBean cannot be passed where a WeekBean is expected.
         */
        public static class WeekBean {

            /**
             * Read as text only; no parse happens in this class.
             */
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

        /**
         * The month totals, shaped like DayBean and WeekBean and likewise unrelated to them by
         * type.
         */
        public static class MonBean {

            /**
             * Text values, so a numeric check such as "is zero" must compare after parsing, not
             * with "0".equals alone if the text might read "0.00".
             */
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
}
