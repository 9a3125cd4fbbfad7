/*
 * Holds the task list reply: code and message give the outcome, and page wraps a list of ListBean
 * rows, each a task with its end time and three paired counters. A row is reached through
 * getPage().getList(), where either step may return null. Only ListBean is Serializable; the outer
 * reply and PageBean are not.
 */
package com.telvonia.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the task lists: code, message and a page whose list holds the task rows. The rows
 * sit under page.list, not under data.
 */
public class MyTaskListBean {

    private int code;
    /**
     * Null until set; callers must check it before calling getList.
     */
    private PageBean page;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class PageBean {

        /**
         * Null until set; the getter returns the stored list itself.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable because a row is handed to TaskInfoSActivity as the "info" extra. taskId is a
         * String because it goes into the "taskId" extra, which is read back with getStringExtra.
         */
        public static class ListBean implements Serializable {

            private String taskId;
            private String taskName;
            /**
             * A long, wide enough for values past int's limit such as millisecond counts.
             */
            private long endTime;
            /**
             * Counters pair as signCount/userSign, visitCount/userVisit and upperGoods/userUpper.
             * Every field here is a String or a primitive, which keeps the row serializable; a new
             * field of a non-serializable type would make writing the row into an extra fail. With
             * no declared serialVersionUID, Java derives one from the class shape, so adding or
             * removing a field changes it.
             */
            private int signCount;
            private int userSign;
            private int visitCount;
            private int userVisit;
            private int upperGoods;
            private int userUpper;

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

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
}
