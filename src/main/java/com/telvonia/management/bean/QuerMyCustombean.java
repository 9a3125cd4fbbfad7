/*
 * Holds the user's customers as a reply: code and message on the outer bean, and a list of
 * PageBean rows with name, phone and certification state. The getters return the stored list
 * itself, with no copying.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the user's customers: code, message and the customer rows. page is the list
 * itself here.
 */
public class QuerMyCustombean {

    private int code;
    private List<PageBean> page;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class PageBean {

        private String name;
        private String cpTel;
        /**
         * "0" not certified, "1" certified, "-1" invalid.
         */
        private String state;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCpTel() {
            return cpTel;
        }

        public void setCpTel(String cpTel) {
            this.cpTel = cpTel;
        }

        /**
         * Returns null when no state was set, which matches none of the three codes. A check with
         * equals should call it on the constant, as in "1".equals(state), so that it does not fail
         * on null.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
