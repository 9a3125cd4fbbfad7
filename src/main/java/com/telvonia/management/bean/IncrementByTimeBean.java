/*
 * Holds one reply made of an int code, a String message and a DataBean that wraps a single
 * TotalIncrementBean. That inner bean carries daily, weekly and monthly counts for companies and
 * goods, two overall totals, and six lists of Integer ids. Data runs in one direction, from the
 * outer bean through getData() and getTotalIncrement() to the counts and lists, and each level
 * starts as null until its setter is called. The accessors only store and return values: nothing
 * computes a total from a list or checks that a count matches a list's size.
 */
package com.telvonia.management.bean;

import java.io.Serializable;
import java.util.List;

public class IncrementByTimeBean {

    private int code;
    /**
     * Null until setData is called, so reaching the counts takes two null checks, first here and
     * then on getTotalIncrement().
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
     * Has one field. Its only job is to nest the TotalIncrementBean one level below the outer data
     * field.
     */
    public static class DataBean {

        /**
         * Null by default, so getTotalIncrement() returns null on a DataBean that was built but
         * never filled.
         */
        private TotalIncrementBean totalIncrement;

        public TotalIncrementBean getTotalIncrement() {
            return totalIncrement;
        }

        public void setTotalIncrement(TotalIncrementBean totalIncrement) {
            this.totalIncrement = totalIncrement;
        }

        /**
         * Only this nested type implements Serializable, while DataBean and IncrementByTimeBean do
         * not. Java serialization therefore works on this object alone, and its List fields
         * serialize only if the List implementations placed in them are themselves serializable.
         */
        public static class TotalIncrementBean implements Serializable {

            /**
             * The daily, weekly and monthly counts are separate ints that the class never
             * cross-checks, so a daily count larger than the monthly one is stored without
             * complaint.
             */
            private int totalDailyIncrementCompanyCount;
            private int totalWeeklyIncrementCompanyCount;
            private int totalMonthlyIncrementCompanyCount;
            private int totalDailyIncrementGoodsCount;
            private int totalWeeklyIncrementGoodsCount;
            private int totalMonthlyIncrementGoodsCount;
            /**
             * The overall totals are kept apart from the period counts, and nothing here adds the
             * period counts into them.
             */
            private int totalCompanyCount;
            private int totalGoodsCount;
            /**
             * Each id list is null until set, not empty. A caller that loops over one without a
             * null check fails on a bean whose list was never assigned.
             */
            private List<Integer> dailyIncrementGoodsIds;
            private List<Integer> weeklyIncrementGoodsIds;
            private List<Integer> monthlyIncrementGoodsIds;
            /**
             * The three lists ending in AutIds mirror the goods-id lists, one each for daily,
             * weekly and monthly.
             */
            private List<Integer> dailyIncrementAutIds;
            private List<Integer> weeklyIncrementAutIds;
            private List<Integer> monthlyIncrementAutIds;

            public int getTotalDailyIncrementCompanyCount() {
                return totalDailyIncrementCompanyCount;
            }

            public void setTotalDailyIncrementCompanyCount(int totalDailyIncrementCompanyCount) {
                this.totalDailyIncrementCompanyCount = totalDailyIncrementCompanyCount;
            }

            public int getTotalWeeklyIncrementCompanyCount() {
                return totalWeeklyIncrementCompanyCount;
            }

            public void setTotalWeeklyIncrementCompanyCount(int totalWeeklyIncrementCompanyCount) {
                this.totalWeeklyIncrementCompanyCount = totalWeeklyIncrementCompanyCount;
            }

            public int getTotalMonthlyIncrementCompanyCount() {
                return totalMonthlyIncrementCompanyCount;
            }

            public void setTotalMonthlyIncrementCompanyCount(int totalMonthlyIncrementCompanyCount) {
                this.totalMonthlyIncrementCompanyCount = totalMonthlyIncrementCompanyCount;
            }

            public int getTotalDailyIncrementGoodsCount() {
                return totalDailyIncrementGoodsCount;
            }

            public void setTotalDailyIncrementGoodsCount(int totalDailyIncrementGoodsCount) {
                this.totalDailyIncrementGoodsCount = totalDailyIncrementGoodsCount;
            }

            public int getTotalWeeklyIncrementGoodsCount() {
                return totalWeeklyIncrementGoodsCount;
            }

            public void setTotalWeeklyIncrementGoodsCount(int totalWeeklyIncrementGoodsCount) {
                this.totalWeeklyIncrementGoodsCount = totalWeeklyIncrementGoodsCount;
            }

            public int getTotalMonthlyIncrementGoodsCount() {
                return totalMonthlyIncrementGoodsCount;
            }

            public void setTotalMonthlyIncrementGoodsCount(int totalMonthlyIncrementGoodsCount) {
                this.totalMonthlyIncrementGoodsCount = totalMonthlyIncrementGoodsCount;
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

            /**
             * Returns the stored list itself, not a copy, so changes a caller makes to it change
             * this bean's state.
             */
            public List<Integer> getDailyIncrementGoodsIds() {
                return dailyIncrementGoodsIds;
            }

            /**
             * Keeps the reference it is given. Later changes to the caller's list show up here,
             * and passing null clears the field.
             */
            public void setDailyIncrementGoodsIds(List<Integer> dailyIncrementGoodsIds) {
                this.dailyIncrementGoodsIds = dailyIncrementGoodsIds;
            }

            public List<Integer> getWeeklyIncrementGoodsIds() {
                return weeklyIncrementGoodsIds;
            }

            public void setWeeklyIncrementGoodsIds(List<Integer> weeklyIncrementGoodsIds) {
                this.weeklyIncrementGoodsIds = weeklyIncrementGoodsIds;
            }

            public List<Integer> getMonthlyIncrementGoodsIds() {
                return monthlyIncrementGoodsIds;
            }

            public void setMonthlyIncrementGoodsIds(List<Integer> monthlyIncrementGoodsIds) {
                this.monthlyIncrementGoodsIds = monthlyIncrementGoodsIds;
            }

            public List<Integer> getDailyIncrementAutIds() {
                return dailyIncrementAutIds;
            }

            public void setDailyIncrementAutIds(List<Integer> dailyIncrementAutIds) {
                this.dailyIncrementAutIds = dailyIncrementAutIds;
            }

            public List<Integer> getWeeklyIncrementAutIds() {
                return weeklyIncrementAutIds;
            }

            public void setWeeklyIncrementAutIds(List<Integer> weeklyIncrementAutIds) {
                this.weeklyIncrementAutIds = weeklyIncrementAutIds;
            }

            public List<Integer> getMonthlyIncrementAutIds() {
                return monthlyIncrementAutIds;
            }

            /**
             * Last accessor. Like the others it stores the argument unchanged, with no copy or
             * check for duplicate ids.
             */
            public void setMonthlyIncrementAutIds(List<Integer> monthlyIncrementAutIds) {
                this.monthlyIncrementAutIds = monthlyIncrementAutIds;
            }
        }
    }
}
