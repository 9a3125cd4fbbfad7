/*
 * Holds the new goods grouped by shop: each DataBean pairs a shop name with its GoodsListBean
 * rows, and the outer bean adds code and message. Nothing is copied: the getters return the lists
 * the setters stored, so rows added to the list from getGoodsList() land in the bean itself.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the new goods grouped by shop: code, message and one entry per shop.
 */
public class NewGoodsBean {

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

        private String shopName;
        /**
         * Null until setGoodsList is called, so a caller walking the shops and then their goods
         * checks both levels for null.
         */
        private List<GoodsListBean> goodsList;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One goods row. type and companyName are set on the client: NewGoodsInfoActivity adds a
         * shop row (type 0) and a header row (type 1) before the goods rows (type 2).
         */
        public static class GoodsListBean {

            private String name;
            private String contactName;
            private long createTime;
            /**
             * Null until setCompanyName is called, because the value is filled on the client and
             * not read from the reply.
             */
            private String companyName;
            /**
             * Defaults to 0, the shop-row value, for any row whose type is never set, so a goods
             * row must be given 2 explicitly to carry the goods-row value.
             */
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
