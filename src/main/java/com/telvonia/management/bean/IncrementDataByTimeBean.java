/*
 * Holds one reply made of an int code, a String message and a DataBean whose only content is a
 * list of CategoryResultsBean entries. Each entry combines descriptive fields (id, parentId,
 * title, type, iconAddress, state, orderBy and two long times) with two kinds of count: total
 * counts and counts whose names end in ForCategory, each split into daily, weekly and monthly for
 * companies and goods. A caller reaches an entry through getData().getCategoryResults() and then
 * reads each entry's fields. The class only stores and returns these values: it never sorts the
 * list, links an entry to its parent, or compares the total counts with the per-category ones.
 */
package com.telvonia.management.bean;

import java.util.List;

public class IncrementDataByTimeBean {

    private int code;
    /**
     * Null until setData runs, so reading categoryResults from a fresh bean requires a null check
     * here first.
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
     * Static nested, so it can be built on its own and handed to setData.
     */
    public static class DataBean {
        /**
         * Null by default rather than an empty list, so code that loops over it must treat null
         * separately from zero entries.
         */
        private List<CategoryResultsBean> categoryResults;

        public List<CategoryResultsBean> getCategoryResults() {
            return categoryResults;
        }

        /**
         * Stores the given list reference directly, so entries added to or removed from it
         * afterwards also change what this bean returns.
         */
        public void setCategoryResults(List<CategoryResultsBean> categoryResults) {
            this.categoryResults = categoryResults;
        }

        /**
         * Describes one list entry. Its accessors keep no link between entries, so id and parentId
         * are plain ints and nothing checks that a parent entry exists in the same list.
         */
        public static class CategoryResultsBean {

            /**
             * The String fields default to null and are stored exactly as given, with no trimming
             * or format check.
             */
            private String type;
            /**
             * Each entry carries its own copy of the total counts, so the same total can repeat
             * across every entry in the list.
             */
            private int totalWeeklyIncrementGoodsCount;
            private String iconAddress;
            private int totalWeeklyIncrementCompanyCount;
            /**
             * Held as long, unlike the int fields, so these two times can hold values beyond the
             * int range; the class does not interpret them.
             */
            private long createTime;
            /**
             * orderBy is only stored. The list stays in whatever order it was set, whatever values
             * this field holds.
             */
            private int orderBy;
            private int id;
            /**
             * state is an int with no fixed set of allowed values checked here.
             */
            private int state;
            private String title;
            /**
             * An unset parentId reads 0, the same as an explicit 0, because the field is a
             * primitive int.
             */
            private int parentId;
            private int totalMonthlyIncrementGoodsCount;
            private long modifyTime;
            private int totalDailyIncrementCompanyCount;
            /**
             * Each ForCategory count sits beside a total count for the same period and kind, and
             * the class never relates the two.
             */
            private int monthlyIncrementGoodsCountForCategory;
            private int totalMonthlyIncrementCompanyCount;
            private int totalDailyIncrementGoodsCount;
            private int weeklyIncrementCompanyCountForCategory;
            private int dailyIncrementCompanyCountForCategory;
            private int dailyIncrementGoodsCountForCategory;
            private int weeklyIncrementGoodsCountForCategory;
            private int monthlyIncrementCompanyCountForCategory;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getTotalWeeklyIncrementGoodsCount() {
                return totalWeeklyIncrementGoodsCount;
            }

            public void setTotalWeeklyIncrementGoodsCount(int totalWeeklyIncrementGoodsCount) {
                this.totalWeeklyIncrementGoodsCount = totalWeeklyIncrementGoodsCount;
            }

            public String getIconAddress() {
                return iconAddress;
            }

            public void setIconAddress(String iconAddress) {
                this.iconAddress = iconAddress;
            }

            public int getTotalWeeklyIncrementCompanyCount() {
                return totalWeeklyIncrementCompanyCount;
            }

            public void setTotalWeeklyIncrementCompanyCount(int totalWeeklyIncrementCompanyCount) {
                this.totalWeeklyIncrementCompanyCount = totalWeeklyIncrementCompanyCount;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(int orderBy) {
                this.orderBy = orderBy;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getTotalMonthlyIncrementGoodsCount() {
                return totalMonthlyIncrementGoodsCount;
            }

            public void setTotalMonthlyIncrementGoodsCount(int totalMonthlyIncrementGoodsCount) {
                this.totalMonthlyIncrementGoodsCount = totalMonthlyIncrementGoodsCount;
            }

            public long getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(long modifyTime) {
                this.modifyTime = modifyTime;
            }

            public int getTotalDailyIncrementCompanyCount() {
                return totalDailyIncrementCompanyCount;
            }

            public void setTotalDailyIncrementCompanyCount(int totalDailyIncrementCompanyCount) {
                this.totalDailyIncrementCompanyCount = totalDailyIncrementCompanyCount;
            }

            public int getMonthlyIncrementGoodsCountForCategory() {
                return monthlyIncrementGoodsCountForCategory;
            }

            public void setMonthlyIncrementGoodsCountForCategory(int monthlyIncrementGoodsCountForCategory) {
                this.monthlyIncrementGoodsCountForCategory = monthlyIncrementGoodsCountForCategory;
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

            public int getWeeklyIncrementCompanyCountForCategory() {
                return weeklyIncrementCompanyCountForCategory;
            }

            public void setWeeklyIncrementCompanyCountForCategory(int weeklyIncrementCompanyCountForCategory) {
                this.weeklyIncrementCompanyCountForCategory = weeklyIncrementCompanyCountForCategory;
            }

            public int getDailyIncrementCompanyCountForCategory() {
                return dailyIncrementCompanyCountForCategory;
            }

            public void setDailyIncrementCompanyCountForCategory(int dailyIncrementCompanyCountForCategory) {
                this.dailyIncrementCompanyCountForCategory = dailyIncrementCompanyCountForCategory;
            }

            public int getDailyIncrementGoodsCountForCategory() {
                return dailyIncrementGoodsCountForCategory;
            }

            public void setDailyIncrementGoodsCountForCategory(int dailyIncrementGoodsCountForCategory) {
                this.dailyIncrementGoodsCountForCategory = dailyIncrementGoodsCountForCategory;
            }

            public int getWeeklyIncrementGoodsCountForCategory() {
                return weeklyIncrementGoodsCountForCategory;
            }

            public void setWeeklyIncrementGoodsCountForCategory(int weeklyIncrementGoodsCountForCategory) {
                this.weeklyIncrementGoodsCountForCategory = weeklyIncrementGoodsCountForCategory;
            }

            public int getMonthlyIncrementCompanyCountForCategory() {
                return monthlyIncrementCompanyCountForCategory;
            }

            /**
             * Last accessor. Like every setter here, it assigns without bounds checks, so negative
             * counts are kept as given.
             */
            public void setMonthlyIncrementCompanyCountForCategory(int monthlyIncrementCompanyCountForCategory) {
                this.monthlyIncrementCompanyCountForCategory = monthlyIncrementCompanyCountForCategory;
            }
        }
    }


}
