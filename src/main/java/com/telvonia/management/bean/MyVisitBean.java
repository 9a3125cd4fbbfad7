/*
 * Holds one page of the user's visit rows: the outer bean carries code and message, PageBean wraps
 * the list, and each ListBean is one visit. The classes only store what their setters receive, and
 * the getters hand back the same references. A list read from getPage().getList() is the bean's
 * own list, so edits to it change the bean. Reading a row takes two null checks on the way down,
 * because page and list stay null until they are set.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the user's own visit lists: code, message and a page whose list holds the visit
 * rows.
 */
public class MyVisitBean {

    private int code;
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
         * Stays null until setList is called, so a caller that iterates it checks for null first;
         * an empty list is a page with no visits.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String visitId;
            /**
             * 1 complete, 0 still to be completed.
             */
            private int visitState;
            private String userName;
            private String portrait;
            /**
             * A long whose unit this class does not fix; it is stored and returned unchanged.
             */
            private long createTime;
            private String shopName;
            private String contactName;
            private String categoryName;

            public String getVisitId() {
                return visitId;
            }

            public void setVisitId(String visitId) {
                this.visitId = visitId;
            }

            /**
             * Returns 0 for a row whose state was never set, and by the field's own codes 0 reads
             * as still to be completed, not as missing.
             */
            public int getVisitState() {
                return visitState;
            }

            public void setVisitState(int visitState) {
                this.visitState = visitState;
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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
        }
    }
}
