/*
 * Holds the reply for a task the user created: code and message give the outcome, and data carries
 * the name, end time, three int targets and the assignee list. UserListBean rows describe each
 * assignee. Values pass through setters and getters unchanged.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of a task the user created: code, message, the task targets and its assignees.
 */
public class MyCreateTaskInfoBean {

    private int code;
    /**
     * Null until set, so callers check it before reading targets or assignees.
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

        private String taskName;
        /**
         * A long, wide enough for values beyond int's limit of 2147483647, such as millisecond
         * counts.
         */
        private long endTime;
        /**
         * The three targets are ints defaulting to 0.
         */
        private int visitCount;
        private int signCount;
        private int upperGoods;
        /**
         * Null until set, and the getter returns this same list, so adding a picked member through
         * it changes this object.
         */
        private List<UserListBean> userList;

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

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        public int getUpperGoods() {
            return upperGoods;
        }

        public void setUpperGoods(int upperGoods) {
            this.upperGoods = upperGoods;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * One assignee. NewTaskActivity also builds these itself for the picked members.
         */
        public static class UserListBean {

            /**
             * Put into the "userId" extra and read back with getStringExtra.
             */
            private String userId;
            /**
             * Text shown beside the portrait; stored as given.
             */
            private String userName;
            /**
             * A String value, stored and returned unchanged.
             */
            private String portrait;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }
    }
}
