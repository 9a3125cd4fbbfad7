/*
 * Holds the salesman list reply: the outer bean carries code and message, and data holds one
 * DataBean per salesman with login details and the parent it belongs to. DataBean alone is
 * Serializable, and because it is a static nested class it can be serialized without the outer
 * reply. The getters return exactly what the setters stored.
 */
package com.telvonia.management.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the salesman list (type 1): code, message and one row per salesman.
 */
public class SalesmanBean {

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
     * Serializable because a row is handed to EditMemberActivity and EditSalesmanActivity as the
     * "data" extra.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String realName;
        private String mobile;
        private String username;
        private String idNumber;
        /**
         * Serialized with the row like every other field here, since all of them are String or
         * boolean.
         */
        private String password;
        /**
         * Held as a String next to parentName. The bean does not keep the two in step, so changing
         * one leaves the other as it was.
         */
        private String parentId;
        private String parentName;
        /**
         * Set on the client when the row is picked.
         */
        private boolean ischoose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        /**
         * Reads false until setIschoose(true) is called. The flag is named ischoose here but
         * choose in PersonBean, so code shared by the two lists must use each bean's own accessor.
         */
        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
