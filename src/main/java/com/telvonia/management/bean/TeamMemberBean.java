/*
 * Holds the team members a task can go to: code and message on the outer bean, and one DataBean
 * per member in data, each with id, username and portrait. The getters return the stored list
 * itself, so marking members as chosen through it changes the bean's own rows.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the team members that a task can be assigned to: code, message and one row per
 * member.
 */
public class TeamMemberBean {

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

        private String id;
        private String username;
        private String portrait;
        /**
         * Set on the client when the member is picked.
         */
        private boolean choose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        /**
         * Reads false until setChoose(true) is called, since a boolean field starts as false; the
         * picked members are the rows whose flag has been set.
         */
        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
