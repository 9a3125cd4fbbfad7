/*
 * Holds the home task progress reply: code and message give the outcome, and data holds six int
 * counters in three pairs. Values are stored and returned as given, with no checks or derived
 * figures.
 */
package com.telvonia.management.bean;

/**
 * Reply of the home task progress: code, message and the summed targets and progress.
 */
public class HomeTaskBean {

    private int code;
    /**
     * Null until set, so code reading the counters must check it first.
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
         * The six fields pair up as signCount/userSign, visitCount/userVisit and
         * upperGoods/userUpper; all default to 0. Any ratio drawn from a pair is int arithmetic
         * here, where 3 / 4 gives 0, so a percentage should be computed as 3 * 100 / 4 = 75, and a
         * zero divisor throws ArithmeticException.
         */
        private int signCount;
        private int userSign;
        private int visitCount;
        private int userVisit;
        private int upperGoods;
        private int userUpper;

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        public int getUserSign() {
            return userSign;
        }

        public void setUserSign(int userSign) {
            this.userSign = userSign;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getUserVisit() {
            return userVisit;
        }

        public void setUserVisit(int userVisit) {
            this.userVisit = userVisit;
        }

        public int getUpperGoods() {
            return upperGoods;
        }

        public void setUpperGoods(int upperGoods) {
            this.upperGoods = upperGoods;
        }

        public int getUserUpper() {
            return userUpper;
        }

        public void setUserUpper(int userUpper) {
            this.userUpper = userUpper;
        }
    }
}
