/*
 * Holds the visit and interest counts per team member: code and message on the outer bean, and one
 * DataBean per member in data, each with name, portrait and two counts. The getters return the
 * stored list itself.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the visit and interest counts per team member: code, message and one row per
 * member.
 */
public class VisitAndInterestBean {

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

    public static class DataBean {

        private String userName;
        private String portrait;
        /**
         * Both counts are ints that default to 0 when absent. The class does not relate
         * intentCount to visitCount, so it does not ensure that one stays at or below the other.
         */
        private int visitCount;
        private int intentCount;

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

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getIntentCount() {
            return intentCount;
        }

        public void setIntentCount(int intentCount) {
            this.intentCount = intentCount;
        }
    }
}
